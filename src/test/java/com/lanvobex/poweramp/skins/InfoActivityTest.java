/*
 * Robolectric tests that resolve the launcher entry from the manifest, start it and check the info
 * screen. Both tests go through launch. launch asserts that exactly one MAIN/LAUNCHER activity
 * exists and that it is InfoActivity. The second test then clicks the button and inspects the
 * intent the activity started.
 */
package com.lanvobex.poweramp.skins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.lanvobex.poweramp.skins.white.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	/** Starts the skin as the launcher does: through the manifest's MAIN/LAUNCHER entry. */
	private static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits resolution to this app's own activities.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(intent, 0);
		assertEquals(1, entries.size());
		String name = entries.get(0).activityInfo.name;
		assertEquals(InfoActivity.class.getName(), name);
		// setClassName makes the intent explicit, and setup() takes the activity through create,
		// start and resume so its views exist before the tests read them.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(context, name)).setup().get();
	}

	@Test
	public void launcherOpensInfoScreen() throws Exception {
		Activity activity = launch();

		// Expected texts come from the string resources rather than literals.
		assertEquals(activity.getString(R.string.installation_ok), ((TextView) activity.findViewById(R.id.msg1)).getText().toString());
		assertEquals(activity.getString(R.string.start_poweramp), ((TextView) activity.findViewById(R.id.button1)).getText().toString());
	}

	@Test
	public void buttonHandsOverToPlayerThemeSettings() throws Exception {
		Activity activity = launch();

		activity.findViewById(R.id.button1).performClick();

		// Robolectric records the intent passed to startActivity instead of launching anything.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertEquals(new ComponentName("com.lanvobex.audioplayer", "com.lanvobex.audioplayer.SettingsActivity"), started.getComponent());
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// Flags are compared as an exact value, so any extra or missing flag fails.
		assertEquals(flags, started.getFlags());
		assertEquals("theme", started.getStringExtra("open"));
		assertTrue(activity.isFinishing());
	}
}

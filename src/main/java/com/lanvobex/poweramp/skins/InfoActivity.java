/*
 * Shows an info layout whose button opens another package's settings activity with the extra
 * open=theme, then closes this screen.
 */
package com.lanvobex.poweramp.skins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvobex.poweramp.skins.white.R;

public class InfoActivity extends Activity {
	private static final String TAG = "InfoActivity";

	public static final String EXTRA_OPEN = "open";
	public static final String THEME = "theme";

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }

	public void onButton1Click(View v) {
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.lanvobex.audioplayer", "com.lanvobex.audioplayer.SettingsActivity");
		// CLEAR_TOP with SINGLE_TOP lets an already running settings instance receive this intent
		// instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra(EXTRA_OPEN, THEME);
		startActivity(intent);
		// Finishing keeps this screen off the back stack.
		finish();
	}
}

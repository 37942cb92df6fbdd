// Build step, run by pom.xml with the JDK alone: turns the package id of the resource package that
// aapt compiled from 0x7f, the only one Debian's aapt emits, into 0x80, the one the committed R.java uses.
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Opens the APK named by the first argument as a zip file system and changes package id 0x7f to
 * 0x80 in resources.arsc. It then patches the same id in resource references in that table and in
 * every .xml entry. main finds the package chunk; retarget edits each byte array in place and
 * returns it to be written back. Closing the file system commits the changed entries.
 */
public class SetPackageId {
	private static final short RES_TABLE_PACKAGE_TYPE = 0x0200;
	private static final int APP_PACKAGE_ID = 0x7f;
	private static final int SKIN_PACKAGE_ID = 0x80;

	public static void main(String[] args) throws IOException {
		// The compressionMethod STORED setting makes the zip file system write the rewritten
		// entries uncompressed.
		try (FileSystem apk = FileSystems.newFileSystem(Path.of(args[0]), Map.of("compressionMethod", "STORED"))) {
			Path table = apk.getPath("resources.arsc");
			ByteBuffer arsc = ByteBuffer.wrap(Files.readAllBytes(table)).order(ByteOrder.LITTLE_ENDIAN);
			boolean found = false;
			// Starts after the table header, whose size is at offset 2, and advances by each
			// chunk's total size, which is at offset 4; a package chunk holds its id at offset 8.
			for (int at = arsc.getShort(2); at < arsc.limit(); at += arsc.getInt(at + 4)) {
				if (arsc.getShort(at) == RES_TABLE_PACKAGE_TYPE && arsc.getInt(at + 8) == APP_PACKAGE_ID) {
					arsc.putInt(at + 8, SKIN_PACKAGE_ID);
					found = true;
				}
			}
			// Nothing has been written at this point, so a missing package aborts the run before
			// the APK is touched.
			if (!found) {
				throw new IllegalStateException("No package 0x7f in " + args[0]);
			}
			Files.write(table, retarget(arsc.array()));
			List<Path> xmls;
			try (Stream<Path> files = Files.walk(apk.getPath("/"))) {
				// All paths are collected before any write, so no entry is rewritten while the
				// walk stream is open.
				xmls = files.filter(p -> p.toString().endsWith(".xml")).toList();
			}
			for (Path xml : xmls) {
				Files.write(xml, retarget(Files.readAllBytes(xml)));
			}
		}
	}

	/**
	 * Points each Res_value that references a resource or an attribute of package 0x7f at 0x80.
	 * In resources.arsc and compiled XML every Res_value starts 4-aligned: size 8, res0 0, dataType, data.
	 */
	private static byte[] retarget(byte[] chunk) {
		for (int i = 0; i + 8 <= chunk.length; i += 4) {
			boolean reference = chunk[i + 3] == 0x01 || chunk[i + 3] == 0x02;
			if (chunk[i] == 8 && chunk[i + 1] == 0 && chunk[i + 2] == 0 && reference && chunk[i + 7] == APP_PACKAGE_ID) {
				// For example, data 0x7f010005 is stored little-endian as 05 00 01 7f, so byte i+7
				// is the package byte and becomes 0x80, giving 0x80010005.
				chunk[i + 7] = (byte) SKIN_PACKAGE_ID;
			}
		}
		return chunk;
	}
}

package com.mobile.scps;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Surefire listener: before each test (and the start), before Robolectric creates the Application,
 * removes the app's data folder under ANDROID_DATA (target/android-data, see the pom), so that the
 * Application copies the local store the app ships (R.raw.easycloud) anew.
 */
public class FreshStore extends RunListener {
	@Override
	public void testStarted(Description description) {
		String root = System.getenv("ANDROID_DATA");
		// Nothing is deleted when ANDROID_DATA is unset.
		if (root != null) {
			delete(new File(root, "data/com.mobile.scps"));
		}
	}

	private static void delete(File f) {
		// Null for a plain or missing file. Children are deleted first, as a folder must be empty
		// to be deleted.
		File[] kids = f.listFiles();
		for (int i = 0; kids != null && i < kids.length; i++) {
			delete(kids[i]);
		}
		f.delete();
	}
}

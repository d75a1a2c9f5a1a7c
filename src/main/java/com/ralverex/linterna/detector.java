package com.ralverex.linterna;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Start screen. Finds out whether the device has a camera flash, keeps it in asFlash for the
 * menu, and opens the flashlight with one or the menu without one.
 */
public class detector extends Activity {

	public static boolean asFlash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		asFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		startActivity(new Intent(this, asFlash ? MainActivity.class : Launcher.class));
		finish();
	}
}

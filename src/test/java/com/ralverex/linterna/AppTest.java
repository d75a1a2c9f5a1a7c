/*
 * These are the base tests, which start the app the way the home screen does: they resolve the
 * package's launch intent, then build each activity that an intent names. DeviceCamera shadows
 * Camera, and its static fields are shared by every test in the process, so newCamera resets them
 * before each test. Both start and click open the screen that the previous step started, taking it
 * from the application's queue of started activities. If nothing was started, next gives null and
 * open fails on it.
 */
package com.ralverex.linterna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** Starts the app from its manifest's LAUNCHER activity and follows the screens that it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.DeviceCamera.class)
public abstract class AppTest {

	/** The device's camera: it records each flash mode set, and fails to open when broken. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * Tests set this before the app opens the camera, and newCamera sets it back to false.
		 */
		static boolean broken;
		/**
		 * It is static so that tests can read the modes without holding a camera. It collects
		 * modes from every camera opened during one test, in call order.
		 */
		static final List<String> flashModes = new ArrayList<String>();
		/**
		 * This is the instance that got the latest setParameters call, which tests check for
		 * release.
		 */
		static DeviceCamera last;

		@Implementation
		protected static Camera open() {
			if (broken) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open();
		}

		@Override
		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			last = this;
			// The mode is recorded before the call is passed on, so the list keeps the order in
			// which the app set modes.
			flashModes.add(parameters.getFlashMode());
			super.setParameters(parameters);
		}
	}

	final Application app = RuntimeEnvironment.getApplication();
	final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	@Before
	public void newCamera() {
		DeviceCamera.broken = false;
		DeviceCamera.flashModes.clear();
	}

	/** Starts the app as the home screen does, on a device with or without a flash. */
	<T extends Activity> T start(boolean flash) {
		// The feature must be set before the launch intent is opened, because detector reads it in
		// its onCreate.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		// The launch screen is expected to start another screen, and the second open builds that
		// screen.
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return open(next());
	}

	/** Clicks the view and opens the screen that the click started. */
	<T extends Activity> T click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return open(next());
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	static PowerManager.WakeLock wakeLock() {
		return ShadowPowerManager.getLatestWakeLock();
	}

	static int drawable(Activity screen, int id) {
		// This gives the drawable resource that the background was inflated from, so tests can
		// compare it with R.drawable ids.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static <T extends Activity> T open(Intent intent) {
		try {
			// The activity class is looked up from the intent's component, so only explicit
			// intents can be opened.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			@SuppressWarnings("unchecked")
			T activity = (T) Robolectric.buildActivity(screen, intent).setup().get();
			return activity;
		} catch (ClassNotFoundException e) {
			// A missing class becomes an AssertionError, so the test fails instead of needing a
			// checked exception.
			throw new AssertionError(e);
		}
	}
}

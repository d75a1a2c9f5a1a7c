/*
 * Drives MainActivity on a device with a flash. It checks the torch with its wake lock and
 * notification, the share prompt counted in the startups preference, the double-back toast, the
 * menu shortcut that releases the torch, and the error toast when the camera cannot open.
 */
package com.ralverex.linterna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The torch, the share prompt, double back, the menu shortcut and a broken camera. */
public class FlashlightTest extends AppTest {

	/**
	 * The tests look up notification 2450 here and expect it to be gone once the torch is off.
	 */
	final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	/**
	 * This is the preferences file in which the app keeps its startups count. Tests read it and
	 * write it directly.
	 */
	final SharedPreferences prefs = app.getSharedPreferences("Myappli", Context.MODE_PRIVATE);

	@Test
	public void theButtonSwitchesTheTorchOnAndOff() {
		MainActivity screen = start(true);
		screen.findViewById(R.id.encender).performClick();
		// Opening the screen sets no flash mode, so after one click the list holds only torch.
		assertEquals(Arrays.asList(Camera.Parameters.FLASH_MODE_TORCH), DeviceCamera.flashModes);
		assertTrue(wakeLock().isHeld());
		assertEquals(R.drawable.botonof, drawable(screen, R.id.encender));
		Notification notification = notifications.getNotification(2450);
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

		screen.findViewById(R.id.encender).performClick();
		// Index 1 is used because index 0 holds the torch mode from the first click.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, DeviceCamera.flashModes.get(1));
		assertFalse(wakeLock().isHeld());
		assertEquals(R.drawable.botonon, drawable(screen, R.id.encender));
		assertEquals(0, notifications.size());
	}

	@Test
	public void switchingOffAfterTenStartsAsksToShare() {
		MainActivity screen = start(true);
		// A fresh test has no count, and one start leaves 2. Switching off at that count must show
		// no dialog.
		assertEquals(2, prefs.getInt("startups", 0));
		switchOnAndOff(screen);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Each row is a dialog button and the count stored after it: positive stores -1000,
		// negative -200 and neutral 1. Only positive is expected to start a chooser.
		int[][] answers = {{AlertDialog.BUTTON_POSITIVE, -1000}, {AlertDialog.BUTTON_NEGATIVE, -200}, {AlertDialog.BUTTON_NEUTRAL, 1}};
		for (int[] answer : answers) {
			// Writing 10 before each start makes every round reach 11, a count at which switching
			// off asks to share.
			prefs.edit().putInt("startups", 10).commit();
			screen = start(true);
			assertEquals(11, prefs.getInt("startups", 0));
			switchOnAndOff(screen);
			ShadowAlertDialog.getLatestAlertDialog().getButton(answer[0]).performClick();
			// This lets any work queued by the button run before the count is read.
			looper.idle();
			assertEquals(answer[1], prefs.getInt("startups", 0));
			Intent shared = next();
			if (answer[0] == AlertDialog.BUTTON_POSITIVE) {
				assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
			} else {
				assertNull(shared);
			}
		}
	}

	/**
	 * Two clicks switch on and then off, so the torch ends off and an off-switch has taken place.
	 */
	private void switchOnAndOff(MainActivity screen) {
		screen.findViewById(R.id.encender).performClick();
		screen.findViewById(R.id.encender).performClick();
	}

	@Test
	public void theFirstBackPressAsksForASecond() {
		MainActivity screen = start(true);
		screen.onBackPressed();
		assertEquals(screen.getString(R.string.doublebackpress), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenuImageReleasesTheTorchAndOpensTheMenu() {
		MainActivity screen = start(true);
		screen.findViewById(R.id.encender).performClick();
		assertEquals(Launcher.class, click(screen, R.id.shortlauncher).getClass());
		// Leaving for the menu must release the camera that took the torch mode.
		assertTrue(DeviceCamera.last.isReleased());
		assertFalse(wakeLock().isHeld());
		assertEquals(0, notifications.size());
		assertEquals(R.drawable.botonon, drawable(screen, R.id.encender));
	}

	@Test
	public void aCameraThatCannotOpenShowsTheError() {
		// This is set before start, so the flashlight's first open of the camera throws.
		DeviceCamera.broken = true;
		MainActivity screen = start(true);
		looper.idle();
		assertEquals(screen.getString(R.string.CameraError), ShadowToast.getTextOfLatestToast());

		click(click(screen, R.id.shortlauncher), R.id.Strobe);
		// 600 ms is more than the strobe's starting Time of 500, so the strobe tries the camera
		// and must show the same toast.
		looper.idleFor(Duration.ofMillis(600));
		assertEquals(screen.getString(R.string.CameraError), ShadowToast.getTextOfLatestToast());
	}
}

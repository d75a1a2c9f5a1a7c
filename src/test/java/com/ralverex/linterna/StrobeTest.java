/*
 * Opens Estrobemode from the menu and follows its flashes on the main looper's clock. Each flash
 * records torch then off, and flashes are Time milliseconds apart. nextFlash moves the clock
 * exactly to the next scheduled task, so flash times can be compared. Back, leaving the screen and
 * the menu key must each stop the flashes, release the camera and drop the wake lock, and coming
 * back must start them again.
 */
package com.ralverex.linterna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The strobe, its menu key, and leaving it and coming back. */
public class StrobeTest extends AppTest {

	private Estrobemode strobe() {
		return click(click(start(true), R.id.shortlauncher), R.id.Strobe);
	}

	/** Waits for the next flash and gives its time. */
	private long nextFlash() {
		looper.idle();
		// The time is uptime-based, which matches SystemClock.uptimeMillis on the shadowed clock.
		long at = looper.getNextScheduledTaskTime().toMillis();
		looper.idleFor(Duration.ofMillis(at - SystemClock.uptimeMillis()));
		return at;
	}

	@Test
	public void theStrobeFlashesEveryTimeUntilBack() {
		Estrobemode strobe = strobe();
		assertTrue(wakeLock().isHeld());
		assertEquals(Arrays.asList(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF), DeviceCamera.flashModes);
		// 500 is the starting gap in milliseconds.
		assertEquals(500, strobe.Time);
		long flash = nextFlash();

		((SeekBar) strobe.findViewById(R.id.Barratime)).setProgress(10);
		assertEquals(30, strobe.Time);
		// The flash already queued keeps the old gap, and only the one after uses 30. So the times
		// are flash+500 and then flash+530.
		assertEquals(flash + 500, nextFlash());
		assertEquals(flash + 530, nextFlash());
		// 8 is four flashes of two modes each: one from opening and three from the calls to
		// nextFlash.
		assertEquals(8, DeviceCamera.flashModes.size());

		strobe.onBackPressed();
		looper.idleFor(Duration.ofSeconds(1));
		// The count is still 8 a second later, so back stopped any further flashes.
		assertEquals(8, DeviceCamera.flashModes.size());
		assertTrue(DeviceCamera.last.isReleased());
		assertFalse(wakeLock().isHeld());
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(strobe.isFinishing());
	}

	@Test
	public void leavingTheStrobeStopsItUntilItComesBack() {
		click(start(true), R.id.shortlauncher).findViewById(R.id.Strobe).performClick();
		// Building from the intent keeps the controller, so the test can pause, stop, restart and
		// resume the strobe.
		ActivityController<Estrobemode> strobe = Robolectric.buildActivity(Estrobemode.class, next()).setup();
		nextFlash();
		int flashes = DeviceCamera.flashModes.size();
		strobe.pause().stop();
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals(flashes, DeviceCamera.flashModes.size());
		assertTrue(DeviceCamera.last.isReleased());
		assertFalse(wakeLock().isHeld());

		strobe.restart().resume();
		nextFlash();
		// One flash after coming back adds two modes, torch and off.
		assertEquals(flashes + 2, DeviceCamera.flashModes.size());
		assertFalse(DeviceCamera.last.isReleased());
		assertTrue(wakeLock().isHeld());
	}

	@Test
	public void theMenuKeyStopsTheStrobeAndOpensTheMenu() {
		Estrobemode strobe = strobe();
		assertTrue(strobe.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(Launcher.class, open(next()).getClass());
		looper.idleFor(Duration.ofSeconds(1));
		// Only the two modes from opening are left, so the menu key stopped the strobe before its
		// first scheduled flash.
		assertEquals(2, DeviceCamera.flashModes.size());
		assertTrue(DeviceCamera.last.isReleased());
		assertFalse(wakeLock().isHeld());
	}
}

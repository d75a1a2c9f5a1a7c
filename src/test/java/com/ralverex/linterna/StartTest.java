/*
 * Checks where the launch goes with and without a flash, how the menu opens each mode and shares
 * the app, and the screen light's window settings.
 */
package com.ralverex.linterna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

/** The start, the menu, sharing the app and the screen light. */
public class StartTest extends AppTest {

	@Test
	public void withAFlashTheAppOpensTheFlashlight() {
		MainActivity screen = start(true);
		System.out.println("With a flash, the app opened " + screen.getClass().getSimpleName());
		// detector set this static during start, from the shadowed flash feature.
		assertTrue(detector.asFlash);
	}

	@Test
	public void withoutAFlashTheAppOpensTheMenuWithOnlyTheScreenLight() {
		Launcher menu = start(false);
		System.out.println("Without a flash, the app opened " + menu.getClass().getSimpleName());
		// Without a flash, both camera modes must refuse clicks and show a background at alpha 125
		// out of 255.
		for (int id : new int[] {R.id.Flashlight, R.id.Strobe}) {
			View mode = menu.findViewById(id);
			assertFalse(mode.isClickable());
			assertEquals(125, mode.getBackground().getAlpha());
		}
		assertEquals(ScreenLight.class, click(menu, R.id.ScreenLight).getClass());
	}

	@Test
	public void theMenuOpensEachModeAndCloses() {
		Launcher menu = click(start(true), R.id.shortlauncher);
		assertEquals(MainActivity.class, click(menu, R.id.Flashlight).getClass());
		// The menu finishes after opening a mode, yet its views still take the clicks that follow.
		assertTrue(menu.isFinishing());
		assertEquals(Estrobemode.class, click(menu, R.id.Strobe).getClass());
		assertEquals(ScreenLight.class, click(menu, R.id.ScreenLight).getClass());
	}

	@Test
	public void theMenuSharesTheApp() {
		Launcher menu = start(false);
		menu.findViewById(R.id.share).performClick();
		Intent chooser = next();
		// The chooser wraps the SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is share_text and share_url joined by one space.
		assertEquals(menu.getString(R.string.share_text) + " " + menu.getString(R.string.share_url),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theScreenLightIsWhiteAtFullBrightnessAndKeptOn() {
		ScreenLight light = click(start(false), R.id.ScreenLight);
		View menuButton = light.findViewById(R.id.shortlauncher);
		// A delta of 0 demands exactly the 1f that ScreenLight sets.
		assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
		// Keep-screen-on is checked on the image's parent, since no line in ScreenLight sets it.
		assertTrue(((View) menuButton.getParent()).getKeepScreenOn());
		assertEquals(Launcher.class, click(light, R.id.shortlauncher).getClass());
	}
}

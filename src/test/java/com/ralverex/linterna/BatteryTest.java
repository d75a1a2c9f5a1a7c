/*
 * Sends battery-changed broadcasts for levels from 100 down to 20. For each one it checks that the
 * flashlight screen and the strobe screen, both alive at once, show the percent text and the
 * matching battery drawable.
 */
package com.ralverex.linterna;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

/** The battery level on the flashlight and strobe screens. */
public class BatteryTest extends AppTest {

	@Test
	public void eachBatteryBroadcastShowsTheLevel() {
		MainActivity flashlight = start(true);
		Activity strobe = click(click(flashlight, R.id.shortlauncher), R.id.Strobe);
		// Each row pairs a level with its expected drawable. Both 40 and 35 expect bateria2, so a
		// level between steps is covered too.
		int[][] levels = {{100, R.drawable.bateria5}, {80, R.drawable.bateria4}, {60, R.drawable.bateria3},
				{40, R.drawable.bateria2}, {35, R.drawable.bateria2}, {20, R.drawable.bateria1}};
		for (int[] level : levels) {
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level[0]));
			// Idling delivers the broadcast to the screens' receivers before the checks run.
			looper.idle();
			for (Activity screen : new Activity[] {flashlight, strobe}) {
				assertEquals(level[0] + "%", ((TextView) screen.findViewById(R.id.baterytext)).getText().toString());
				assertEquals(level[1], drawable(screen, R.id.bateria));
			}
		}
	}
}

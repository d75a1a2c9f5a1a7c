/*
 * Shows the screen-light layout with the window brightness forced to full, and a menu image that
 * opens Launcher. The layout is set first because findViewById finds nothing before there is a
 * content view.
 */
package com.ralverex.linterna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Screen light. A white screen at full brightness that stays on.
 */
public class ScreenLight extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_light);

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// 1f is the top of the 0 to 1 range, and it overrides the user's brightness setting for
		// this window only.
		layout.screenBrightness = 1f;
		getWindow().setAttributes(layout);

		/* LAUNCHER */
		ImageView buttonlauncher = (ImageView)findViewById(R.id.shortlauncher);
		buttonlauncher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ScreenLight.this, Launcher.class));
			}
		});
	}
}

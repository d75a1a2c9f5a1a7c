/*
 * Shows a menu of image buttons. Three of them open the flashlight, strobe or screen-light
 * activity and finish the menu, so it leaves the back stack, and one shares text through the
 * system chooser. When detector.asFlash is false, the flashlight and strobe buttons are disabled
 * right after setup.
 */
package com.ralverex.linterna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

public class Launcher extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);


		ImageView Flashlight = (ImageView)findViewById(R.id.Flashlight);
		Flashlight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(Launcher.this, MainActivity.class);
				startActivity(myIntent);
				finish();

			}
		});

		ImageView Strobe = (ImageView)findViewById(R.id.Strobe);
		Strobe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(Launcher.this, Estrobemode.class);
				startActivity(myIntent);
				finish();
				
			}
		});

		ImageView ScreenLight = (ImageView)findViewById(R.id.ScreenLight);
		ScreenLight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(Launcher.this, ScreenLight.class);
				startActivity(myIntent);
				finish();

			}
		});
		
		if(!detector.asFlash){
			Flashlight.setClickable(false);
			// An alpha of 125 out of 255 draws the disabled buttons at about half opacity.
			Flashlight.getBackground().setAlpha(125);		
			Strobe.setClickable(false);
			Strobe.getBackground().setAlpha(125);
		}
		
		ImageView Share = (ImageView)findViewById(R.id.share);
		Share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The shared text is share_text, then a space, then share_url.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + getString(R.string.share_url));
				// createChooser makes the user pick the receiving app each time rather than using
				// a default.
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using)));

			}
		});
		
		
	

	}


}

/*
 * Flashes the camera torch in a loop: a handler task turns the torch on and straight off, then
 * reposts itself after Time milliseconds. The seek bar listener sets Time, and both run on the
 * main thread, so a slider change takes effect from the next repost. A battery receiver is built
 * and registered in onResume and unregistered in onPause, and it updates a percent label and a
 * level icon. The launcher button, the menu key and back each stop the task and free the camera
 * and lock before leaving.
 */
package com.ralverex.linterna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Strobe screen. onCreate and onRestart open the camera, start the on/off loop and take a partial
 * wake lock. Every way out, onStop included, stops the loop and releases the camera and the lock.
 */
public class Estrobemode extends ActionBarActivity {

	/**
	 * Bound to the main thread's looper; calling removeCallbacksAndMessages(null) on it is what
	 * stops the strobe loop.
	 */
	final Handler updateHandler = new Handler();
	private Light light;

	/* BATTERY*/
	BroadcastReceiver BatInfoReceiver;
	private TextView batteryTxt;

	/* WAKELOCK*/
	PowerManager.WakeLock wakelck;
	/**
	 * Checks isHeld as well as null because exits can run one after another, such as a launcher
	 * click followed later by onStop, and the guard skips the second release.
	 */
	public boolean hasLock() {
	  return wakelck != null && wakelck.isHeld();
	}

	/**
	 * Delay in milliseconds between strobe cycles; it starts at 500 and stays at 30 or above once
	 * the slider moves.
	 */
	int Time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estrobemode);

		/* BATTERY*/
		//onResume we start our receiver

		/* SEEKBAR */
		SeekBar ChangeTimer = (SeekBar) findViewById(R.id.Barratime);
		ChangeTimer.setOnSeekBarChangeListener(TimerChanged);

		/* LIGHT SETUP */
		light = new Light(getApplicationContext());
		light.luz();
		Time = 500; 
		// Must follow luz(), because every cycle calls on() and off() on the camera that luz()
		// opened.
		useHandler();

		/*WAKELOCK*/
		WakeLock();//Manager wakelock

		/* LAUNCHER */
		ImageView buttonlauncher = (ImageView)findViewById(R.id.shortlauncher);
		buttonlauncher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent launcherIntent = new Intent(Estrobemode.this, Launcher.class);

				updateHandler.removeCallbacksAndMessages(null);
				light.release();

				if(hasLock()){
					wakelck.release();
				} SystemClock.sleep(20);
				startActivity(launcherIntent);
			}
		});

		/* AD */
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)      
		.addTestDevice("B900A27D0288C12595DFB5512F3429E2")
		.addTestDevice("030809EDAD7AE0A1B06B9584C6BC2856")
		.addTestDevice("9626B4DDF91071CD20F10AF2F3032592")
		.build();
		adView.loadAd(adRequest);

		/* GOOGLE ANALYTICS */
		EasyTracker.getInstance(this).activityStart(this);
	}



	/* SEEK BAR TIME LISTENER */
	private SeekBar.OnSeekBarChangeListener TimerChanged = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.e("Timer",Integer.toString(Time));			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Values below 30 are raised to 30, so progress 12 gives a 30 ms period and progress
			// 250 gives 250 ms.
			if(progress<30){
				Time = 30;
			}
			else{Time=progress;}
		}

	};
	/* END SEEKBAR TIME LISTENER */

	/* WHILE STROBE*/
	public void useHandler() {   

		final Runnable StrobeCycle = new Runnable() {

			@Override
			public void run() { 

				// On and off run back to back, so each flash lasts only as long as the two
				// parameter updates, and the dark gap is Time.
				light.on();
				light.off();
				// Reposting this same Runnable keeps the loop going until the handler is cleared,
				// and Time is read again on every repost.
				updateHandler.postDelayed(this, Time);
			}

		};
		updateHandler.postDelayed(StrobeCycle, 1);           
	}

	/* WAKELOCK */
	private void WakeLock(){//Setting a wakelock
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial lock keeps the CPU running, so the loop continues while the screen is off.
		wakelck = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Strobe WakeLock");
		wakelck.acquire();
	}

	/*TO HOME SCREEN*/
	@Override
	public void onBackPressed() {
		updateHandler.removeCallbacksAndMessages(null);
		light.release();
		if(hasLock()){
			wakelck.release();
		}
		SystemClock.sleep(20);
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);

		// Finished because camera and lock are already released.
		finish();
	}

	/* BACKGROUND */
	protected void onStop(){
		updateHandler.removeCallbacksAndMessages(null);
		light.release();
		if(hasLock()){
			wakelck.release();
		}
		super.onStop();
	}

	/**
	 * Runs when the user comes back after onStop, so it sets up again what onStop tore down.
	 */
	protected void onRestart(){
		super.onRestart();
		light.luz();
		useHandler();
		WakeLock();
	}

	/* BATTERY*/
	public void onPause(){		
		// Each resume builds a new receiver, so this removes the one registered most recently.
		unregisterReceiver(this.BatInfoReceiver);
		super.onPause();
	}	

	public void onResume() {

		BatInfoReceiver = new BroadcastReceiver(){	
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra("level", 0);
				batteryTxt.setText(String.valueOf(level) + "%");
		
				
				ImageView batery = ((ImageView)findViewById(R.id.bateria));
                
		           
				// These are separate ifs, so each lower threshold overwrites the icon: level 35
				// sets bateria5, 4, 3 and then 2, ending on bateria2, and a level above 100 sets
				// none.
				if (level <=100){
					batery.setBackgroundResource(R.drawable.bateria5);		        	
				}if (level <=80){
					batery.setBackgroundResource(R.drawable.bateria4);	
				}if (level <=60){
					batery.setBackgroundResource(R.drawable.bateria3);	
				}if (level <=40){
					batery.setBackgroundResource(R.drawable.bateria2);	
				}if (level <=20){
					batery.setBackgroundResource(R.drawable.bateria1);	
				}
				
		
					
			}
		};
		
		batteryTxt = (TextView)findViewById(R.id.baterytext);
		registerReceiver(this.BatInfoReceiver, 
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		super.onResume();
	}
	/*END BATTERY*/



	/* MENU BUTTON IMPLEMENTATION*/
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Only the menu key is handled and consumed, and it does what the launcher button does;
		// other keys get the default handling.
		switch(keycode) {
		case KeyEvent.KEYCODE_MENU:
			final Intent launcherIntent = new Intent(this, Launcher.class);

			updateHandler.removeCallbacksAndMessages(null);
			light.release();
			if(hasLock()){
				wakelck.release();
			}SystemClock.sleep(20);
			startActivity(launcherIntent);

			return true;
		}

		return super.onKeyDown(keycode, e);
	}


}

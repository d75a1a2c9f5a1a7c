/*
 * Runs a single-button flashlight: a tap turns the torch on, takes a partial wake lock and posts a
 * notification, and a second tap undoes all three. The boolean boton records whether the torch is
 * lit, and onResume and onPause open and release the camera only while it is off, so a lit torch
 * keeps its camera through a pause. A launch counter in shared preferences decides when turning
 * the light off brings up a dialog asking the user to share. A battery receiver shows the level,
 * and pressing back twice within two seconds ends the process.
 */
package com.ralverex.linterna;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends ActionBarActivity{

	private Light light;
	/**
	 * Static, so the time of the last back press lasts across instances within one process; it
	 * starts at 0, so the first press only shows the toast.
	 */
	private static long back_pressed;

	/* BATTERY*/
	BroadcastReceiver BatInfoReceiver;
	private TextView batteryTxt;

	/* ON BUTTON*/
	boolean boton = false;

	/* WAKELOCK*/
	PowerManager.WakeLock wakelck;
	public boolean hasLock() {
	  return wakelck != null && wakelck.isHeld();
	}

	/* Asking to share*/	
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	public int numberstarts;

	public void onCreate (Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);	    	                       	   

		super.onCreate(savedInstanceState);

		/*CAMERA*/
		light = new Light(getApplicationContext());	

		/*PREFERENCES*/
		prefs = getSharedPreferences("Myappli", MODE_PRIVATE);
		editor = prefs.edit();  
		// The stored value is one ahead of what this launch reads: the first launch reads the
		// default 1 and stores 2, so the tenth launch reads 10.
		numberstarts = prefs.getInt("startups", 1);   
		editor.putInt("startups", numberstarts + 1);
		editor.commit();
		Log.e("starts", String.valueOf(numberstarts));

		/*BUTTON*/
		final ImageButton button = (ImageButton) findViewById(R.id.encender);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// When boton is false the light is off, so this branch turns it on using the
				// camera opened in onResume.
				if (boton==false) {
					boton=true;
					button.setBackgroundResource(R.drawable.botonof);
					light.on();
					button.getBackground().setAlpha(255);
					WakeLock();
					launchnoti();
				}
				else {
					boton=false;
					button.setBackgroundResource(R.drawable.botonon);
					light.off();
					button.getBackground().setAlpha(255);
					KillNotification();
					// This branch runs only when boton is true, and only the on branch sets it
					// true, right after acquiring the lock.
					wakelck.release();

					// Checked only when the light is turned off. Yes, Never and Later set the
					// counter to -1000, -200 and 1, so the dialog returns on the 1011th, 211th or
					// 10th launch after that.
					if(numberstarts >= 10){
						dialog();
					}
				}
			}
		});

		/* LAUNCHER */
		ImageView buttonlauncher = (ImageView)findViewById(R.id.shortlauncher);
		buttonlauncher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent launcherIntent = new Intent(getApplicationContext(), Launcher.class);

				if(hasLock()){
					wakelck.release();
				}
				// Resetting boton makes onPause and onResume go back to releasing and reopening
				// the camera.
				boton=false;
				button.setBackgroundResource(R.drawable.botonon);
				light.release();				
				KillNotification();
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

	/*WAKELOCK*/
	private void WakeLock(){//Setting a wakelock
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakelck = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FlashLight WakeLock");
		wakelck.acquire();
	}

	/* BATTERY*/
	public void onResume() {
		
		super.onResume();
		// While the torch is lit, the camera is still open from before the pause, so it is not
		// reopened.
		if (boton==false) {
		light.luz();
		}

		BatInfoReceiver = new BroadcastReceiver(){	
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra("level", 0);
				batteryTxt.setText(String.valueOf(level) + "%");
		
				
				ImageView batery = ((ImageView)findViewById(R.id.bateria));
                
		           
				// Separate ifs let lower thresholds overwrite the icon, so level 15 ends on
				// bateria1 and level 100 ends on bateria5.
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

	}	

		public void onPause(){
			super.onPause();
			if (boton==false) {
			light.release();
			}
		unregisterReceiver(this.BatInfoReceiver);
	}
	/*END BATTERY*/

	/* TO HOME */
	public void onBackPressed() {

		// Exits when the previous press was under 2000 ms ago: presses at t and t+1500 exit, while
		// presses at t and t+2500 each show the toast.
		if (back_pressed + 2000 > System.currentTimeMillis()){
			adios();
		} else{  Toast.makeText(getBaseContext(), R.string.doublebackpress, Toast.LENGTH_SHORT).show();}
		back_pressed = System.currentTimeMillis();
	}

	public void onDestroy(){
		adios();

	}

	public void adios(){//LIBERATING RESOURCES IF THE APP IS KILLED BY SYSTEM
		if(hasLock()){
			wakelck.release();
		}
		KillNotification();
		light.release();
		EasyTracker.getInstance(this).activityStop(this);
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		// Ends the whole process after the home screen is requested, so nothing after an adios()
		// call runs.
		System.exit(0);
	}


	/* NOTIFICATION*/
	public void launchnoti() {
		Noti(getString(R.string.app_name),getString(R.string.NotificationMessage));
	}
	public void Noti(String notificationTitle,String notificationMessage) {
		//Obtener el Notification Manager, administrador de todas las notificaciones
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//configuracion de la notificación(icono, texto, en la barra de estado);
		Notification notification = new Notification(R.drawable.ic_launcher,getString(R.string.NotificationPopUp),System.currentTimeMillis());
		//Crear un Intent para lanzar una actividad
		Intent notificationIntent = new Intent(this, MainActivity.class);
		// Uses request code 0 and no flags; tapping the notification opens MainActivity.
		PendingIntent contIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		notification.setLatestEventInfo(this, notificationTitle, notificationMessage, contIntent);

		// The id is fixed at 2450, so a repeated call replaces the earlier notification instead of
		// adding another.
		notificationManager.notify(2450, notification);

	}
	public void KillNotification(){
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, not only id 2450.
		notifManager.cancelAll();    
	}
	/* END NOTIFICATION */


	/* MENU BUTTON IMPLEMENTATION*/
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch(keycode) {
		case KeyEvent.KEYCODE_MENU:
			Intent launcherIntent = new Intent(getApplicationContext(), Launcher.class);

			if(hasLock()){
				wakelck.release();
			}
			boton=false;
			// Looked up again because the button local from onCreate cannot be reached here.
			ImageButton button = (ImageButton) findViewById(R.id.encender);
			button.setBackgroundResource(R.drawable.botonon);
			light.release();
			KillNotification();
			startActivity(launcherIntent);


			return true;
		}

		return super.onKeyDown(keycode, e);
	}

	/*Asking To Share*/
	public void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder (this);
		builder.setTitle(R.string.Alertbox_share);		
		builder.setMessage(R.string.Alertbox_share_message);
		builder.setPositiveButton(R.string.Alertbox_Yes, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + getString(R.string.share_url));
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using)));
				// A negative counter pushes the dialog far off, and numberstarts is set too so
				// that later light-offs in this session skip it.
				editor.putInt("startups", -1000);
				editor.commit();
				numberstarts=-1000;
			}
		});

		builder.setNegativeButton(R.string.Alertbox_Never, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				editor.putInt("startups", -200);
				editor.commit();
				numberstarts=-200;
				dialog.cancel();
			}
		});

		builder.setNeutralButton(R.string.Alertbox_Later, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Setting 1 keeps the dialog away for the rest of this session and starts the
				// count toward 10 again.
				editor.putInt("startups", 1);
				editor.commit();
				numberstarts=1;
				dialog.cancel();			
			}
		});

		AlertDialog diag = builder.create();
		diag.show();
	}
}

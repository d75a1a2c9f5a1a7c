package com.ralverex.linterna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

/**
 * Camera torch wrapper. luz must succeed before on or off is called, and release ends use of the
 * camera.
 */
public class Light extends Activity {

	private Camera camera = null;
	private Context context; 
	String TAG ="Camara";
	Camera.Parameters parameters;

	public Light (Context context) {
		this.context = context;

	}


	/**
	 * Opens the camera and caches its parameters. If opening fails, error() shows a toast and ends
	 * the process after about 2 s.
	 */
	public void luz () {    	
		try { 
			/*OPENS CAMERA*/
			camera = Camera.open();
			parameters = camera.getParameters();
			camera.startPreview();
		}catch (RuntimeException e) {		
			error();
			Log.v(TAG, "E fallado :(");
		}
	}

	public void on () {		
		try {
			/*SETS FLASHMODE ON*/
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);

		}catch (RuntimeException e) {
			error();
		}
	}

	/**
	 * A failure here releases the camera, shows a toast, waits 50 ms and ends the process. Without
	 * an open camera it does nothing, since luz has already called error().
	 */
	public void off () {
		try {
			/*TURNS FLASHMODE OFF*/
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {		
			if (camera == null) {
				return;
			}
			camera.release();

			Toast errorlight = Toast.makeText(context, "Error pausing the light.(Try restart your phone)", Toast.LENGTH_LONG);
			errorlight.show();
			SystemClock.sleep(50);
			System.exit(0);
		}
	}

	public void release () {
		if (camera != null) {
			camera.release();
		}
	}

	public void error (){
		// 2000 ms total with a 1000 ms interval means ticks near 0 s and 1 s, so the toast shows
		// about twice before onFinish exits.
		new CountDownTimer(2000, 1000) {


			public void onTick(long millisUntilFinished) {
				Toast errorcamera = Toast.makeText(context, (R.string.CameraError), Toast.LENGTH_LONG);
				errorcamera.show();

				new Intent (context, ScreenLight.class);	
			}


			public void onFinish() {

				System.exit(0);

			}
		}.start();

	}
}

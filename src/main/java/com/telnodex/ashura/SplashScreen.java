package com.telnodex.ashura;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * The launcher: opens the pager on the first image and leaves.
 */
public class SplashScreen extends Activity {

	/** The SD card's Muharram folder, where the pager saves the images it shares. */
	public static File direct_sd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		direct_sd = new File(Environment.getExternalStorageDirectory(), "Muharram");
		Intent i = new Intent(this, ImagePagerActivity.class);
		i.putExtra("com.stampworld.stamp.IMAGE_POSITION", 0);
		startActivity(i);
		finish();
	}
}

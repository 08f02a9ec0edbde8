/*
 * Turns one start into a chooser for sharing the app's name with a market link built from its own
 * package name.
 */
package com.telnodex.ashura;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the app itself: its name and store page, through a chooser.
 */
public class Example3Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
				+ " market://details?id=" + getPackageName());
		startActivity(Intent.createChooser(share, "Share app"));
		// Finishing at once leaves only the chooser on screen, since this activity sets no layout.
		finish();
	}
}

/*
 * Activity whose single text view shows the app name on one line and, below it, the version label
 * followed by StreamData.versionName.
 */
package com.QualeVia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView tvAbout = (TextView) findViewById(R.id.tvAbout);
		tvAbout.setText(getString(R.string.app_name) + "\n" + getString(R.string.version) + " "
				+ StreamData.versionName);
	}
}

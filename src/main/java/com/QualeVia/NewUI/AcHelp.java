/*
 * Activity that only inflates the help layout; it keeps no state and reads no extras.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.os.Bundle;

import com.QualeVia.R;

/**
 * Shows the help text.
 */
public class AcHelp extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_help);
	}
}

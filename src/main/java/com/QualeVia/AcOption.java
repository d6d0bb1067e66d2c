/*
 * Settings screen that loads the stored OptionInfo, mirrors its five fields into check boxes and,
 * on save, copies the boxes back into the same object, writes it with Option and finishes with
 * RESULT_OK.
 */
package com.QualeVia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Edits the five playback settings and saves them; the screens that open it read Option again
 * when it returns.
 */
public class AcOption extends Activity {
	private CheckBox cbPlayStyle, cbMainStream, cbFitCenter, cbAlarm, cbAlarmLoop;
	private OptionInfo optionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_option);
		cbPlayStyle = (CheckBox) findViewById(R.id.cbPlayStyle);
		cbMainStream = (CheckBox) findViewById(R.id.cbMainStream);
		cbFitCenter = (CheckBox) findViewById(R.id.cbFitCenter);
		cbAlarm = (CheckBox) findViewById(R.id.cbAlarm);
		cbAlarmLoop = (CheckBox) findViewById(R.id.cbAlarmLoop);

		optionInfo = Option.Read(this);
		// Checked only when play_style is exactly 1; saving writes 1 or 0, so any other stored
		// value becomes 0 after a save.
		cbPlayStyle.setChecked(optionInfo.play_style == 1);
		cbMainStream.setChecked(optionInfo.isMainEcode);
		cbFitCenter.setChecked(optionInfo.IsScaleFitCenter);
		cbAlarm.setChecked(optionInfo.IsAlarm);
		// AlarmType 2 means repeat; saving writes 2 when checked and 1 otherwise.
		cbAlarmLoop.setChecked(optionInfo.AlarmType == 2);

		findViewById(R.id.btnOptionSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionInfo.play_style = cbPlayStyle.isChecked() ? 1 : 0;
				optionInfo.isMainEcode = cbMainStream.isChecked();
				optionInfo.IsScaleFitCenter = cbFitCenter.isChecked();
				optionInfo.IsAlarm = cbAlarm.isChecked();
				optionInfo.AlarmType = cbAlarmLoop.isChecked() ? 2 : 1;
				Option.Write(AcOption.this, optionInfo);
				// Set before finish so the opener's onActivityResult sees RESULT_OK; leaving with
				// Back keeps the default RESULT_CANCELED and nothing is written.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}

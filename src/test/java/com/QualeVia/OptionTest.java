/*
 * Opens the options screen twice and checks its five check boxes against what Option.Read returns
 * after each save. Round 0 expects the defaults and flips every box before saving. Round 1 expects
 * the flipped values and flips them back, so the saved settings return to the defaults.
 */
package com.QualeVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	private static final int[] BOXES = {R.id.cbPlayStyle, R.id.cbMainStream, R.id.cbFitCenter, R.id.cbAlarm, R.id.cbAlarmLoop};

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	@Test
	public void optionShowsAndSavesTheFiveSettings() throws Exception {
		boolean[] defaults = {false, false, true, true, false};
		for (int round = 0; round < 2; round++) {
			AcOption option = Robolectric.buildActivity(AcOption.class).setup().get();
			for (int i = 0; i < BOXES.length; i++) {
				CheckBox box = (CheckBox) option.findViewById(BOXES[i]);
				// defaults[i] != (round == 1) gives the defaults in round 0 and their inverse in
				// round 1.
				assertEquals("round " + round + " box " + i, defaults[i] != (round == 1), box.isChecked());
				box.performClick();
			}
			option.findViewById(R.id.btnOptionSave).performClick();
			assertTrue(option.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(option).getResultCode());
			OptionInfo info = Option.Read(option);
			// After round 0 every box is the inverse of its default. For example cbPlayStyle
			// becomes checked, giving play_style 1, and cbAlarmLoop becomes checked, giving
			// AlarmType 2.
			boolean flipped = round == 0;
			assertEquals(flipped ? 1 : 0, info.play_style);
			assertEquals(flipped, info.isMainEcode);
			assertEquals(!flipped, info.IsScaleFitCenter);
			assertEquals(!flipped, info.IsAlarm);
			assertEquals(flipped ? 2 : 1, info.AlarmType);
		}
	}
}

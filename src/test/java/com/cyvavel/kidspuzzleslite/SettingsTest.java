/*
 * Saves a known mix of options, opens Settings and checks that its six check boxes show them. It
 * then checks that a click on a box or on Home writes all six back, and that a Display created
 * afterwards reads the saved values.
 */
package com.cyvavel.kidspuzzleslite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** check1 to check6, in the order Settings reads them. */
	private static final String[] KEYS = {"randomType", "snapType", "wordType", "clickType", "playType", "vibrateType"};

	private static SharedPreferences preferences() {
		// The same preferences file that MainActivity and Display read their options from.
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_FILE, Context.MODE_PRIVATE);
	}

	private static int[] saved() {
		int[] values = new int[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			// -1 marks a key that was never written, since 0 and 1 are both real values.
			values[i] = preferences().getInt(KEYS[i], -1);
		}
		return values;
	}

	@Test
	public void checkBoxesShowAndSaveTheOptionsThatThePuzzleScreenUses() {
		SharedPreferences.Editor editor = preferences().edit();
		// Alternating values, so a box tied to the wrong key shows up.
		int[] start = {1, 0, 1, 0, 1, 0};
		for (int i = 0; i < KEYS.length; i++) {
			editor.putInt(KEYS[i], start[i]);
		}
		editor.commit();

		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		int[] ids = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6};
		CheckBox[] boxes = new CheckBox[ids.length];
		for (int i = 0; i < ids.length; i++) {
			boxes[i] = settings.findViewById(ids[i]);
			assertEquals(KEYS[i], start[i] == 1, boxes[i].isChecked());
		}

		// a click on a box saves all six
		boxes[1].performClick();
		// Clicking box 2 flips snapType from 0 to 1; the other five are written back unchanged.
		assertArrayEquals(new int[] {1, 1, 1, 0, 1, 0}, saved());

		// so does Home, with what the boxes show
		boxes[0].setChecked(false);
		boxes[5].setChecked(true);
		settings.findViewById(R.id.buttonNavHome).performClick();
		assertArrayEquals(new int[] {0, 1, 1, 0, 1, 1}, saved());

		// create alone is enough for Display to read the six saved options into its fields.
		Display display = Robolectric.buildActivity(Display.class).create().get();
		assertArrayEquals(new int[] {0, 1, 1, 0, 1, 1}, new int[] {display.randomType, display.snapType,
				display.wordType, display.clickType, display.playType, display.vibrateType});
	}
}

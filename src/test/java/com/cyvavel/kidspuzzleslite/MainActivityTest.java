package com.cyvavel.kidspuzzleslite;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsTheMainScreenWithDefaultPreferences() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		int[] ids = {R.id.buttonNavSettings, R.id.buttonNavMenu, R.id.buttonNavPlay, R.id.buttonNavLite};
		String[] words = {"Settings", "Menu", "Play", "Lite"};
		for (int i = 0; i < ids.length; i++) {
			Button button = main.findViewById(ids[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(words[i], button.getText().toString());
		}
		assertEquals(0, main.randomType);
		assertEquals(1, main.snapType);
		assertEquals(1, main.vibrateType);
		assertEquals(1, main.clickType);
		assertEquals(1, main.playType);
		assertEquals(1, main.wordType);
	}
}

/*
 * Launches MainActivity, Settings and Display under Robolectric and checks the main screen's
 * buttons and default options, navigation between the screens and the options menu. Shadows record
 * the intents a screen starts, the sounds it plays and the dialogs it shows. A started intent is
 * only recorded, so a test builds the next screen from it to follow the navigation.
 */
package com.cyvavel.kidspuzzleslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsTheMainScreenWithDefaultPreferences() {
		// setup runs create, start and resume; Robolectric gives each test fresh
		// SharedPreferences, so these are the values MainActivity has with nothing saved.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		int[] ids = {R.id.buttonNavSettings, R.id.buttonNavMenu, R.id.buttonNavPlay, R.id.buttonNavLite};
		String[] words = {"Settings", "Menu", "Play", "Lite"};
		for (int i = 0; i < ids.length; i++) {
			Button button = main.findViewById(ids[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(words[i], button.getText().toString());
		}
		// Random off and every other option on, matching DisplayTest's startWithDefaults.
		assertEquals(0, main.randomType);
		assertEquals(1, main.snapType);
		assertEquals(1, main.vibrateType);
		assertEquals(1, main.clickType);
		assertEquals(1, main.playType);
		assertEquals(1, main.wordType);
	}

	@Test
	public void playOpensThePuzzleScreenAndHomeComesBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonNavPlay).performClick();

		// Play only records its intent and plays the menu sound; the test builds Display from that
		// intent next.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Display.class.getName(), started.getComponent().getClassName());
		assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.sound_menu));

		ActivityController<Display> controller = Robolectric.buildActivity(Display.class, started).setup();
		Display display = controller.get();
		// Home finishes Display with RESULT_OK and a NAV extra of MAIN for the screen that started
		// it.
		display.findViewById(R.id.buttonHome).performClick();
		assertTrue(display.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(display).getResultCode());
		assertEquals("MAIN", shadowOf(display).getResultIntent().getStringExtra("NAV"));
		// Torn down as DisplayTest's leave does.
		controller.pause().stop().destroy();
	}

	@Test
	public void settingsOpensTheSettingsScreenAndHomeComesBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonNavSettings).performClick();

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());

		// Settings is built from the recorded intent, and its Home button finishes it.
		Settings settings = Robolectric.buildActivity(Settings.class, started).setup().get();
		settings.findViewById(R.id.buttonNavHome).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void menuOnEveryScreenOffersAboutAndCloseApp() {
		ActivityController<?>[] screens = {
				Robolectric.buildActivity(MainActivity.class).setup(),
				Robolectric.buildActivity(Settings.class).setup(),
				Robolectric.buildActivity(Display.class).setup()};
		// Display's menu button has its own id; the other two screens share one.
		int[] menuButtons = {R.id.buttonNavMenu, R.id.buttonNavMenu, R.id.buttonMenu};
		for (int i = 0; i < screens.length; i++) {
			// The cast requires each of the three screens to be a MainActivity, which is how one
			// loop checks the same menu and soundPool on all of them.
			MainActivity screen = (MainActivity) screens[i].get();
			screen.findViewById(menuButtons[i]).performClick();
			assertEquals(2, shadowOf(screen).getOptionsMenu().size());

			// Item 0 shows the About dialog with the app's title and plays its sound.
			shadowOf(screen).clickMenuItem(0);
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertEquals("Brainy Kids Puzzles Lite", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertTrue(shadowOf(screen.soundPool).wasResourcePlayed(R.raw.sound_about));
			ShadowAlertDialog.getLatestAlertDialog().dismiss();

			// Item 1 starts the home screen with ACTION_MAIN and CATEGORY_HOME.
			shadowOf(screen).clickMenuItem(1);
			Intent home = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, home.getAction());
			assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
			screens[i].pause().stop().destroy();
		}
	}
}

/*
 * Runs the Display activity under Robolectric. Each test saves options to SharedPreferences, opens
 * the screen and plays it with MotionEvents sent to the window's decor view and with button
 * clicks. It checks the results through the view's private fields read by reflection and through
 * the shadowed SoundPool, Vibrator and MediaPlayer. The view draws on its own thread, so checks
 * poll with waitFor, which idles the main looper between tries. waitForFrames watches
 * DeviceSurfaceView's posted frame to know the draw thread has moved on. start sets controller,
 * display and view, and leave destroys the activity after each test.
 */
package com.cyvavel.kidspuzzleslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import device.DeviceSurfaceView;

/**
 * The puzzle screen, played as a child would: its own thread draws on the surface, and touches
 * come as MotionEvents. The tests read the view's state but set none of it.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayTest {

	/**
	 * Upper bound for one waitFor; a condition still false by then fails the test rather than
	 * hanging it.
	 */
	private static final long DEADLINE_MILLIS = 20000;

	/**
	 * Set by start and cleared by leave; a test that builds its own activities, such as the random
	 * one, leaves them null.
	 */
	private ActivityController<Display> controller;
	private Display display;
	private DisplayView view;

	@After
	public void leave() {
		// Null when start never ran or leave already ran, as artSetFollowsTheScreenDensity calls
		// leave itself; clearing it keeps the @After call from destroying the same activity twice.
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	/** Saves the options (random, snap, word, click, play, vibrate), then opens the screen. */
	private void start(int random, int snap, int word, int click, int play, int vibrate) {
		// commit writes synchronously, so the activity built on the next line reads these values.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_FILE, Context.MODE_PRIVATE)
				.edit().putInt("randomType", random).putInt("snapType", snap).putInt("wordType", word)
				.putInt("clickType", click).putInt("playType", play).putInt("vibrateType", vibrate).commit();
		controller = Robolectric.buildActivity(Display.class).setup();
		display = controller.get();
		view = display.findViewById(R.id.displayView);
		// No piece position is read until the view clears setPiecesOnBoard; the cast unboxes the
		// reflected Boolean.
		waitFor("the pieces laid out", () -> !(Boolean) field("setPiecesOnBoard"));
	}

	private void startWithDefaults() {
		// Random off with snap, word, click, play and vibrate on, the same defaults
		// MainActivityTest expects.
		start(0, 1, 1, 1, 1, 1);
	}

	/**
	 * The result type comes from the caller's target, so a wrong target type fails with a
	 * ClassCastException where the value is used.
	 */
	private <T> T field(String name) {
		return ReflectionHelpers.getField(view, name);
	}

	private void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + DEADLINE_MILLIS;
		while (true) {
			// Messages posted to the main thread run only when the looper is idled here, so button
			// visibility and word text change only between polls.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that is already true
			// returns even late.
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the draw thread has posted two more frames. */
	private void waitForFrames() {
		// Each unlockCanvasAndPost on the shadow stores a fresh bitmap copy, so a reference change
		// means a new frame; before may be null if nothing has been posted.
		DeviceSurfaceView surface = Shadow.extract(view);
		Object before = surface.getShownFrame();
		waitFor("a frame", () -> surface.getShownFrame() != before);
		// The first change may come from a frame that was already being drawn, so only a second
		// change proves a whole frame was drawn after the call.
		Object next = surface.getShownFrame();
		waitFor("another frame", () -> surface.getShownFrame() != next);
	}

	private void touch(int action, int x, int y) {
		// Zero down and event times and meta state; dispatching through the decor view lets the
		// touch reach the DisplayView by normal dispatch.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		display.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the piece by a finger on its corner to dx, dy from its place on the puzzle. */
	private void drag(int piece, int dx, int dy) {
		int[] pieceX = field("pieceX");
		int[] pieceY = field("pieceY");
		// Target corner is the puzzle origin plus the piece's offset in the puzzle plus dx, dy, so
		// drag(p, 0, 0) drops the piece exactly in place.
		int toX = (Integer) field("puzzleX") + ((int[]) field("pieceOnPuzzleX"))[piece] + dx;
		int toY = (Integer) field("puzzleY") + ((int[]) field("pieceOnPuzzleY"))[piece] + dy;
		// One pixel inside the corner so the finger lands on the piece; moving by target minus
		// current moves the corner to target, e.g. pieceX 10 and target 100 give down at 11 and
		// move to 101.
		int x = pieceX[piece] + 1;
		int y = pieceY[piece] + 1;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + toX - pieceX[piece], y + toY - pieceY[piece]);
		touch(MotionEvent.ACTION_UP, x + toX - pieceX[piece], y + toY - pieceY[piece]);
	}

	private boolean loose(int piece) {
		// True while the piece is still free to move, false once it is fixed in the puzzle.
		return ((boolean[]) field("pieceMoveable"))[piece];
	}

	private boolean navigationShown() {
		// Prev visible and Show hidden together mean the navigation bar is up.
		return display.findViewById(R.id.buttonPrev).getVisibility() == View.VISIBLE
				&& display.findViewById(R.id.buttonShow).getVisibility() == View.INVISIBLE;
	}

	private TextView word() {
		return display.findViewById(R.id.text);
	}

	private boolean clicked() {
		SoundPool pieceSounds = field("soundPool");
		return shadowOf(pieceSounds).wasResourcePlayed(R.raw.sound_click);
	}

	private long vibrated() {
		// The shadow gives the length of the last vibrate call, or 0 if there was none.
		return shadowOf((Vibrator) display.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Its state is PREPARED until the sound is started, then STARTED and, at its end, PLAYBACK_COMPLETED. */
	private ShadowMediaPlayer wordSound() {
		return Shadow.extract(view.mpSound);
	}

	private void finishPuzzle() {
		// Pieces are numbered 1 to 8 and dragging each to offset 0, 0 completes the puzzle.
		for (int piece = 1; piece <= 8; piece++) {
			drag(piece, 0, 0);
		}
	}

	@Test
	public void startShowsTheFirstPuzzleWithItsPiecesInTwoColumns() {
		// With randomType 0 the first puzzle, elephant, opens and its word stays hidden until the
		// puzzle is done.
		startWithDefaults();

		assertEquals("elephant", word().getText().toString());
		assertEquals(View.INVISIBLE, word().getVisibility());
		assertTrue(navigationShown());
		int[] pieceX = field("pieceX");
		int[] pieceWidth = field("pieceWidth");
		int left = 0;
		int right = 0;
		for (int piece = 1; piece <= 8; piece++) {
			assertTrue(loose(piece));
			// Columns sit 10 px from the left and right edges; else-if counts a piece once, so
			// four plus four puts every piece in a column.
			if (pieceX[piece] == 10) {
				left++;
			} else if (pieceX[piece] == view.getWidth() - pieceWidth[piece] - 10) {
				right++;
			}
		}
		assertEquals(4, left);
		assertEquals(4, right);
		// medium density: the m_ art
		assertEquals(27, pieceWidth[1]);
	}

	@Test
	public void artSetFollowsTheScreenDensity() {
		String[] densities = {"ldpi", "hdpi", "xhdpi"};
		// hdpi and xhdpi use art of the same width; ldpi is half of it.
		int[] widths = {20, 40, 40};
		for (int i = 0; i < densities.length; i++) {
			RuntimeEnvironment.setQualifiers(densities[i]);
			// Qualifiers are set before the activity is built, and each pass calls leave because
			// start replaces controller.
			startWithDefaults();
			assertEquals(densities[i], widths[i], ((int[]) field("pieceWidth"))[1]);
			leave();
		}
	}

	@Test
	public void randomStartPicksAnyOfTheTenPuzzles() {
		// The ten words in puzzle order; the first and last match the wrap-around test below.
		List<String> words = Arrays.asList("elephant", "apple", "beach ball", "crayons", "sun", "tree", "pencil",
				"ape", "schoolhouse", "alligator");
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_FILE, Context.MODE_PRIVATE)
				.edit().putInt("randomType", 1).commit();
		Set<String> seen = new HashSet<>();
		// At most 60 tries, stopping once three different words have been seen; create alone sets
		// currentWord.
		for (int i = 0; i < 60 && seen.size() < 3; i++) {
			DisplayView started = Robolectric.buildActivity(Display.class).create().get().findViewById(R.id.displayView);
			assertTrue(started.currentWord, words.contains(started.currentWord));
			seen.add(started.currentWord);
		}
		assertEquals(3, seen.size());
	}

	@Test
	public void draggingAPieceToItsPlaceFixesItWithClickAndVibration() {
		startWithDefaults();
		// The live list, so later reads show the view's changes; the touched piece moves to its
		// end.
		List<?> order = field("pieceOrder");
		int piece = (Integer) order.get(0);

		drag(piece, 0, 0);
		assertFalse(loose(piece));
		assertEquals(piece, order.get(order.size() - 1));
		assertFalse(navigationShown());
		waitFor("the click", this::clicked);
		// A fixed piece vibrates for 50 ms.
		assertEquals(50, vibrated());

		// snap on: within 15 px is near enough
		int other = (Integer) order.get(0);
		drag(other, 16, 0);
		assertTrue(loose(other));
		drag(other, 10, -10);
		assertFalse(loose(other));
	}

	@Test
	public void aTouchWaitsForTheFrameBeingDrawnBeforeItReordersThePieces() throws InterruptedException {
		startWithDefaults();
		List<?> order = field("pieceOrder");
		int piece = (Integer) order.get(0);
		int[] pieceX = field("pieceX");
		int[] pieceY = field("pieceY");
		// holds the lock that the draw thread holds through each frame
		Object frameLock = field("mSurfaceHolder");
		// The touch is sent only after the thread holds the lock, so it has to wait for the fake
		// frame to end.
		CountDownLatch drawing = new CountDownLatch(1);
		List<List<Object>> seen = new ArrayList<>();
		Thread frame = new Thread(() -> {
			synchronized (frameLock) {
				drawing.countDown();
				seen.add(new ArrayList<>(order));
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
				seen.add(new ArrayList<>(order));
			}
		});
		frame.start();
		drawing.await();
		touch(MotionEvent.ACTION_DOWN, pieceX[piece] + 1, pieceY[piece] + 1);
		// After join both snapshots exist; equal ones show pieceOrder did not change while the
		// frame held the lock.
		frame.join();

		assertEquals(seen.get(0), seen.get(1));
		assertEquals(piece, order.get(order.size() - 1));
	}

	@Test
	public void withSnapClickAndVibrateOffOnlyANearerDropFixesAPieceSilently() {
		// Snap, click and vibrate off: a drop 10 px away stays loose, one 4 px off on each axis
		// fixes.
		start(0, 0, 1, 0, 1, 0);
		drag(1, 10, 0);
		assertTrue(loose(1));
		drag(1, 4, -4);
		assertFalse(loose(1));
		// Gives the click time to be played before asserting that it was not.
		waitForFrames();
		assertFalse(clicked());
		assertEquals(0, vibrated());
	}

	@Test
	public void touchOnNoPieceDoesNothing() {
		startWithDefaults();
		// Just inside the puzzle's corner, where nothing lies at start since every piece is in a
		// side column.
		int x = (Integer) field("puzzleX") + 1;
		int y = (Integer) field("puzzleY") + 1;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 50, y + 50);
		touch(MotionEvent.ACTION_UP, x + 50, y + 50);

		assertTrue(navigationShown());
		for (int piece = 1; piece <= 8; piece++) {
			assertTrue(loose(piece));
		}
		assertEquals(0, vibrated());
	}

	@Test
	public void finishingShowsTheWordAndPlaysItAboutTwoSecondsLater() {
		startWithDefaults();
		finishPuzzle();

		waitFor("the word", () -> word().getVisibility() == View.VISIBLE);
		long shown = System.currentTimeMillis();
		assertEquals("elephant", word().getText().toString());
		assertTrue(navigationShown());
		assertEquals(ShadowMediaPlayer.State.PREPARED, wordSound().getState());
		// Right after the word shows the sound is still prepared; it starts later, and the check
		// below only needs more than 1 s.
		waitFor("the word's sound", () -> wordSound().getState() != ShadowMediaPlayer.State.PREPARED);
		assertTrue(System.currentTimeMillis() - shown > 1000);
		assertEquals(R.raw.au_elephant, wordSound().getSourceResId());
	}

	@Test
	public void finishingWithWordAndPlayOffShowsAndPlaysNothing() throws InterruptedException {
		start(0, 1, 0, 1, 0, 1);
		finishPuzzle();

		waitFor("the navigation", this::navigationShown);
		// Waits past the point where the word's sound started in the test above, then for frames
		// drawn after it.
		Thread.sleep(2500);
		waitForFrames();
		assertEquals(View.INVISIBLE, word().getVisibility());
		assertEquals(ShadowMediaPlayer.State.PREPARED, wordSound().getState());
	}

	@Test
	public void prevAndNextWrapAroundTheTenPuzzles() {
		startWithDefaults();

		// Prev from the first puzzle wraps to the tenth, plays the nav sound and loads that
		// puzzle's sound and layout, seen in piece 1's offset of 9.
		display.findViewById(R.id.buttonPrev).performClick();
		waitFor("the tenth puzzle", () -> word().getText().toString().equals("alligator"));
		assertTrue(shadowOf(display.soundPool).wasResourcePlayed(R.raw.sound_nav));
		assertEquals(R.raw.au_alligator, wordSound().getSourceResId());
		assertEquals(9, ((int[]) field("pieceOnPuzzleX"))[1]);

		// Next from the tenth wraps back to elephant, whose piece 1 offset is 4.
		display.findViewById(R.id.buttonNext).performClick();
		waitFor("the first puzzle", () -> word().getText().toString().equals("elephant"));
		assertEquals(R.raw.au_elephant, wordSound().getSourceResId());
		assertEquals(4, ((int[]) field("pieceOnPuzzleX"))[1]);
	}

	@Test
	public void showBringsBackTheNavigationThatATouchHid() {
		startWithDefaults();
		int[] pieceX = field("pieceX");
		int[] pieceY = field("pieceY");
		// A down and up on piece 3 without moving hides the navigation.
		touch(MotionEvent.ACTION_DOWN, pieceX[3] + 1, pieceY[3] + 1);
		touch(MotionEvent.ACTION_UP, pieceX[3] + 1, pieceY[3] + 1);
		assertFalse(navigationShown());

		display.findViewById(R.id.buttonShow).performClick();
		// No waitFor, so Show brings the navigation back within the click itself.
		assertTrue(navigationShown());
	}

	@Test
	public void leavingEndsTheDrawThreadAndComingBackStartsANewOne() {
		startWithDefaults();
		// Fixes piece 5 so the test can see the board survive the restart.
		drag(5, 0, 0);
		DisplayView.DisplayThread first = view.getThread();
		View window = display.getWindow().getDecorView();

		controller.pause();
		// The shadow destroys the surface when the window is hidden, and after stop the first
		// thread has ended.
		window.dispatchWindowVisibilityChanged(View.GONE);
		controller.stop();
		assertFalse(first.isAlive());

		controller.restart().resume();
		// Showing the window again gives a new surface and a new draw thread, which still finds
		// piece 5 fixed on the same puzzle.
		window.dispatchWindowVisibilityChanged(View.VISIBLE);
		DisplayView.DisplayThread second = view.getThread();
		assertNotSame(first, second);
		assertTrue(second.isAlive());
		waitForFrames();
		assertFalse(loose(5));
		assertEquals("elephant", word().getText().toString());
	}
}

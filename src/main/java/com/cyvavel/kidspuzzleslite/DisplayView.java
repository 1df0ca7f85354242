/*
 * Runs a picture puzzle game on a SurfaceView. Eight pieces are laid out in two columns beside a
 * centred puzzle image, dragged by touch, and locked in place when dropped close enough to their
 * target spot. The inner DisplayThread owns the draw loop but keeps all game state in fields of
 * the enclosing view. Touch handling and the loop share that state under the SurfaceHolder lock.
 * The loop relies on doStart having run first, since doStart allocates the piece arrays and loads
 * the first puzzle; doPrev and doNext then cycle through the puzzles. Mode changes go as Bundle
 * strings to a Handler that shows or hides the buttons and the word text, and the word sound can
 * play about two seconds after a puzzle is finished.
 */
package com.cyvavel.kidspuzzleslite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * View that draws, takes touches, etc. for the display.
 */
class DisplayView extends SurfaceView implements SurfaceHolder.Callback {
	/** STATES **/
	public static final int STATE_RUNNING = 11;
	/**
	 * Values passed to setState. Only SHOW_NAVIGATION, SHOW_TEXT and HIDE_TEXT lead to action in
	 * the Handler; STATE_RUNNING and STATE_PAUSE only change mMode, and updatePhysics runs only
	 * under STATE_RUNNING.
	 */
	public static final int STATE_PAUSE = 10;
	public static final int SHOW_NAVIGATION = 12;
	public static final int SHOW_TEXT = 13;
	public static final int HIDE_TEXT = 14;

	/**
	 * Phase values for mModeSound and mModeVibrate. START asks doDraw to act on a coming frame,
	 * NOTHING means idle, and END marks that the finish sound has already been handled for the
	 * current puzzle.
	 */
	private static final int NOTHING = 20;
	private static final int START = 21;
	private static final int END = 22;
	
	/**
	 * Density buckets. doStart maps the density float to one of them, and it picks which of the
	 * l_, m_ or h_ image arrays and coordinate tables are used.
	 */
	public static final int DENSITY_HIGH = 102;
	public static final int DENSITY_MED = 101;
	public static final int DENSITY_LOW = 100;

	/** Handle to the surface manager object we interact with */
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Set by the DisplayThread constructor. surfaceCreated passes them to any replacement thread.
	 */
	private Handler mHandler;
	private Context mContext;

	/**
	 * Created in the view constructor and replaced in surfaceCreated once it has terminated, so
	 * callers should fetch it through getThread rather than keep an old reference.
	 */
	private DisplayThread thread;
	private Bitmap mBackground;
	/**
	 * Starts at 1 so the layout step in doDraw, which needs both sizes above 1, waits until
	 * surfaceChanged reports the real surface size.
	 */
	private int mCanvasWidth = 1;
	private int mCanvasHeight = 1;
	/**
	 * Mode last set through setState; the draw loop runs updatePhysics only while it equals
	 * STATE_RUNNING.
	 */
	private int mMode;
	/**
	 * The run loop repeats while this is true; setRunning is the only writer.
	 */
	private boolean mRun = false;
	/**
	 * Time before which updatePhysics does nothing; set 100 ms ahead when a puzzle loads or the
	 * game unpauses.
	 */
	private long mLastTime;
	// the media player for the sound stuff
	MediaPlayer mpSound;
	/**
	 * Filled by the setters below. showNavigation, hideNavigation and the layout step in doDraw
	 * use them without null checks, so all must be set before the thread draws or gets a touch.
	 */
	private Button mPrevButton;
	private Button mNextButton;
	private Button mHomeButton;
	private Button mMenuButton;
	private Button mShowButton;
	
	// Sound Variables
	private int mModeSound;
	/**
	 * Set to START by a touch on a movable piece and reset to NOTHING by doDraw after one
	 * vibration.
	 */
	private int mModeVibrate;
	/**
	 * future holds the deadline for the finish sound; doDraw compares now against it each frame.
	 */
	Calendar now;
	Calendar future;
	
	// was the previous moveable touched or being moved
	private int pieceTouched = -1;
	
	// Amount of density modifier
	/*
		0.75 = 100
		1  = 101 (default)
		1.33 = 102
		1.5 = 102
		2 = 102
	 */
	float density;
	/**
	 * One of the DENSITY_ values, chosen in doStart from density.
	 */
	int density_mode;
	
	// Drawable for the badge puzzle piece images
	private Drawable[] pieceImage;
	
	// X and Y image coordinates while on the board
	private int[] pieceX;
	/**
	 * Arrays sized 9 in doStart and indexed by piece numbers 1 to 8, so slot 0 is never filled.
	 * pieceX and pieceY hold each piece's current top-left corner on the screen.
	 */
	private int[] pieceY;
	private int[] pieceWidth;
	private int[] pieceHeight;

	// X and Y of the move-able image when on the puzzle
	private int[] pieceOnPuzzleX;
	/**
	 * Target offset of each piece from the puzzle's top-left corner, taken from the loadPieces
	 * tables.
	 */
	private int[] pieceOnPuzzleY;

	// Is the move-able image ready to be moved
	private boolean[] pieceMoveable;
	/**
	 * Set to true once the click sound has played for that locked piece, so it plays only once per
	 * piece per puzzle.
	 */
	private boolean[] pieceClickSound;
	
	// X and Y of the puzzle on the board
	private int puzzleX;
	/**
	 * Top-left corner of the centred puzzle, worked out again on every frame in doDraw from the
	 * canvas and image sizes.
	 */
	private int puzzleY;
	private int puzzleWidth;
	private int puzzleHeight;
	
	// The image of the puzzle (non TransitionDrawable version)
	private Drawable puzzleImage;
	// The image of the puzzle (TransitionDrawable version)
	private TransitionDrawable puzzleFinalImage;
	
	// Ordering of the pieces
	List<Integer> pieceOrder = new ArrayList<>(1);
	
	// Flag to determine if the pieces had been set on the board
	private boolean setPiecesOnBoard = true;
	
	// Snap
	private int snap;
	
	// Current Word
	private String[] wordsArry = {"elephant", "apple", "beach ball", "crayons", "sun", "tree", "pencil", "ape", "schoolhouse", "alligator"};
	/**
	 * Copied from wordsArry at the current pos by updateScreenAndSound, and sent to the UI in
	 * every setState Bundle.
	 */
	public String currentWord = "";

	// 10 Puzzle low-res/med-res/high-res image art work
	private int[] l_puzzleArry = {R.drawable.l_puzzle1_beg, R.drawable.l_puzzle2_beg, R.drawable.l_puzzle3_beg, R.drawable.l_puzzle4_beg, R.drawable.l_puzzle5_beg, R.drawable.l_puzzle6_beg, R.drawable.l_puzzle7_beg,
			R.drawable.l_puzzle8_beg, R.drawable.l_puzzle9_beg, R.drawable.l_puzzle10_beg};

	/**
	 * The art arrays and wordsArry are read with the same pos index, so entry n in each belongs to
	 * the same puzzle and they must stay in the same order and length.
	 */
	private int[] m_puzzleArry = {R.drawable.m_puzzle1_beg, R.drawable.m_puzzle2_beg, R.drawable.m_puzzle3_beg, R.drawable.m_puzzle4_beg, R.drawable.m_puzzle5_beg, R.drawable.m_puzzle6_beg, R.drawable.m_puzzle7_beg,
			R.drawable.m_puzzle8_beg, R.drawable.m_puzzle9_beg, R.drawable.m_puzzle10_beg};

	private int[] h_puzzleArry = {R.drawable.h_puzzle1_beg, R.drawable.h_puzzle2_beg, R.drawable.h_puzzle3_beg, R.drawable.h_puzzle4_beg, R.drawable.h_puzzle5_beg, R.drawable.h_puzzle6_beg, R.drawable.h_puzzle7_beg,
			R.drawable.h_puzzle8_beg, R.drawable.h_puzzle9_beg, R.drawable.h_puzzle10_beg};



	// 10 Puzzle image art work (TransitionDrawable version)
	private int[] l_puzzleFinalArry = {R.drawable.l_puzzle1_trans, R.drawable.l_puzzle2_trans, R.drawable.l_puzzle3_trans, R.drawable.l_puzzle4_trans, R.drawable.l_puzzle5_trans, R.drawable.l_puzzle6_trans, 
			R.drawable.l_puzzle7_trans, R.drawable.l_puzzle8_trans, R.drawable.l_puzzle9_trans, R.drawable.l_puzzle10_trans};

	// 10 Puzzle image art work (TransitionDrawable version)
	private int[] m_puzzleFinalArry = {R.drawable.m_puzzle1_trans, R.drawable.m_puzzle2_trans, R.drawable.m_puzzle3_trans, R.drawable.m_puzzle4_trans, R.drawable.m_puzzle5_trans, R.drawable.m_puzzle6_trans, 
			R.drawable.m_puzzle7_trans, R.drawable.m_puzzle8_trans, R.drawable.m_puzzle9_trans, R.drawable.m_puzzle10_trans};

	// 10 Puzzle image art work (TransitionDrawable version)
	private int[] h_puzzleFinalArry = {R.drawable.h_puzzle1_trans, R.drawable.h_puzzle2_trans, R.drawable.h_puzzle3_trans, R.drawable.h_puzzle4_trans, R.drawable.h_puzzle5_trans, R.drawable.h_puzzle6_trans, 
			R.drawable.h_puzzle7_trans, R.drawable.h_puzzle8_trans, R.drawable.h_puzzle9_trans, R.drawable.h_puzzle10_trans};
	
	/**
	 * Flags copied from doStart; a value of 1 turns on the word sound, the vibration or the click
	 * sound.
	 */
	private int playIt;
	private int vibrate;
	private int click;
	Vibrator v;
	
	// SoundPool for the piece click sound
	private SoundPool soundPool; 
	/**
	 * Holds, under key 1, the sample id that SoundPool.load returned for the click sound.
	 */
	private HashMap<Integer, Integer> soundsMap;
	
	/**
	 * Index of the current puzzle, kept in the range 0 to max-1 by doStart, getPrevOne and
	 * getNextOne.
	 */
	private int pos;
	int max = 0;
	/**
	 * When 1, the Handler shows the word text on SHOW_TEXT; any other value keeps it hidden.
	 */
	private int displayWord;
	
	
	/**
	 * Touch position from the previous event; ACTION_MOVE moves the piece by the difference
	 * between it and the current position.
	 */
	int xPrev = 0;
	int yPrev = 0;
	int x = 0;
	int y = 0;
	private Drawable barImage;
	/**
	 * True while the navigation buttons are shown; doDraw then paints the bar image along the
	 * bottom edge.
	 */
	private boolean displayBar = true;
	
	/**
	 * Builds the first DisplayThread straight away. The Handler takes the looper of the thread
	 * that builds the view, so handleMessage changes the buttons and text view on that thread
	 * rather than on the draw thread.
	 */
	public DisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// create thread only; it's started in surfaceCreated()
		thread = new DisplayThread(holder, context, new Handler() {
			@Override
			public void handleMessage(Message m) {
				// Get the values saved in the Bundle
				String getNav = m.getData().getString("SHOW_NAVIGATION");
				// A key is present only when setState put it there for that mode, so a non-null
				// value is enough to trigger the action.
				if (getNav != null) {
					showNavigation();
				}
				
				// Every message carries CURRENT_WORD, so the text is refreshed on every message;
				// mTextView must already be set through setTextView.
				mTextView.setText(m.getData().getString("CURRENT_WORD"));
				String getText = m.getData().getString("SHOW_TEXT");
				if (getText != null) {
					// The word is shown only when the word option from doStart is 1; HIDE_TEXT
					// hides it whatever the option is.
					if(displayWord == 1)
						mTextView.setVisibility(View.VISIBLE);
				}
				String getHideText = m.getData().getString("HIDE_TEXT");
				if (getHideText != null) {
					mTextView.setVisibility(View.INVISIBLE);
				}
			}
		});

		setFocusable(true);

	}

	/**
	 * Get the thread that's actually animating our view.
	 */
	public DisplayThread getThread() {
		return thread;
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}
	
	public void setPrevButtonView(Button prevButton) {
		mPrevButton = prevButton;
	}
	public void setNextButtonView(Button nextButton) {
		mNextButton = nextButton;
	}
	public void setHomeButtonView(Button homeButton) {
		mHomeButton = homeButton;
	}
	public void setMenuButtonView(Button menuButton) {
		mMenuButton = menuButton;
	}
	public void setShowButtonView(Button showButton) {
		mShowButton = showButton;
	}
	private TextView mTextView;
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		thread.setSurfaceSize(width, height);
	}
	/**
	 * Shows the four navigation buttons, hides the show button, and lets doDraw paint the bar.
	 * Called through the Handler when SHOW_NAVIGATION arrives.
	 */
	public void showNavigation() {
		mPrevButton.setVisibility(View.VISIBLE);
		mNextButton.setVisibility(View.VISIBLE);
		mHomeButton.setVisibility(View.VISIBLE);
		mMenuButton.setVisibility(View.VISIBLE);
		mShowButton.setVisibility(View.INVISIBLE);
		displayBar = true;
		
	}
	/**
	 * The reverse of showNavigation. A touch on any piece calls it, even a locked one, so the
	 * buttons and bar step aside while the player works.
	 */
	public void hideNavigation() {
		mPrevButton.setVisibility(View.INVISIBLE);
		mNextButton.setVisibility(View.INVISIBLE);
		mHomeButton.setVisibility(View.INVISIBLE);
		mMenuButton.setVisibility(View.INVISIBLE);
		mShowButton.setVisibility(View.VISIBLE);
		displayBar = false;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
        // Tracks one pointer. A press picks the topmost movable piece under the finger, a move
        // drags it and may lock it in place, and a release lets go of it.
        int eventaction = event.getAction(); 
         
        x = (int)event.getX(); 
        y = (int)event.getY(); 

        switch (eventaction ) { 
        case MotionEvent.ACTION_DOWN: 
        	// go through from back/front to see if we hit a moveable
        	int pieceNum;
        	// The last entry of pieceOrder is drawn last and so lies on top, so the search runs
        	// from the end to hit the topmost piece first. For example, with order [3, 7, 1] and
        	// pieces 7 and 1 overlapping the touch point, piece 1 is the one picked.
        	for (int i = (pieceOrder.size()-1); i >= 0; i--){
        		pieceNum = pieceOrder.get(i);
            	if (x > pieceX[pieceNum] && x < (pieceX[pieceNum] + pieceWidth[pieceNum])) { 
                    if (y > pieceY[pieceNum] && y < (pieceY[pieceNum] + pieceHeight[pieceNum])) {
                    	hideNavigation();
                    	if (pieceMoveable[pieceNum] == true){
                        	pieceTouched = pieceNum;
                        	// re-position, under the lock that the draw thread holds while it walks the list
                        	synchronized (mSurfaceHolder) {
                        		// remove(i) takes the list index, not the piece number. Moving the
                        		// piece to the end draws it on top from then on. The break that
                        		// follows stops the scan, since the list has just been reordered
                        		// under the loop.
                        		pieceOrder.remove(i);
                        		pieceOrder.add(pieceNum);
                        	}
                        	mModeVibrate = START;
                        	break;
                    	}
                    }
            	}
        	}
        	break; 
        case MotionEvent.ACTION_UP: 
        	// Clears the grab, so later moves do nothing until a new press picks a piece.
        	pieceTouched = -1;
            break; 
        case MotionEvent.ACTION_MOVE: 
        	// move the touched piece along with the finger
        	for (int i = 0; i < pieceOrder.size(); i++){
        		pieceNum = pieceOrder.get(i);
        		if (pieceNum == pieceTouched){
        			// Moves by the finger's change since the last event. If the piece sits at 40
        			// and the finger goes from 100 to 112, the piece moves to 52.
        			pieceX[pieceNum] = pieceX[pieceNum] + (x - xPrev);
        			pieceY[pieceNum] = pieceY[pieceNum] + (y - yPrev);
        			// check to see if it's in position
                	if (pieceX[pieceNum] > (puzzleX + pieceOnPuzzleX[pieceNum]-snap) && pieceX[pieceNum] < (puzzleX + pieceOnPuzzleX[pieceNum]+snap)){
            			if (pieceY[pieceNum] > (puzzleY + pieceOnPuzzleY[pieceNum]-snap) && pieceY[pieceNum] < (puzzleY + pieceOnPuzzleY[pieceNum]+snap)){
            				// snap the puppy into place
            				pieceMoveable[pieceNum] = false;
            			}
            		}
        		}
        	}
            break;         
        } 
        // Updated after every event, including the press, so the first move is measured from the
        // point where the finger went down.
        xPrev = x;
        yPrev = y;
        
        invalidate();
        return true; 
    }





	
	/**
	 * A Java Thread can run only once, so a terminated thread is replaced. The replacement reuses
	 * mContext and mHandler saved by the previous constructor, and its own constructor rebuilds
	 * the background and the sound pool.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// see if we need to create a new thread
		if(thread.getState() == Thread.State.TERMINATED){
			thread = new DisplayThread(getHolder(), mContext, mHandler);
			thread.setRunning(true);
			thread.start();
		}
		else{
			// Start the thread again
			thread.setRunning(true);
			thread.start();
		}
	}

	/**
	 * Blocks until the draw loop has left run(). The loop retries the join if it is interrupted,
	 * so the method does not return while the thread might still lock the canvas.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode
		boolean retry = true;
		thread.setRunning(false);
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Thread that actually draws the animation.
	 */
	class DisplayThread extends Thread {

		/**
		 * The thread stores its state in fields of the enclosing view. Each new thread overwrites
		 * mSurfaceHolder, mHandler, mContext and the background, and releases and replaces the sound pool.
		 */
		public DisplayThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {
			// get handles to some important objects
			mSurfaceHolder = surfaceHolder;
			// The constructor runs on the thread that creates it, before start(), so these fields
			// are set before the loop reads them.
			mHandler = handler;
			mContext = context;

			// Decoded at its natural size; setSurfaceSize later scales it to the surface.
			mBackground = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.back_display);
			
			// Create a SoundPool for the sounds, after releasing the previous thread's pool
			if (soundPool != null)
				soundPool.release();
			// Up to four click sounds can play at once on the music stream.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100); 
			soundsMap = new HashMap<Integer, Integer>();
			// load works in the background, so a click played before loading ends may make no
			// sound.
			soundsMap.put(1, soundPool.load(context, R.raw.sound_click, 1));
			
			// Vibration
			v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		/**
		 * Plays at the music stream's current volume as a fraction of its maximum, for example 6
		 * of 15 gives 0.4 on both channels. It uses priority 1, no loop and normal rate.
		 */
		private void playSoundPool(int sound) {	  
		    final AudioManager mgr=(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		    float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		    float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		    float volume = streamVolumeCurrent/streamVolumeMax;  
		    soundPool.play(sound, volume, volume, 1, 0, 1f);  
		}
		
		/**
		 * Adds one to the 0-based puzzle index to match the 1-based cases and puts a new
		 * MediaPlayer in mpSound; a number with no case gets the silent clip. Any earlier player
		 * must be released by the caller first, because the field is simply overwritten.
		 */
		private void loadSound(int i){
			i += 1;
			switch (i) {
			
			case 1:
				mpSound = MediaPlayer.create(mContext, R.raw.au_elephant);
				break;
			case 2: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_apple);
				break;
			case 3: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_beachball);
				break;
			case 4: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_crayons);
				break;
			case 5: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_sun);
				break;
			case 6: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_tree);
				break;	
			
			case 7: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_pencil);
				break;
			case 8: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_ape);
				break;
			case 9: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_schoolhouse);
				break;
			case 10: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_alligator);
				break;
			case 11: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_calculator);
				break;
			case 12: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_monkey);
				break;
			case 13: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_basketball);
				break;
			case 14: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_pencil);
				break;	
			
			case 15: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_hippo);
				break;
			case 16: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_dolphin);
				break;
			case 17: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_chalkboard);
				break;
			case 18: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_flower);
				break;
			case 19: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_paint);
				break;
			case 20: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_seahorse);
				break;
			case 21: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_heart);
				break;
			case 22: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_spaceship);
				break;	
			
			case 23: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_fish);
				break;
			case 24: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_duck);
				break;
			case 25: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_cow);
				break;
			case 26: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_popsicle);
				break;
			case 27: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_lighthouse);
				break;
			case 28: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_pail);
				break;
			case 29: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_hat);
				break;
			case 30: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_starfish);
				break;	
			
			case 31: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_doghouse);
				break;
			case 32: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_pig);
				break;
			case 33: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_bone);
				break;
			case 34: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_turtle);
				break;
			case 35: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_fox);
				break;
			case 36: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_star);
				break;
			case 37: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_earth);
				break;
			case 38: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_paper);
				break;
			case 39: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_house);
				break;	
			
			case 40: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_triangle);
				break;
			case 41: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_lunchbox);
				break;
			case 42: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_schoolbus);
				break;
			case 43: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_panda);
				break;
			case 44: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_horse);
				break;
			case 45: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_candy);
				break;
			case 46: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_birthdaycake);
				break;
			case 47: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_balloons);
				break;	
			
			case 48: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_bat);
				break;
			case 49: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_sunflower);
				break;
			case 50: 
				mpSound = MediaPlayer.create(mContext, R.raw.au_funnymonster);
				break;
			default:
				mpSound = MediaPlayer.create(mContext, R.raw.sound_silent);
		}
		}
		
		
		/**
		 * Loads the eight high-density pieces for puzzle index i and their offsets inside the
		 * puzzle image. The offsets are in the puzzle image's own pixels, so they only fit the
		 * high-density puzzle art; index i is 0-based and made 1-based here.
		 */
		private void loadPiecesHigh(int i){
			i+=1;
			switch (i) {
				case 1:
					loadPiece(1, R.drawable.h_puzzle1_1, 5, 12);			    	
					loadPiece(2, R.drawable.h_puzzle1_2, 137, 29); 
					loadPiece(3, R.drawable.h_puzzle1_3, 227,  13);
					loadPiece(4, R.drawable.h_puzzle1_4, 160, 95);
					loadPiece(5, R.drawable.h_puzzle1_5, 137, 180);
					loadPiece(6, R.drawable.h_puzzle1_6, 260, 226);
					loadPiece(7, R.drawable.h_puzzle1_7, 125, 276);
					loadPiece(8, R.drawable.h_puzzle1_8, 254, 279);
					break;
				case 2:
					loadPiece(1, R.drawable.h_puzzle2_1, 22, 60);			    	
					loadPiece(2, R.drawable.h_puzzle2_2, 122, 0); 
					loadPiece(3, R.drawable.h_puzzle2_3, 37,  118);
					loadPiece(4, R.drawable.h_puzzle2_4, 148, 81);
					loadPiece(5, R.drawable.h_puzzle2_5, 275, 68);
					loadPiece(6, R.drawable.h_puzzle2_6, 47, 204);
					loadPiece(7, R.drawable.h_puzzle2_7, 167, 162);
					loadPiece(8, R.drawable.h_puzzle2_8, 176, 260);
					break;
				case 3:
					loadPiece(1, R.drawable.h_puzzle3_1, 16, 52);			    	
					loadPiece(2, R.drawable.h_puzzle3_2, 78, 12); 
					loadPiece(3, R.drawable.h_puzzle3_3, 252,  42);
					loadPiece(4, R.drawable.h_puzzle3_4, 97,97+48);
					loadPiece(5, R.drawable.h_puzzle3_5, 201, 140);
					loadPiece(6, R.drawable.h_puzzle3_6, 264, 166);
					loadPiece(7, R.drawable.h_puzzle3_7, 26, 244);
					loadPiece(8, R.drawable.h_puzzle3_8, 118, 276);
					break;
				case 4:
					loadPiece(1, R.drawable.h_puzzle4_1, 46, 10);			    	
					loadPiece(2, R.drawable.h_puzzle4_2, 94, 10); 
					loadPiece(3, R.drawable.h_puzzle4_3, 181,  10);
					loadPiece(4, R.drawable.h_puzzle4_4, 232, 10);
					loadPiece(5, R.drawable.h_puzzle4_5, 45, 163+10);
					loadPiece(6, R.drawable.h_puzzle4_6, 114, 143);
					loadPiece(7, R.drawable.h_puzzle4_7, 198, 134);
					loadPiece(8, R.drawable.h_puzzle4_8, 134, 182);
					break;
				case 5:
					loadPiece(1, R.drawable.h_puzzle5_1, 18, 122);			    	
					loadPiece(2, R.drawable.h_puzzle5_2, 46, 16); 
					loadPiece(3, R.drawable.h_puzzle5_3, 202, 54);
					loadPiece(4, R.drawable.h_puzzle5_4, 218, 124);
					loadPiece(5, R.drawable.h_puzzle5_5, 206, 205);
					loadPiece(6, R.drawable.h_puzzle5_6, 47, 215);
					loadPiece(7, R.drawable.h_puzzle5_7, 132, 133);
					loadPiece(8, R.drawable.h_puzzle5_8, 153, 152);
					break;
				case 6:
			
					loadPiece(1, R.drawable.h_puzzle6_1, 38, 46);			    	
					loadPiece(2, R.drawable.h_puzzle6_2, 97, 12); 
					loadPiece(3, R.drawable.h_puzzle6_3, 196,  12);
					loadPiece(4, R.drawable.h_puzzle6_4, 254, 35);
					loadPiece(5, R.drawable.h_puzzle6_5, 185, 146);
					loadPiece(6, R.drawable.h_puzzle6_6, 117, 133);
					loadPiece(7, R.drawable.h_puzzle6_7, 142, 233);
					loadPiece(8, R.drawable.h_puzzle6_8, 180, 226);
					break;
			
				case 7:
				
					loadPiece(1, R.drawable.h_puzzle7_1, 159, 41);			    	
					loadPiece(2, R.drawable.h_puzzle7_2, 156, 71); 
					loadPiece(3, R.drawable.h_puzzle7_3, 158,  118);
					loadPiece(4, R.drawable.h_puzzle7_4, 157, 162);
					loadPiece(5, R.drawable.h_puzzle7_5, 159, 198);
					loadPiece(6, R.drawable.h_puzzle7_6, 158, 235);
					loadPiece(7, R.drawable.h_puzzle7_7, 159, 277);
					loadPiece(8, R.drawable.h_puzzle7_8, 159, 300);
					break;
				case 8:
			
					loadPiece(1, R.drawable.h_puzzle8_1, 125, 8);			    	
					loadPiece(2, R.drawable.h_puzzle8_2, 126, 70); 
					loadPiece(3, R.drawable.h_puzzle8_3, 116,  149);
					loadPiece(4, R.drawable.h_puzzle8_4, 67, 218);
					loadPiece(5, R.drawable.h_puzzle8_5, 104, 228);
					loadPiece(6, R.drawable.h_puzzle8_6, 200, 216);
					loadPiece(7, R.drawable.h_puzzle8_7, 76, 275);
					loadPiece(8, R.drawable.h_puzzle8_8, 131, 331);
					break;
				case 9:
			
					loadPiece(1, R.drawable.h_puzzle9_1, 88, 318);			    	
					loadPiece(2, R.drawable.h_puzzle9_2, 83, 217); 
					loadPiece(3, R.drawable.h_puzzle9_3, 79,  136);
					loadPiece(4, R.drawable.h_puzzle9_4, 70, 10);
					loadPiece(5, R.drawable.h_puzzle9_5, 191, 12);
					loadPiece(6, R.drawable.h_puzzle9_6, 193, 135);
					loadPiece(7, R.drawable.h_puzzle9_7, 191, 219);
					loadPiece(8, R.drawable.h_puzzle9_8, 193, 317);
			
					break;
				case 10:
			
					loadPiece(1, R.drawable.h_puzzle10_1, 13, 153);			    	
					loadPiece(2, R.drawable.h_puzzle10_2, 31, 126); 
					loadPiece(3, R.drawable.h_puzzle10_3, 55,  131);
					loadPiece(4, R.drawable.h_puzzle10_4, 106, 138);
					loadPiece(5, R.drawable.h_puzzle10_5, 116, 213);
					loadPiece(6, R.drawable.h_puzzle10_6, 253, 142);
					loadPiece(7, R.drawable.h_puzzle10_7, 283, 101);
					loadPiece(8, R.drawable.h_puzzle10_8, 231, 204);
					break;
				default:
					break;
		}
	}
	/**
	 * Same role as loadPiecesHigh for the medium-density art; its offsets match only the m_ puzzle
	 * images.
	 */
	private void loadPiecesMed(int i){
		i += 1;
		switch (i) {
		case 1:
	    	loadPiece(1, R.drawable.m_puzzle1_1, 4, 8);			    	
	    	loadPiece(2, R.drawable.m_puzzle1_2, 95, 19); 
	    	loadPiece(3, R.drawable.m_puzzle1_3, 160,  9);
	    	loadPiece(4, R.drawable.m_puzzle1_4, 109, 66);
	    	loadPiece(5, R.drawable.m_puzzle1_5, 94, 127);
	    	loadPiece(6, R.drawable.m_puzzle1_6, 179, 158);
	    	loadPiece(7, R.drawable.m_puzzle1_7, 87, 193);
	    	loadPiece(8, R.drawable.m_puzzle1_8, 178, 195);
			break;
		case 2:
			loadPiece(1, R.drawable.m_puzzle2_1, 14, 40);			    	
	    	loadPiece(2, R.drawable.m_puzzle2_2, 85, 2); 
	    	loadPiece(3, R.drawable.m_puzzle2_3, 27,  85);
	    	loadPiece(4, R.drawable.m_puzzle2_4, 106, 56);
	    	loadPiece(5, R.drawable.m_puzzle2_5, 192, 51);
	    	loadPiece(6, R.drawable.m_puzzle2_6, 35, 144);
	    	loadPiece(7, R.drawable.m_puzzle2_7, 116, 114);
	    	loadPiece(8, R.drawable.m_puzzle2_8, 121, 183);
			break;
		case 3:
			loadPiece(1, R.drawable.m_puzzle3_1, 10, 38);			    	
	    	loadPiece(2, R.drawable.m_puzzle3_2, 52, 8); 
	    	loadPiece(3, R.drawable.m_puzzle3_3, 172, 29);
	    	loadPiece(4, R.drawable.m_puzzle3_4, 67, 103);
	    	loadPiece(5, R.drawable.m_puzzle3_5, 141, 96);
	    	loadPiece(6, R.drawable.m_puzzle3_6, 185, 117);
	    	loadPiece(7, R.drawable.m_puzzle3_7, 19, 172);
	    	loadPiece(8, R.drawable.m_puzzle3_8, 83, 194);
			break;
		case 4:
			loadPiece(1, R.drawable.m_puzzle4_1, 28, 8);			    	
	    	loadPiece(2, R.drawable.m_puzzle4_2, 62, 6); 
	    	loadPiece(3, R.drawable.m_puzzle4_3, 124,  7);
	    	loadPiece(4, R.drawable.m_puzzle4_4, 165, 7);
	    	loadPiece(5, R.drawable.m_puzzle4_5, 31, 122);
	    	loadPiece(6, R.drawable.m_puzzle4_6, 80, 102);
	    	loadPiece(7, R.drawable.m_puzzle4_7, 140, 98);
	    	loadPiece(8, R.drawable.m_puzzle4_8, 91, 130);
			break;
		case 5:
			loadPiece(1, R.drawable.m_puzzle5_1, 13, 86);			    	
	    	loadPiece(2, R.drawable.m_puzzle5_2, 34, 11); 
	    	loadPiece(3, R.drawable.m_puzzle5_3, 140, 38);
	    	loadPiece(4, R.drawable.m_puzzle5_4, 151, 87);
	    	loadPiece(5, R.drawable.m_puzzle5_5, 143, 143);
	    	loadPiece(6, R.drawable.m_puzzle5_6, 35, 152);
	    	loadPiece(7, R.drawable.m_puzzle5_7, 93, 94);
	    	loadPiece(8, R.drawable.m_puzzle5_8, 107, 106);
			break;
		case 6:
			loadPiece(1, R.drawable.m_puzzle6_1, 25, 31);			    	
	    	loadPiece(2, R.drawable.m_puzzle6_2, 68, 7); 
	    	loadPiece(3, R.drawable.m_puzzle6_3, 135,  9);
	    	loadPiece(4, R.drawable.m_puzzle6_4, 175, 24);
	    	loadPiece(5, R.drawable.m_puzzle6_5, 127, 102);
	    	loadPiece(6, R.drawable.m_puzzle6_6, 82, 92);
	    	loadPiece(7, R.drawable.m_puzzle6_7, 99, 165);
	    	loadPiece(8, R.drawable.m_puzzle6_8, 123, 159);
			break;
		case 7:
			loadPiece(1, R.drawable.m_puzzle7_1, 110, 28);			    	
	    	loadPiece(2, R.drawable.m_puzzle7_2, 110, 51); 
	    	loadPiece(3, R.drawable.m_puzzle7_3, 111,  83);
	    	loadPiece(4, R.drawable.m_puzzle7_4, 111, 113);
	    	loadPiece(5, R.drawable.m_puzzle7_5, 110, 139);
	    	loadPiece(6, R.drawable.m_puzzle7_6, 110, 165);
	    	loadPiece(7, R.drawable.m_puzzle7_7, 112, 193);
	    	loadPiece(8, R.drawable.m_puzzle7_8, 112, 211);
			break;
		case 8:
	    	loadPiece(1, R.drawable.m_puzzle8_1, 88, 6);			    	
	    	loadPiece(2, R.drawable.m_puzzle8_2, 89, 48); 
	    	loadPiece(3, R.drawable.m_puzzle8_3, 80,  105);
	    	loadPiece(4, R.drawable.m_puzzle8_4, 46, 152);
	    	loadPiece(5, R.drawable.m_puzzle8_5, 72, 162);
	    	loadPiece(6, R.drawable.m_puzzle8_6, 138, 151);
	    	loadPiece(7, R.drawable.m_puzzle8_7, 53, 192);
	    	loadPiece(8, R.drawable.m_puzzle8_8, 92, 231);
	
			break;

		case 9:
			loadPiece(1, R.drawable.m_puzzle9_1, 61, 221);			    	
	    	loadPiece(2, R.drawable.m_puzzle9_2, 57, 153); 
	    	loadPiece(3, R.drawable.m_puzzle9_3, 55,  94);
	    	loadPiece(4, R.drawable.m_puzzle9_4, 46, 8);
	    	loadPiece(5, R.drawable.m_puzzle9_5, 133, 8);
	    	loadPiece(6, R.drawable.m_puzzle9_6, 134, 95);
	    	loadPiece(7, R.drawable.m_puzzle9_7, 134, 154);
	    	loadPiece(8, R.drawable.m_puzzle9_8, 135, 223);
			break;
		case 10:
			loadPiece(1, R.drawable.m_puzzle10_1, 9, 108);			    	
	    	loadPiece(2, R.drawable.m_puzzle10_2, 20, 89); 
	    	loadPiece(3, R.drawable.m_puzzle10_3, 40,  91);
	    	loadPiece(4, R.drawable.m_puzzle10_4, 74, 97);
	    	loadPiece(5, R.drawable.m_puzzle10_5, 82, 149);
	    	loadPiece(6, R.drawable.m_puzzle10_6, 176, 100);
	    	loadPiece(7, R.drawable.m_puzzle10_7, 197, 72);
	    	loadPiece(8, R.drawable.m_puzzle10_8, 162, 143);
			break;
		default:
			break;
	}
	}
	
	
	
	
	/**
	 * Same role as loadPiecesHigh for the low-density art; its offsets match only the l_ puzzle
	 * images.
	 */
	private void loadPiecesLow(int i){
		i = i+1;
		switch (i) {
			case 1:
				loadPiece(1, R.drawable.l_puzzle1_1, 2, 5);			    	
		    	loadPiece(2, R.drawable.l_puzzle1_2, 68, 13); 
		    	loadPiece(3, R.drawable.l_puzzle1_3, 112,  5);
		    	loadPiece(4, R.drawable.l_puzzle1_4, 80, 48);
		    	loadPiece(5, R.drawable.l_puzzle1_5, 68, 88);
		    	loadPiece(6, R.drawable.l_puzzle1_6, 128, 112);
		    	loadPiece(7, R.drawable.l_puzzle1_7, 62, 139);
		    	loadPiece(8, R.drawable.l_puzzle1_8, 127, 140);
				break;
			case 2:
				loadPiece(1, R.drawable.l_puzzle2_1, 10, 31);			    	
		    	loadPiece(2, R.drawable.l_puzzle2_2, 60, 2); 
		    	loadPiece(3, R.drawable.l_puzzle2_3, 19,  61);
		    	loadPiece(4, R.drawable.l_puzzle2_4, 75, 42);
		    	loadPiece(5, R.drawable.l_puzzle2_5, 137, 36);
		    	loadPiece(6, R.drawable.l_puzzle2_6, 24, 104);
		    	loadPiece(7, R.drawable.l_puzzle2_7, 83, 82);
		    	loadPiece(8, R.drawable.l_puzzle2_8, 87, 134);
				break;
			case 3:
				loadPiece(1, R.drawable.l_puzzle3_1, 7, 26);			    	
		    	loadPiece(2, R.drawable.l_puzzle3_2, 39, 7); 
		    	loadPiece(3, R.drawable.l_puzzle3_3, 126, 21);
		    	loadPiece(4, R.drawable.l_puzzle3_4, 48, 75);
		    	loadPiece(5, R.drawable.l_puzzle3_5, 99, 70);
		    	loadPiece(6, R.drawable.l_puzzle3_6, 130, 83);
		    	loadPiece(7, R.drawable.l_puzzle3_7, 13, 124);
		    	loadPiece(8, R.drawable.l_puzzle3_8, 59, 139);
				break;
			case 4:
				loadPiece(1, R.drawable.l_puzzle4_1, 22, 5);			    	
		    	loadPiece(2, R.drawable.l_puzzle4_2, 46, 5); 
		    	loadPiece(3, R.drawable.l_puzzle4_3, 90,  5);
		    	loadPiece(4, R.drawable.l_puzzle4_4, 118, 5);
		    	loadPiece(5, R.drawable.l_puzzle4_5, 21, 87);
		    	loadPiece(6, R.drawable.l_puzzle4_6, 56, 71);
		    	loadPiece(7, R.drawable.l_puzzle4_7, 99, 69);
		    	loadPiece(8, R.drawable.l_puzzle4_8, 66, 92);
				break;
			case 5:
				loadPiece(1, R.drawable.l_puzzle5_1, 10, 62);			    	
		    	loadPiece(2, R.drawable.l_puzzle5_2, 23, 8); 
		    	loadPiece(3, R.drawable.l_puzzle5_3, 101, 27);
		    	loadPiece(4, R.drawable.l_puzzle5_4, 110, 63);
		    	loadPiece(5, R.drawable.l_puzzle5_5, 102, 101);
		    	loadPiece(6, R.drawable.l_puzzle5_6, 25, 108);
		    	loadPiece(7, R.drawable.l_puzzle5_7, 67, 67);
		    	loadPiece(8, R.drawable.l_puzzle5_8, 76, 76);
				break;
			case 6:
				loadPiece(1, R.drawable.l_puzzle6_1, 18, 23);			    	
		    	loadPiece(2, R.drawable.l_puzzle6_2, 47, 5); 
		    	loadPiece(3, R.drawable.l_puzzle6_3, 96,  6);
		    	loadPiece(4, R.drawable.l_puzzle6_4, 125, 17);
		    	loadPiece(5, R.drawable.l_puzzle6_5, 91, 74);
		    	loadPiece(6, R.drawable.l_puzzle6_6, 57, 66);
		    	loadPiece(7, R.drawable.l_puzzle6_7, 71, 118);
		    	loadPiece(8, R.drawable.l_puzzle6_8, 88, 113);
				break;
			case 7:
				loadPiece(1, R.drawable.l_puzzle7_1, 81, 20);			    	
		    	loadPiece(2, R.drawable.l_puzzle7_2, 80, 36); 
		    	loadPiece(3, R.drawable.l_puzzle7_3, 80,  60);
		    	loadPiece(4, R.drawable.l_puzzle7_4, 79, 81);
		    	loadPiece(5, R.drawable.l_puzzle7_5, 80, 100);
		    	loadPiece(6, R.drawable.l_puzzle7_6, 80, 119);
		    	loadPiece(7, R.drawable.l_puzzle7_7, 80, 139);
		    	loadPiece(8, R.drawable.l_puzzle7_8, 80, 151);
				break;
			case 8:
		    	loadPiece(1, R.drawable.l_puzzle8_1, 62, 4);			    	
		    	loadPiece(2, R.drawable.l_puzzle8_2, 64, 35); 
		    	loadPiece(3, R.drawable.l_puzzle8_3, 56,  75);
		    	loadPiece(4, R.drawable.l_puzzle8_4, 34, 109);
		    	loadPiece(5, R.drawable.l_puzzle8_5, 50, 116);
		    	loadPiece(6, R.drawable.l_puzzle8_6, 101, 109);
		    	loadPiece(7, R.drawable.l_puzzle8_7, 39, 138);
		    	loadPiece(8, R.drawable.l_puzzle8_8, 65, 165);
		
				break;
			case 9:
				loadPiece(1, R.drawable.l_puzzle9_1, 45, 160);			    	
		    	loadPiece(2, R.drawable.l_puzzle9_2, 41, 110); 
		    	loadPiece(3, R.drawable.l_puzzle9_3, 38,  68);
		    	loadPiece(4, R.drawable.l_puzzle9_4, 33, 5);
		    	loadPiece(5, R.drawable.l_puzzle9_5, 95, 6);
		    	loadPiece(6, R.drawable.l_puzzle9_6, 95, 69);
		    	loadPiece(7, R.drawable.l_puzzle9_7, 95, 110);
		    	loadPiece(8, R.drawable.l_puzzle9_8, 96, 160);
				break;
			case 10:
				loadPiece(1, R.drawable.l_puzzle10_1, 6, 77);			    	
		    	loadPiece(2, R.drawable.l_puzzle10_2, 15, 64); 
		    	loadPiece(3, R.drawable.l_puzzle10_3, 28,  65);
		    	loadPiece(4, R.drawable.l_puzzle10_4, 52, 68);
		    	loadPiece(5, R.drawable.l_puzzle10_5, 58, 106);
		    	loadPiece(6, R.drawable.l_puzzle10_6, 128, 72);
		    	loadPiece(7, R.drawable.l_puzzle10_7, 142, 51);
		    	loadPiece(8, R.drawable.l_puzzle10_8, 117, 103);
				break;
			default:
				break;
		}
		}
		/**
		 * curIndex runs from 1 to 8. The piece's size comes from the drawable's intrinsic size,
		 * which the hit test and the layout both use. Resetting the movable and click flags makes
		 * every newly loaded puzzle start unsolved.
		 */
		private void loadPiece(int curIndex, int drawableID, int imageX, int imageY){
			// set the badge image
			pieceImage[curIndex] = mContext.getResources().getDrawable(drawableID);
			
			// set the width and height of the image
			pieceWidth[curIndex] = pieceImage[curIndex].getIntrinsicWidth();
			pieceHeight[curIndex] = pieceImage[curIndex].getIntrinsicHeight();

			// image was taken out of this specific image
			pieceOnPuzzleX[curIndex] = imageX;
			pieceOnPuzzleY[curIndex] = imageY;
			pieceMoveable[curIndex] = true;
			pieceClickSound[curIndex] = false;
		}

		/**
		 * Loads both forms of the puzzle for index i at the current density: a plain image drawn
		 * while pieces are missing, and a TransitionDrawable drawn once all are placed. The second
		 * resource must be a transition drawable or the cast fails. Its 1000 ms transition starts
		 * here, at load time.
		 */
		private void loadPuzzle(int i){
			
			// set the puzzle image
			if (density_mode == DENSITY_LOW){
				puzzleImage = mContext.getResources().getDrawable(l_puzzleArry[i]);
				puzzleFinalImage = (TransitionDrawable)getResources().getDrawable(l_puzzleFinalArry[i]);			    
			}
			else if (density_mode == DENSITY_MED){
				puzzleImage = mContext.getResources().getDrawable(m_puzzleArry[i]);
				puzzleFinalImage = (TransitionDrawable)getResources().getDrawable(m_puzzleFinalArry[i]);			    
			}
			else if (density_mode == DENSITY_HIGH){
				puzzleImage = mContext.getResources().getDrawable(h_puzzleArry[i]);
				puzzleFinalImage = (TransitionDrawable)getResources().getDrawable(h_puzzleFinalArry[i]);			    
			}
			puzzleFinalImage.startTransition(1000);
			// The puzzle's size comes from the plain image; doDraw centres both images with it.
			puzzleWidth = puzzleImage.getIntrinsicWidth();
			puzzleHeight = puzzleImage.getIntrinsicHeight();
		}

		/**
		 * Resets everything for the puzzle at pos: the word sound, the grab state, a freshly
		 * shuffled piece order, the puzzle art, the piece images and the word. It then asks doDraw
		 * to lay the pieces out again and tells the UI to show the navigation. Callers hold the
		 * SurfaceHolder lock so the draw loop never sees a half-loaded puzzle.
		 */
		private void updateScreenAndSound(){
			loadSound(pos);
			pieceTouched = -1;
			
			// pieceOrder lists piece numbers 1 to 8. Its shuffled order decides both each piece's
			// start slot in the columns and its drawing order.
			pieceOrder.clear();	      // clear previous remains
			// add all the pieces now
			for (int i = 1; i <= 8; i++){
				pieceOrder.add(i);
			}
			Collections.shuffle(pieceOrder);
			
			loadPuzzle(pos);
			
			if(density_mode == DENSITY_LOW)
				loadPiecesLow(pos);	
			else if (density_mode == DENSITY_MED)
				loadPiecesMed(pos);	
			else if (density_mode == DENSITY_HIGH)
				loadPiecesHigh(pos);	

			
			
			
			// Comes from wordsArry at the same pos that picked the art and the sound.
			currentWord = wordsArry[pos];
		
			// Makes the next frame with a known surface size place the pieces in their start
			// columns.
			setPiecesOnBoard = true;
			// Holds off updatePhysics for 100 ms after a load.
			mLastTime = System.currentTimeMillis() + 100;
			
			// Clearing mModeSound lets the finish sound be armed again for the new puzzle.
			mModeSound = NOTHING;
			mModeVibrate = NOTHING;
			setState(SHOW_NAVIGATION);
		}
		
		/**
		 * Sets up the game from option flags. randomValue 1 picks a random first puzzle, snapValue
		 * 1 widens the snap window from 5 to 15 pixels, and the other flags switch the word sound,
		 * vibration, click and word text. It then allocates the piece arrays and loads the first
		 * puzzle. Everything runs under the lock, so the draw loop waits until setup is done.
		 */
		public void doStart(int randomValue, int snapValue, float densityAmt, int vibrateValue, int clickValue, int playValue, int wordType) {
			// Always lock the surfaceHolder before doing any work
			synchronized (mSurfaceHolder) {
				Random rand = new Random();
				// The number of puzzles comes from the word list, so pos wraps at its length.
				max = wordsArry.length;
				
				pos = 0;
				if(randomValue == 1){
					pos = rand.nextInt(max);
				}
				
				snap = 5;
				if(snapValue == 1)
					snap = 15;
				
				density = densityAmt;
				
				vibrate = vibrateValue;
				click = clickValue;
				playIt = playValue;
				displayWord = wordType;
				
				// Load up Sounds
				mpSound = new MediaPlayer();
				
				// Order of the Pieces
				pieceOrder = new ArrayList<>(1);
				
				
				// Amount of badges
				pieceImage = new Drawable[9];
				pieceMoveable = new boolean[9];
				pieceClickSound = new boolean[9];
				
				// Locations of the badges
				pieceX = new int[9];
				pieceY = new int[9];
				
				pieceWidth = new int[9];
				pieceHeight = new int[9];
				
				pieceOnPuzzleX = new int[9];
				pieceOnPuzzleY = new int[9];
				
	
				// for sound
				now = Calendar.getInstance();
				future = Calendar.getInstance();
				// The float is compared for exact values. Only exactly 0.75 gives low and exactly
				// 1.0 gives medium; every other value, including ones between the listed steps,
				// ends in DENSITY_HIGH.
				if(density == 0.75){
					density_mode = DENSITY_LOW;
				}
				else if(density == 1.00){
					density_mode = DENSITY_MED;
				}
				else if(density == 1.33){
					density_mode = DENSITY_HIGH;
				}
				else if(density == 1.5){
					density_mode = DENSITY_HIGH;
				}
				else if(density == 2){
					density_mode = DENSITY_HIGH;
				}
				else{
					density_mode = DENSITY_HIGH;
				}
				
				// draw it for the first time; loadSound replaces the player, so this one is released
				mpSound.release();
				updateScreenAndSound();
				// Loaded inside the same lock, so any frame drawn after doStart finds the bar
				// image ready.
				barImage = mContext.getResources().getDrawable(R.drawable.bar);
			}
		}
		
		/**
		 * Starts the word sound loaded for the current puzzle. Any exception from the player, such
		 * as an invalid state, is printed and ignored so that the draw loop keeps going.
		 */
		public void playSound(){
			try{
				mpSound.start();
			} catch(Exception e) { 
				  e.printStackTrace(); 
			}
		}
		
		/**
		 * Takes the lock so the draw loop cannot draw while the new puzzle's arrays and images are
		 * being replaced.
		 */
		public void doPrev() {
			synchronized (mSurfaceHolder) {
				getPrevOne();
			}
		}
		public void doNext() {
			synchronized (mSurfaceHolder) {
				getNextOne();
			}
		}
		
		/**
		 * Steps back with wraparound, for example from 0 to max-1, which is 9 with ten words. It
		 * then stops and releases the old word player before updateScreenAndSound puts a new one
		 * in mpSound.
		 */
		private void getPrevOne(){
			pos--;
			if(pos < 0)
				pos = max-1;
			if (mpSound != null) {
				if(mpSound.isPlaying())
					mpSound.stop();
				mpSound.reset();
				mpSound.release();
			}
			
			updateScreenAndSound();
		}
		/**
		 * Steps forward with wraparound, for example from 9 back to 0 with ten words, and releases
		 * the old player the same way.
		 */
		private void getNextOne(){
			pos++;
			if(pos > (max-1))
				pos = 0;

			if (mpSound != null) {
				if(mpSound.isPlaying())
					mpSound.stop();
				mpSound.reset();
				mpSound.release();
			}
			updateScreenAndSound();
		}
		
		/**
		 * Draw loop. Runs until setRunning(false) is called.
		 */
		@Override
		public void run() {
			// lockCanvas can return null, for example before the surface is ready. The frame is
			// then skipped and nothing is posted, and the loop tries again right away.
			while (mRun) {
				Canvas c = null;
				try {
					c = mSurfaceHolder.lockCanvas(null);
					// Drawing happens under the same lock that onTouchEvent, doStart, doPrev and
					// doNext take, so pieceOrder and the arrays do not change in the middle of a
					// frame.
					synchronized (mSurfaceHolder) {
						if (mMode == STATE_RUNNING) {
							updatePhysics();
						}
						if(c != null)
							doDraw(c);
					}
	
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if(c != null)
						mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
		
		/**
		 * Sets whether the draw loop keeps running.
		 */
		public void setRunning(boolean b) {
			mRun = b;
		}
		
		/**
		 * Sets the current mode for the thread.
		 */
		public void setState(int mode) {
			// Java monitors are reentrant, so taking the lock here and again in the two-argument
			// form does no harm, even when doDraw calls this while run already holds the lock.
			synchronized (mSurfaceHolder) {
				setState(mode, null);
			}
		}
		/**
		 * Sets the current mode for the thread.
		 */
		public void setState(int mode, CharSequence message) {
			// Each call sends one message. It always carries CURRENT_WORD, plus at most one key
			// for the mode, whose value the Handler only checks for null. STATE_PAUSE adds no mode
			// key, so it only refreshes the text.
			synchronized (mSurfaceHolder) {
				mMode = mode;

				Message msg = mHandler.obtainMessage();
			    Bundle b = new Bundle();
			    b.putString("CURRENT_WORD", currentWord);
			    
				if (mMode == STATE_RUNNING) {
					b.putString("STATE_RUNNING", "11");
				}
				else if (mMode == SHOW_NAVIGATION) {
					b.putString("SHOW_NAVIGATION", "12");
				}
				else if (mMode == SHOW_TEXT) {
					b.putString("SHOW_TEXT", "13");
				}
				else if (mMode == HIDE_TEXT) {
					b.putString("HIDE_TEXT", "14");
				}
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}

		/* Callback invoked when the surface dimensions change. */
		public void setSurfaceSize(int width, int height) {
			// synchronized to make sure these all change atomically
			synchronized (mSurfaceHolder) {
				// Written under the lock so doDraw never sees a width from one size and a height
				// from another.
				mCanvasWidth = width;
				mCanvasHeight = height;

				// don't forget to resize the background image
				mBackground = Bitmap.createScaledBitmap(mBackground, width,
						height, true);
			}
		}
		
		/**
		 * Draws the background, the puzzle and its pieces. This function is called by the
		 * run() function.
		 */
		private void doDraw(Canvas canvas) {
			// Draw the background image. Operations on the Canvas
			// accumulate so this is like clearing the screen.
			canvas.drawBitmap(mBackground, 0, 0, null);
			
			// Paired with the restore at the end of doDraw.
			canvas.save();
			// Centres the puzzle. For a 480x800 canvas and a 320x360 puzzle, puzzleX is 80 and
			// puzzleY is 220.
			puzzleX = (mCanvasWidth/2) - (puzzleWidth/2); 
			puzzleY = (mCanvasHeight/2) - (puzzleHeight/2); 
			// Set the Pieces on the Board
			if(mCanvasWidth > 1 && mCanvasHeight > 1 && setPiecesOnBoard == true){
				setPiecesOnBoard = false;
				int pieceCount = pieceOrder.size();
		        // The first half of the shuffled order goes in a left column at x 10, and the rest
		        // are right-aligned 10 pixels from the right edge.
		        int halfPieceCount = pieceCount/2;
		        int nextPieceY = 10;
		        // mNextButton must be set before the first layout.
		        int buttonHeight = mNextButton.getHeight();
		        // Rows are one fifth of the height above the button row. With an 800 pixel canvas
		        // and an 80 pixel button, heightPerPiece is 144, so the four rows start at 10,
		        // 154, 298 and 442.
		        int heightPerPiece = (mCanvasHeight - buttonHeight) / 5;

				for (int i = 0; i < pieceCount; i++){
					int j = pieceOrder.get(i);
					if (i < halfPieceCount)
						pieceX[j] = 10;
					else
						pieceX[j] = mCanvasWidth - pieceWidth[j] - 10;

					pieceY[j] = nextPieceY; 
					nextPieceY += heightPerPiece;
					// After the last piece of the left column, y goes back to the top for the
					// right column.
					if (i == (halfPieceCount - 1))
						nextPieceY = 10;
				}
			}
				
			// Counts locked pieces; the puzzle is finished when every piece in pieceOrder is
			// locked.
			int piecesOnPuzzle = 0;
			for (int i = 0; i < pieceOrder.size(); i++){
				int j = pieceOrder.get(i);
				if (pieceMoveable[j] == false){
					piecesOnPuzzle++;
				}
			}
			// While finished, only the final image is drawn, not the pieces. The first finished
			// frame arms the word sound two seconds ahead. After it plays, mModeSound is END, so
			// it is not armed again until a new puzzle loads.
			if(piecesOnPuzzle >= pieceOrder.size()){
				puzzleFinalImage.setBounds(puzzleX,puzzleY,puzzleX+puzzleWidth, puzzleY + puzzleHeight);
				puzzleFinalImage.draw(canvas);
				if(mModeSound == NOTHING){
					future = Calendar.getInstance();
					future.add(Calendar.SECOND, 2);  // adding 2 secs.
					mModeSound = START;
				}
				// These messages are sent on every frame while the puzzle is finished, and they
				// show the word text and the navigation buttons.
				setState(SHOW_TEXT);
				setState(SHOW_NAVIGATION);
			}
			else{
				puzzleImage.setBounds(puzzleX,puzzleY,puzzleX+puzzleWidth, puzzleY + puzzleHeight);
				puzzleImage.draw(canvas);
				// Sent on every frame until the puzzle is finished, so the word stays hidden while
				// the player works.
				setState(HIDE_TEXT);

				// Draw the pieces
				for (int i = 0; i < pieceOrder.size(); i++){
					int j = pieceOrder.get(i);
					// A locked piece is pinned to its exact target on every frame, which removes
					// the small offset left by the snap window. Its click sound plays once, and
					// only when the click option is on.
					if (pieceMoveable[j] == false){
						// Piece has made it to the board, set it to be within the puzzle
						pieceX[j] = puzzleX + pieceOnPuzzleX[j];
						pieceY[j] = puzzleY + pieceOnPuzzleY[j];
						// Hey u got it into the puzzle spot, play the click sound :-)
						if(pieceClickSound[j] == false && click == 1){
							playSoundPool(1);
							pieceClickSound[j] = true;
						}
						
					}
					// Drawn in pieceOrder, so the most recently grabbed piece ends up on top.
					pieceImage[j].setBounds(pieceX[j], pieceY[j], pieceX[j] + pieceWidth[j], pieceY[j] +pieceHeight[j] );
					pieceImage[j].draw(canvas);
				}					
			}
			
			// The press in onTouchEvent asks for one 50 ms vibration, given here on the next frame
			// if vibration is on.
			if(mModeVibrate == START){
				// Vibrate once
				if(vibrate == 1)
					v.vibrate(50);
				mModeVibrate = NOTHING;
			}
			// Waits for the deadline set when the puzzle was finished. For example, a puzzle
			// finished at time t plays its word on the first frame after t plus 2 seconds, then
			// moves to END.
			if(mModeSound == START){
				now = Calendar.getInstance();
				if(now.getTimeInMillis()  > future.getTimeInMillis()){
					// play sound
					if (playIt == 1)
						playSound();
					mModeSound = END;
				}
			}
			
			if(displayBar){
				// Stretches the bar across the full width at its intrinsic height, along the
				// bottom edge.
				barImage.setBounds(0,mCanvasHeight - barImage.getIntrinsicHeight(), mCanvasWidth, mCanvasHeight);
				barImage.draw(canvas);
			}
			
			canvas.restore();
		}

		/**
		 * Only advances mLastTime, and only once the start-up delay has passed; no game state
		 * moves here.
		 */
		private void updatePhysics() {
			long now = System.currentTimeMillis();

			// Do nothing if mLastTime is in the future.
			// This allows the game-start to delay the start of the physics
			// by 100ms or whatever.
			if (mLastTime > now)
				return;

			mLastTime = now;
		}
		
		/**
		 * Resumes from a pause.
		 */
		public void unpause() {
			// Move the real time clock up to now
			synchronized (mSurfaceHolder) {
				// Pushes mLastTime 100 ms ahead so that updatePhysics waits a little after
				// resuming.
				mLastTime = System.currentTimeMillis() + 100;
			}
			setState(STATE_RUNNING);
		}

		/**
		 * Pauses the physics update & animation.
		 */
		public void pause() {
			synchronized (mSurfaceHolder) {
				// Only a running game is switched to STATE_PAUSE; any other mode is left as it is.
				if (mMode == STATE_RUNNING) setState(STATE_PAUSE);
			}
		}

		
	}
}

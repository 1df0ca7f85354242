package com.cyvavel.kidspuzzleslite;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Activity to present the pictures and play the puzzles.
 * 
 */
public class Display extends MainActivity implements View.OnClickListener {
	
	/** display view handler. */
	private DisplayView displayView;
	
	/** display thread handler. */
	private DisplayView.DisplayThread displayThread;
	
	/** display view text handler. */
	private TextView mTextView;
		
	/** views to the previous, next, home, menu and show buttons*/
	private Button mPrevButton;
	private Button mNextButton;
	private Button mHomeButton;
	private Button mMenuButton;
	private Button mShowButton;
	
	/**
	 * Creation menu code.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Menu display code.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return false;
	}
	
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display);
        setVolumeControlStream(
        		AudioManager.STREAM_MUSIC);        
        
        // Get a handle to the view and thread
        displayView = (DisplayView) findViewById(R.id.displayView);
        displayThread = displayView.getThread();
        
        // Get a handle to the text view
        mTextView = (TextView) findViewById(R.id.text);
        displayView.setTextView(mTextView);
                
        // Set the previous button
        mPrevButton = (Button) findViewById(R.id.buttonPrev);
        mPrevButton.setOnClickListener(this);
        displayView.setPrevButtonView(mPrevButton);
        
        // Set the next button
        mNextButton = (Button) findViewById(R.id.buttonNext);
        mNextButton.setOnClickListener(this);
        displayView.setNextButtonView(mNextButton);
        
        // Set the home button
        mHomeButton = (Button) findViewById(R.id.buttonHome);
        mHomeButton.setOnClickListener(this);
        displayView.setHomeButtonView(mHomeButton);
        
        // Set the menu button
        mMenuButton = (Button) findViewById(R.id.buttonMenu);
        mMenuButton.setOnClickListener(this);
        displayView.setMenuButtonView(mMenuButton);
        
        // Set the show button
        mShowButton = (Button) findViewById(R.id.buttonShow);
        mShowButton.setOnClickListener(this);
        displayView.setShowButtonView(mShowButton);
        
		// Get the screen density
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// Set the start state and start the thread with the player options
		displayThread.setState(DisplayView.STATE_RUNNING);
		displayThread.doStart(randomType, snapType, density, 
	    		vibrateType, clickType, playType, wordType);		
    }

	// Process on click events.
	public void onClick(View v) {

		if (mPrevButton.equals(v)) {
			displayThread.doPrev();
			playSound(SOUND_NAV,FAST_SOUND);
		} else if (mNextButton.equals(v)) {
			displayThread.doNext();
			playSound(SOUND_NAV,FAST_SOUND);
		} else if (mHomeButton.equals(v)) {
			playSound(SOUND_MENU,FAST_SOUND);
			Intent i = new Intent();
			i.putExtra("NAV", "MAIN");
			setResult(RESULT_OK,i);
			finish();
		} else if (mMenuButton.equals(v)) {
			playSound(SOUND_MENU,FAST_SOUND);
			openOptionsMenu();
		}  else if (mShowButton.equals(v)) {
			displayView.showNavigation();
		}
	}
	    
    @Override
    protected void onPause() {
        super.onPause();
        // pause game when Activity pauses
        displayView.getThread().pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
	@Override
    public void onDestroy(){
        super.onDestroy();
    }

}

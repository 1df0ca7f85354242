package com.cyvavel.kidspuzzleslite;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * Activity to set player preferences.
 * 
 */
public class Settings extends MainActivity 
	implements View.OnClickListener {

	/** determines if random selection of picture should be made **/
	private CheckBox cRandom;
	
	/** determines if snap should be set**/
	private CheckBox cSnap;
	
	/** determines if vibrate should be set**/
	private CheckBox cVibrate;
	
	/** determines if click should be set**/
	private CheckBox cClick;
	
	/** determines if play mode should be set**/
	private CheckBox cPlay;
	
	/** determines if word display should be set**/
	private CheckBox cWord;

	/** button to return home **/
	private Button mButtonNavHome;	
	
	/** button to open menu **/
	private Button mButtonNavMenu;
	
	/**
	 * Creation menu code.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	/**
	 * Handle menu prepare.
	 */
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * OnCreate Event handle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
        
        // Set the Random check button
        cRandom = (CheckBox) findViewById(R.id.check1);
        cRandom.setOnClickListener(this);
        
        // Set the Snap check button
        cSnap = (CheckBox) findViewById(R.id.check2);
        cSnap.setOnClickListener(this);
        
        // Set the Word check button
        cWord = (CheckBox) findViewById(R.id.check3);
        cWord.setOnClickListener(this);
        
        // Set the Click check button
        cClick = (CheckBox) findViewById(R.id.check4);
        cClick.setOnClickListener(this);
        
        // Set the Play check button
        cPlay = (CheckBox) findViewById(R.id.check5);
        cPlay.setOnClickListener(this);
        
        // Set the Vibrate check button
        cVibrate = (CheckBox) findViewById(R.id.check6);
        cVibrate.setOnClickListener(this);

        // Set the home button
        mButtonNavHome = (Button) findViewById(R.id.buttonNavHome);
        mButtonNavHome.setOnClickListener(this);
        
        // Set the menu button
        mButtonNavMenu = (Button) findViewById(R.id.buttonNavMenu);
        mButtonNavMenu.setOnClickListener(this);
		
		// Set the initial form selection values
		if (randomType == 1) {
			cRandom.setChecked(true); 
		}
		if (snapType == 1) {
			cSnap.setChecked(true); 
		}
		if (vibrateType == 1) {
			cVibrate.setChecked(true); 
		}
		if (clickType == 1) {
			cClick.setChecked(true); 
		}
		if (playType == 1) {
			cPlay.setChecked(true); 
		}
		if (wordType == 1) {
			cWord.setChecked(true); 
		}

	}

	// Process on click events.
	public void onClick(View v) {

		// Save the form values
		randomType = 0;
		snapType = 0;
		vibrateType = 0;
		clickType = 0;
		playType = 0;
		wordType = 0;

		if (cRandom.isChecked()) {
			randomType = 1;
		}
		if (cSnap.isChecked()) {
			snapType = 1;
		}
		if (cVibrate.isChecked()) {
			vibrateType = 1;
		}
		if (cClick.isChecked()) {
			clickType = 1;
		}
		if (cPlay.isChecked()) {
			playType = 1;
		}
		if (cWord.isChecked()) {
			wordType = 1;
		}
		
		// Check for button clicked
		if (mButtonNavHome.equals(v)) {
			playSound(SOUND_MENU,FAST_SOUND);
			finish();
		} else if (mButtonNavMenu.equals(v)) {
			playSound(SOUND_MENU,FAST_SOUND);
			openOptionsMenu();
		} 

		// Save the values for later use
		savePreferences();
	}
	    
    @Override
    protected void onPause() {
        super.onPause();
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

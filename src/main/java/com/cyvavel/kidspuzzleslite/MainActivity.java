/*
 * Serves as the home screen and as the base class that Display and Settings extend, so every
 * screen gets the same player flags, sound pool and options menu. onCreate loads the six 0/1
 * player flags from shared preferences, builds a sound pool keyed by the SOUND_ constants, then
 * inflates the main layout and wires its three buttons. Settings writes changed flags back through
 * savePreferences, and onResume reloads them so a screen picks up changes made elsewhere.
 * Subclasses call super.onCreate first and then replace the content view with their own layout.
 */
package com.cyvavel.kidspuzzleslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.HashMap;

/**
 * Main Activity to navigate the system.  Display presents the pictures,
 * Settings allows for setting player options and About displays application
 * related information.
 * 
 */
public class MainActivity extends Activity implements View.OnClickListener {
	
	/** preference file name. **/
	public static final String PREFS_FILE = "kidsPuzzlesfile";

	/** options menu constants. */
    private static final int MENU_ABOUT=0;  
    private static final int MENU_CLOSEAPP=1;  
    
    /** Dialog constants.*/
    private static final int DIALOG_APP_INFO = 0;
    
	/** Sound related variables. */
	protected static final float SLOW_SOUND = 0.5f;
	/**
	 * Playback rates passed to playSound; SoundPool accepts rates from 0.5 to 2.0, so SLOW_SOUND
	 * and FAST_SOUND sit at its limits.
	 */
	protected static final float NORM_SOUND = 1.0f;
	protected static final float FASTER_SOUND = 1.2f;
	protected static final float FAST_SOUND = 2.0f;
	/**
	 * Keys into soundsMap, not SoundPool sound ids; the real ids come back from load in onCreate.
	 */
	protected static final int SOUND_MENU = 1;
	protected static final int SOUND_ABOUT = 2;
	protected static final int SOUND_NAV = 3;
	protected SoundPool soundPool;
	private HashMap<Integer, Integer> soundsMap;

    /**
     * Main player variables.
     */
    int randomType = 0;
    /**
     * Each flag is 1 for on and 0 for off; package-private so Display can pass them to its thread
     * and Settings can overwrite them.
     */
    int snapType = 0;
    int vibrateType = 0;
    int clickType = 0;
    int playType = 0;
    int wordType = 0;

	/** views to the settings, menu and play buttons */
	private Button mButtonNavSettings;
	private Button mButtonNavMenu;
	private Button mButtonNavPlay;
		
	/**
	 * Creation menu code.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    menu.add(0, MENU_ABOUT,0,"About");
	    menu.add(0,MENU_CLOSEAPP,0,"Close App");
	    return true;
	}
	
	/**
	 * Create Dialog code
	 */
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    case DIALOG_APP_INFO:
	    	dialog = new AlertDialog.Builder(MainActivity.this)
		    .setIcon(R.drawable.icon)
		    .setTitle("Brainy Kids Puzzles Lite")
		    .setMessage(Html.fromHtml(
		    			"<small>" +
		    			"<b><font color='#ffb54d'>Company:</font></b> Sample Software LLC<br>" +
		    			"<b><font color='#ffb54d'>Website:</font></b> http://www.puzzles-app.example<br>" +
		    			"<b><font color='#ffb54d'>Credit for Images:</font></b> http://www.puzzles-app.example/credit.htm<br>" +
		    			"<b><font color='#ffb54d'>Version:</font></b> 1.0.3<br><br>" +
		    			"<b><font color='#ffb54d'>Support:</font></b> support@puzzles-app.example" +
		    			"</small>"
		    		))
		    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
		        // No action is needed here, because an AlertDialog button dismisses the dialog by
		        // itself.
		        public void onClick(DialogInterface dialog, int whichButton) {
		        }
		    })
		    .create();
	    	break;
	    default:
	    	dialog = null;
	    }
		   return dialog;
	}
	
	/**
	 * Handle menu prepare.
	 */
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	/**
	 * Menu display code.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    switch (item.getItemId()) {
	    // Brings the launcher's home screen to the front; this activity is not finished, only
	    // moved to the background.
	    case MENU_CLOSEAPP:
	    	Intent intent = new Intent(Intent.ACTION_MAIN);
	    	intent.addCategory(Intent.CATEGORY_HOME);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	startActivity(intent);
	    	break;
	    case MENU_ABOUT:
	    	playSound(SOUND_ABOUT,NORM_SOUND);
	    	showDialog(DIALOG_APP_INFO);
	    	break;
	    // Returning false for unknown ids lets the framework keep handling the item.
	    default:
	    	result = false;
	    }

		return result;		
	}	

    /**
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load any preferences
        loadPreferences();
                
        // create the sound pool and load the sounds
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundsMap = new HashMap<Integer, Integer>();
        // Each load returns an id at once while decoding continues in the background, so a play
        // request made just after start-up may be silent.
        soundsMap.put(SOUND_MENU, soundPool.load(this, R.raw.sound_menu, 1));
        soundsMap.put(SOUND_ABOUT, soundPool.load(this, R.raw.sound_about, 1));
        soundsMap.put(SOUND_NAV, soundPool.load(this, R.raw.sound_nav, 1));

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the content view
        setContentView(R.layout.main);
        setVolumeControlStream(
        		AudioManager.STREAM_MUSIC);

        // Set the settings, menu and play buttons
        mButtonNavSettings = (Button) findViewById(R.id.buttonNavSettings);
        mButtonNavSettings.setOnClickListener(this);
        mButtonNavMenu = (Button) findViewById(R.id.buttonNavMenu);
        mButtonNavMenu.setOnClickListener(this);
        mButtonNavPlay = (Button) findViewById(R.id.buttonNavPlay);
        mButtonNavPlay.setOnClickListener(this);
    }

	// Process on click events.
	public void onClick(View v) {

		// Play and Settings each start a new activity on top of this one, so the Back or Home
		// button returns here.
		if (mButtonNavPlay.equals(v)) {
			playSound(SOUND_MENU,FAST_SOUND);
			startActivity(new Intent(this, Display.class));
		} else if (mButtonNavSettings.equals(v)) {
			playSound(SOUND_MENU,FAST_SOUND);
			startActivity(new Intent(this, Settings.class));
		} else if (mButtonNavMenu.equals(v)) {
			playSound(SOUND_MENU,FAST_SOUND);
			openOptionsMenu();
		}
	}
    
    /**
     * Load the user preferences.
     */
    private void loadPreferences() {
    	SharedPreferences settings = getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);

    	// If not exists, set defaults
        randomType = settings.getInt("randomType", 0);
        // Defaults apply when a key is missing: random starts off and all other options start on.
        snapType = settings.getInt("snapType", 1);
        vibrateType = settings.getInt("vibrateType", 1);
       	clickType = settings.getInt("clickType", 1);
        playType = settings.getInt("playType", 1);
        wordType = settings.getInt("wordType", 1);
    }

    /**
     * Save the user preferences.
     */
    protected void savePreferences() {
    	SharedPreferences settings = getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
        editor.putInt("randomType", randomType);
        editor.putInt("snapType", snapType);
        editor.putInt("vibrateType", vibrateType);
        editor.putInt("clickType", clickType);
        editor.putInt("playType", playType);
        editor.putInt("wordType", wordType);
        // commit writes synchronously, so the values are on disk before onResume of the next
        // screen reads them.
        editor.commit();
    }
    
	/**
	 * Play common sounds.
	 * 
	 * @param sound - sound map key
	 * @param speed - specified speed
	 */
	protected void playSound(int sound, float speed){
		AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales playback to the user's music volume; for example, level 5 of a 15-step maximum
		// gives 5 / 15 ≈ 0.33 for both channels.
		float volume = streamVolumeCurrent / streamVolumeMax;
		// Only the three keys loaded in onCreate are present in soundsMap; play uses priority 1,
		// no loop, and the given rate.
		soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, speed);
	}    

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Reload preferences
        loadPreferences();        
    }
    
	@Override
    public void onDestroy(){
        super.onDestroy();
        // Frees the native sound resources; each subclass instance created its own pool in
        // onCreate, so each releases its own.
        soundPool.release();
    }    
    
}

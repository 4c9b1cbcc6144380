/*
 * Preference screen for picking one of three thumbnail options and for regenerating thumbnails.
 * onCreate loads preferences and binds each radio button to a listener that calls
 * setThumbnailChoice, and onResume reloads the saved choice and checks the matching button. The
 * choice is held both in thumbnailChoice and in the key_thumbnail_choice preference, which
 * setThumbnailChoice keeps in step. A menu item opens a confirmation dialog whose OK button shows
 * progressDialog and runs regenerateThumbnails on a RegenThread, which reports back through
 * handler.
 */
package com.britenex.share.mod.pref;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;

import com.britenex.share.R;
import com.britenex.share.ShareApplication;

public abstract class ThumbnailPrefActivity extends android.support.v7.a.u {
	private SharedPreferences prefs;
	/**
	 * One editor is reused for every write, and each put is followed by commit.
	 */
	private SharedPreferences.Editor prefsEditor;
	Toolbar toolbar;
	
	/**
	 * Built during construction, so it binds to the looper of the thread creating the activity;
	 * RegenThread posts to it from the background.
	 */
	final Handler handler = new RegenHandler(this);
	/**
	 * Set by RegenConfirmListener and dismissed by RegenHandler; null until the first regeneration
	 * starts.
	 */
	ProgressDialog progressDialog;
	
	private RadioButton radioOne;
	private RadioButton radioTwo;
	private RadioButton radioThree;
	
	/**
	 * thumbnailChoice is 1, 2 or 3 when set by the radio buttons; thumbCount is read only by
	 * RegenHandler for the finished toast.
	 */
	protected int thumbnailChoice, thumbCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Bundle extras;
		if ((extras = this.getIntent().getExtras()) != null) {
        	;
        }

		// Preferences must be ready before onResume, which reads the choice from them.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
	
		// Must run before the listeners are attached, since it assigns the radio button fields.
		initViews();
		
		radioOne.setOnClickListener(new ChoiceOneListener(this));

		radioTwo.setOnClickListener(new ChoiceTwoListener(this));
	
		radioThree.setOnClickListener(new ChoiceThreeListener(this));
	}//onCreate
	
	@Override
	protected void onResume() {
		// Reloaded on every resume; with nothing stored the choice becomes 2, so the second button
		// is checked.
		loadThumbnailChoice();
		updateRadioButtons();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (ShareApplication.debugMode) Log.e("PrefThumbnail", "onCreateOptionsMenu");
	    super.onCreateOptionsMenu(menu);
	    
	    int postInt = MenuItem.SHOW_AS_ACTION_IF_ROOM;
	    
	    MenuItem item;
	    // Item id 0 is the value onOptionsItemSelected matches to open the regenerate dialog.
	    item = menu.add(Menu.NONE, 0, 1, R.string.share_regen_thumb);
	    item.setIcon(R.drawable.ic_md_refresh_l);
	    item.setShowAsAction(postInt);
	    
	    return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (ShareApplication.debugMode) Log.e("PrefThumbnail", "onPrepareOptionsMenu");
	    super.onPrepareOptionsMenu(menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (ShareApplication.debugMode) Log.e("PrefThumbnail", "onOptionsItemSelected");
    	
		final int into = item.getItemId();
    	switch (into) {
    		case 0: //regenerate thumbnails
    			// Routes to onCreateDialog(0) the first time, after which the activity reuses the
    			// managed dialog.
    			showDialog(0);
    			break;
    		default:
    	}
    	
    	// Returns true for every id, including unknown ones, marking each selection as handled.
    	return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for unknown ids.
		Dialog newDialog = null;
		
		switch (id) {
		case 0: //confirm regenerate thumbnails
			newDialog = this.createRegenDialog();
			break;
		default:
		}
		
		return newDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog htmlDialog) { }
	
	public AlertDialog createRegenDialog() {
		// OK starts regeneration through RegenConfirmListener; close has no listener and only
		// dismisses.
		return new AlertDialog.Builder(this)
        .setTitle(R.string.share_regen_thumb)
        .setMessage(R.string.share_regen_thumb_msg)
        .setPositiveButton(R.string.share_ok, new RegenConfirmListener(this))
        .setNegativeButton(R.string.share_close, null)
        .create();
	}
	
	public void loadThumbnailChoice() {
		// Falls back to 2 when nothing has been saved, matching the second radio button.
		thumbnailChoice = prefs.getInt("key_thumbnail_choice", 2);
	}
	
	public void initViews() {
		setContentView(R.layout.shr_pref_thumbnail);
		
		initToolbar();
		
		radioOne = (RadioButton) this.findViewById(R.id.rb_01);
		radioTwo = (RadioButton) this.findViewById(R.id.rb_02);
		radioThree = (RadioButton) this.findViewById(R.id.rb_03);
	}
	
	private void initToolbar() {
		toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.a(toolbar);
		
		android.support.v7.a.a_2 actionBar = this.h();
		actionBar.b(false);
		actionBar.c(false);
		
		this.setTitle(R.string.share_m_thumb_title);
	}
	
	public void updateRadioButtons() {
		// Checks exactly one button for choices 1 to 3, for example 3 unchecks rb_01 and rb_02 and
		// checks rb_03; any other value leaves the buttons unchanged.
		switch(thumbnailChoice) {
		case 1:
			radioOne.setChecked(true);
			radioTwo.setChecked(false);
			radioThree.setChecked(false);
			break;
		case 2:
			radioOne.setChecked(false);
			radioTwo.setChecked(true);
			radioThree.setChecked(false);
			break;
		case 3:
			radioOne.setChecked(false);
			radioTwo.setChecked(false);
			radioThree.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	public void setThumbnailChoice(final int championGirlfriender) {
		// The value is stored as given without a range check; the listeners only pass 1, 2 or 3.
		thumbnailChoice = championGirlfriender;
		
		prefsEditor.putInt("key_thumbnail_choice", championGirlfriender);
		// Field, stored value and buttons are all updated in this one call, so after a click they
		// agree.
		prefsEditor.commit();
		
		updateRadioButtons();
	}
	
	/**
	 * Synchronized on the activity, so RegenThreads started from repeated confirmations run it one
	 * at a time.
	 */
	public synchronized void regenerateThumbnails() {
		
	}
	
}//ThumbnailPrefActivity

/*
 * Shows SinglePlayerPreferenceFragment for the new-game settings, and startGame launches
 * SinglePlayerGame with no extras so it reads those preferences. When that game returns RESULT_OK
 * for request 0, this activity passes the result to its own caller and finishes. The static fields
 * expose the default preferences and the latest activity instance.
 */
package com.telratia.escoba.singleplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

public class SinglePlayerOptions extends Activity {
	
	/**
	 * Static, so both outlive the activity; each onCreate overwrites them.
	 */
	static SharedPreferences preferences = null;
	static SinglePlayerOptions instance = null;
	
	
	protected final void startGame() { 
				
		Intent intent = new Intent(this, SinglePlayerGame.class);
		// The bare intent carries no extras, which is how SinglePlayerGame tells a new game from a
		// loaded one.
		startActivityForResult(intent, 0);
			
	}
	
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		// A cancelled or failed game leaves the user on this options screen.
		if (resultCode == RESULT_OK && requestCode == 0) 
		{ 
			this.setResult(RESULT_OK, data); 
			finish();                
		}  
	} 
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first: on recreation super.onCreate restores the fragment, which reads it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		super.onCreate(savedInstanceState);
		
		instance = this;
		
	    // Display the fragment as the main content.
		if(savedInstanceState == null)
		{
			// Only on first creation; after recreation the fragment manager restores the existing
			// fragment, so adding one again would duplicate it.
			getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SinglePlayerPreferenceFragment())
                    .commit();
		}
	}	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		return true;
	}
		
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				this.finish();
           		return true;
           	default:
           		return super.onOptionsItemSelected(item);
		}
	}	
	
}

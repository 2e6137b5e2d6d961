/*
 * Shows the single player game preferences with a start button, and keeps each list preference's
 * summary as a fixed label followed by its current value. Summaries are set once in onCreate.
 * After that, onSharedPreferenceChanged refreshes them, but only while the fragment is resumed,
 * because the listener is registered on SinglePlayerOptions.preferences in onResume and removed in
 * onPause. Game mode, player count and score show the stored value string, while difficulty shows
 * the entry text of the selected item.
 */
package com.telratia.escoba.singleplayer;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telratia.escoba.R;

public final class SinglePlayerPreferenceFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.sp_game_preferences);
	    
	    final ListPreference gameMode = (ListPreference) findPreference("pref_sp_game_mode");
	    final String gameModeSummary = getResources().getString(R.string.game_mode_summ);
	    // A missing key reads as an empty string, which leaves the summary as the label alone.
	    gameMode.setSummary(gameModeSummary + SinglePlayerOptions.preferences.getString("pref_sp_game_mode", ""));
	    
	    final ListPreference numPlayers = (ListPreference) findPreference("pref_sp_num_players");
	    final String numPlayersSummary = getResources().getString(R.string.num_players_summ);
	    numPlayers.setSummary(numPlayersSummary + SinglePlayerOptions.preferences.getString("pref_sp_num_players", ""));
	    
	    final ListPreference difficulty = (ListPreference) findPreference("pref_sp_difficulty");
	    final String difficultySummary = getResources().getString(R.string.difficulty_summ);
	    // Difficulty shows the selected item's entry text rather than its stored value.
	    difficulty.setSummary(difficultySummary + difficulty.getEntry());
	    
	    final ListPreference score = (ListPreference) findPreference("pref_sp_score");
	    final String scoreSummary = getResources().getString(R.string.score_summ);
	    score.setSummary(scoreSummary + SinglePlayerOptions.preferences.getString("pref_sp_score", ""));
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The fragment's whole view is this layout, and its button is wired to a
		// StartButtonListener.
		final View thisView = inflater.inflate(R.layout.sp_plus_start_button, null);
        final Button startButton = (Button)thisView.findViewById(R.id.sp_start_button);
        
        startButton.setOnClickListener(new StartButtonListener(this));
        return thisView;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onPause() {
		super.onPause();
		// Listening only between onResume and onPause limits summary updates to the resumed
		// fragment, so these two calls must stay paired.
		SinglePlayerOptions.preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onResume() {
		super.onResume();
		SinglePlayerOptions.preferences.registerOnSharedPreferenceChangeListener(this);
    }

	@SuppressWarnings("deprecation")
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sPrefs, String key) {

		// Game mode is tested with its own if, ahead of the else-if chain for the other keys.
		// Since a key can match only one name, at most one summary changes per call.
		if (key.equals("pref_sp_game_mode")) {
			Preference gameMode = findPreference(key);			
			String gameModeSummary = getResources().getString(R.string.game_mode_summ);    
		    gameMode.setSummary(gameModeSummary + sPrefs.getString(key, ""));
		}
		
	    if (key.equals("pref_sp_num_players")) {
	    	Preference numPlayers = findPreference(key);			
			String numPlayersSummary = getResources().getString(R.string.num_players_summ);    
		    numPlayers.setSummary(numPlayersSummary + sPrefs.getString(key, ""));
	    	
	    } else if (key.equals("pref_sp_difficulty")) {	    	
	      // Like onCreate, difficulty re-reads the preference's entry instead of taking the raw
	      // value from sPrefs.
	      ListPreference difficulty = (ListPreference) findPreference("pref_sp_difficulty");
	      String difficultySummary = getResources().getString(R.string.difficulty_summ);  
	      difficulty.setSummary(difficultySummary + difficulty.getEntry());
	      
	    } else if (key.equals("pref_sp_score")) {	    	
		    Preference score = findPreference(key);			
		    String scoreSummary = getResources().getString(R.string.score_summ);    
		    score.setSummary(scoreSummary + sPrefs.getString(key, ""));
		}
	}
}

/*
 * Click handler for the preference screen's start button; each click calls startGame on the static
 * SinglePlayerOptions.instance.
 */
package com.telratia.escoba.singleplayer;

import android.view.View;
import android.view.View.OnClickListener;

final class StartButtonListener implements OnClickListener {
	
	final SinglePlayerPreferenceFragment fragment;
	
	StartButtonListener(SinglePlayerPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		SinglePlayerOptions.instance.startGame();
    }    
}

/*
 * List adapter that binds cursor columns into row_sp_game rows and gives the rows alternating
 * background selectors. It is built with no cursor, so rows appear only after one is supplied.
 */
package com.telratia.escoba.singleplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.telratia.escoba.R;

final class GameListAdapter extends SimpleCursorAdapter {
	
	final SinglePlayerMain activity;
	
	public GameListAdapter(SinglePlayerMain activity, Context context, String[]  from, int[] to) {
        super(context, R.layout.row_sp_game, null, from, to, 0);
        this.activity = activity;
    }
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view = super.getView(position, convertView, parent);
		
		// Odd positions get selector1 and even ones get selector2; for example, row 3 gets
		// selector1.
		if (position%2 == 1) { 
			view.setBackgroundResource(R.xml.row_sp_selector1);
		} else { 
			view.setBackgroundResource(R.xml.row_sp_selector2);
		}
		return view;
	}
}

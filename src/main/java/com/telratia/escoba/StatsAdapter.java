/*
 * Feeds a fragment's statRows to its list, one title and value row per pair. Every method reads
 * the fragment's current statRows field, so after notifyDataSetChanged it picks up the list the
 * fragment has rebuilt.
 */
package com.telratia.escoba;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class StatsAdapter extends BaseAdapter {
	final StatisticsFragment fragment;
	
	StatsAdapter(StatisticsFragment statisticsFragment) {
		super();
		fragment = statisticsFragment;
	}
	
    @Override
    public final int getCount() {
    	return fragment.statRows.size();
    }
    
    @Override
    public final Object getItem(int position) {
    	return fragment.statRows.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
    	return position;
    }
    
    /**
     * No row is ever enabled, so rows cannot be selected or clicked.
     */
    @Override
    public final boolean isEnabled(int position) {
    	return false;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	View row = null;
    	if ( convertView == null ) {
    		LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        row = inflater.inflate(R.layout.row_statistics, null);
    	} else {
    		row = convertView;
    	}
        // Each element is cast to Pair and both halves to CharSequence; populateStats stores
        // Strings there.
        Pair result = (Pair)fragment.statRows.get(position);
        TextView title = (TextView)row.findViewById(R.id.stats_title_label);
        title.setText((CharSequence)result.first);
        TextView value = (TextView)row.findViewById(R.id.stats_value_label);
        value.setText((CharSequence)result.second);
        // Alternates row colours: even positions such as 0 get dark_green and odd ones such as 1
        // get emerald_green. The colour is set on every call because a recycled row keeps its old
        // colour.
        if ( position % 2 == 1 ) {
        	row.setBackgroundColor(fragment.getResources().getColor(R.color.emerald_green));
        } else {
        	row.setBackgroundColor(fragment.getResources().getColor(R.color.dark_green));
        }
        return row;
    }
}

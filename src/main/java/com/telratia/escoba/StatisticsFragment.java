/*
 * Shows one page of saved game statistics as a read-only list. onCreate reads the page number that
 * newInstance stored in the arguments. onActivityCreated then picks a preference store by that
 * number, builds statRows from it and attaches a StatsAdapter, which reads statRows straight from
 * this fragment. resetStats empties the same store, rebuilds the rows, which then all fall back to
 * 0, and tells the adapter to redraw.
 */
package com.telratia.escoba;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class StatisticsFragment extends ListFragment {

	 /**
	  * Page number from the arguments; 0 picks the "statistics" store, and any other value picks
	  * "desescoba_statistics".
	  */
	 int position;
	 SharedPreferences preferences;
	 StatsAdapter adapter;
	 /**
	  * Pairs of label and value strings in display order. Each populateStats call replaces this
	  * with a new list, and StatsAdapter reads the field on every call, so it sees the new list.
	  */
	 List statRows;

	 /**
	  * Builds the rows from counters in preferences, reading each missing key as 0, so preferences
	  * must be set before this runs.
	  */
	 private void populateStats() {
	 	
		float winningRatio = 0;
		float escobasPerGame;
		float renunciosPerGame;
		float cardsPerRound;
		float orosPerRound;
		float sevenPerRound;
		float sevenOrosPerRound;
		// Keeps up to two decimals, drops trailing zeros and uses the default locale's separator,
		// so 1.666 shows as 1.67 and 2.0 shows as 2.
		DecimalFormat format = new DecimalFormat("#.##");
		// Per-game averages are divided only when at least one game was played; float division by
		// zero would give NaN or Infinity, so 0 is shown instead.
		if ( preferences.getInt("played_games", 0) != 0 ) {
			// Example: 3 games won of 4 played gives 0.75 * 100 = 75, which is shown as "75%".
			winningRatio = ((float) preferences.getInt("won_games", 0)  / preferences.getInt("played_games", 0)) * 100;
			escobasPerGame = (float) preferences.getInt("escobas", 0) / preferences.getInt("played_games", 0);
			renunciosPerGame = (float) preferences.getInt("renuncios", 0) / preferences.getInt("played_games", 0);
		} else {
			winningRatio = 0;
			escobasPerGame = 0;
			renunciosPerGame = 0;
		}
		// Per-round averages use the same guard on played_rounds.
		if ( preferences.getInt("played_rounds", 0) != 0 ) {
			cardsPerRound = (float) preferences.getInt("total_cards", 0) / preferences.getInt("played_rounds", 0);
			orosPerRound = (float) preferences.getInt("total_oros", 0) / preferences.getInt("played_rounds", 0);
			sevenPerRound = (float) preferences.getInt("total_sevens", 0) / preferences.getInt("played_rounds", 0);
			// Divides seven_oros_won_rounds, the count also shown as a plain row below, by played
			// rounds.
			sevenOrosPerRound = (float) preferences.getInt("seven_oros_won_rounds", 0) / preferences.getInt("played_rounds", 0);
		} else {
			cardsPerRound = 0;
			orosPerRound = 0;
			sevenPerRound = 0;
			sevenOrosPerRound = 0;
		}
	
		// The order rows are added here is the order shown on screen, and the adapter colours rows
		// by that index.
		statRows = new ArrayList();
		statRows.add(new Pair(getResources().getString(R.string.stats_played_games), String.valueOf(preferences.getInt("played_games", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_won_games), String.valueOf(preferences.getInt("won_games", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_lost_games), String.valueOf(preferences.getInt("lost_games", 0))));
		// The ratio is formatted first, and the percent sign is appended after.
		statRows.add(new Pair(getResources().getString(R.string.stats_ratio_won), 
				String.valueOf(format.format(winningRatio)) + "%"));
		statRows.add(new Pair(getResources().getString(R.string.stats_played_rounds), String.valueOf(preferences.getInt("played_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_won_rounds), String.valueOf(preferences.getInt("won_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_tiebreak_rounds), String.valueOf(preferences.getInt("tiebreak_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_total_score), String.valueOf(preferences.getInt("total_score", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_escobas), String.valueOf(preferences.getInt("escobas", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_init_escobas), String.valueOf(preferences.getInt("init_escobas", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_init_doble_escobas), String.valueOf(preferences.getInt("init_doble_escobas", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_ratio_escobas), String.valueOf(format.format(escobasPerGame))));
		statRows.add(new Pair(getResources().getString(R.string.stats_cards_rounds), String.valueOf(preferences.getInt("card_won_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_oros_rounds), String.valueOf(preferences.getInt("oros_won_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_sevens_rounds), String.valueOf(preferences.getInt("sevens_won_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_seven_oros_rounds), String.valueOf(preferences.getInt("seven_oros_won_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_cards_bonus), String.valueOf(preferences.getInt("card_bonus_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_oros_bonus), String.valueOf(preferences.getInt("oros_bonus_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_sevens_bonus), String.valueOf(preferences.getInt("sevens_bonus_rounds", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_total_cards), String.valueOf(preferences.getInt("total_cards", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_total_oros), String.valueOf(preferences.getInt("total_oros", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_total_sevens), String.valueOf(preferences.getInt("total_sevens", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_ratio_cards), String.valueOf(format.format(cardsPerRound))));
		statRows.add(new Pair(getResources().getString(R.string.stats_ratio_oros), String.valueOf(format.format(orosPerRound))));
		statRows.add(new Pair(getResources().getString(R.string.stats_ratio_sevens), String.valueOf(format.format(sevenPerRound))));
		statRows.add(new Pair(getResources().getString(R.string.stats_ratio_seven_oros), String.valueOf(format.format(sevenOrosPerRound))));
		statRows.add(new Pair(getResources().getString(R.string.stats_renuncios), String.valueOf(preferences.getInt("renuncios", 0))));
		statRows.add(new Pair(getResources().getString(R.string.stats_ratio_renuncios), String.valueOf(format.format(renunciosPerGame))));
	}
	 
	 /**
	  * Stores the page number under "val" in the arguments, which the framework keeps when it
	  * recreates the fragment, so onCreate can read it back.
	  */
	 static StatisticsFragment newInstance(int fragmentNum) {
		Log.d("Statistics", "Init statistics fragment " + fragmentNum);
		StatisticsFragment pageFragment = new StatisticsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("val", fragmentNum);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
	/**
	 * Inflates without attaching to container, because the fragment manager adds the returned view
	 * itself.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Statistics", "On Create View: Fragment Number: " + position);
		// Inflate the layout container.
        return inflater.inflate(R.layout.statistics_page, container, false);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the page defaults to 1, which selects the desescoba store.
		position = getArguments() != null ? getArguments().getInt("val") : 1;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("Statistics", "On Activity Created: Fragment Number: " + position);
		// Restore preferences
		if ( position == 0 ) {	// Principal statistics
			// MODE_PRIVATE limits the store to this app; both stores are read with the same keys
			// by populateStats.
			preferences = getActivity().getSharedPreferences("statistics", Context.MODE_PRIVATE);
		} else {
			preferences = getActivity().getSharedPreferences("desescoba_statistics", Context.MODE_PRIVATE);
		}
		// Rows must exist before the adapter is set, because the adapter's getCount dereferences
		// statRows.
		populateStats();
		adapter = new StatsAdapter(this);
        setListAdapter(adapter);
	}
	
	/**
	 * Valid only after onActivityCreated has set preferences and adapter. Clears only this page's store.
	 */
	public final void resetStats() {
		Log.d("Statistics", "Resetting stats for position " + position);
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously, so populateStats below reads the emptied store and every
		// count and ratio shows 0.
		editor.clear();
		editor.commit();
		populateStats();
		// The adapter holds the fragment rather than the list, so notifying it is enough to show
		// the rebuilt rows.
		adapter.notifyDataSetChanged();
	}
}

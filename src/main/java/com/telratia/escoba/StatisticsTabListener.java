/*
 * Moves the statistics pager to the page that matches a selected action bar tab; reselecting or
 * leaving a tab needs no action.
 */
package com.telratia.escoba;

import android.app.ActionBar;
import android.app.FragmentTransaction;

final class StatisticsTabListener implements ActionBar.TabListener {

        final Statistics statistics;

        StatisticsTabListener(Statistics stats) {
                statistics = stats;
        }

        @Override
        public final void onTabReselected(ActionBar.Tab tab,
                        FragmentTransaction fragmenttransaction) {

        }

        @Override
        public final void onTabSelected(ActionBar.Tab tab,
                        FragmentTransaction fragmenttransaction) {
                // The page listener then selects this same tab again, which only reaches the empty
                // onTabReselected, so the two listeners do not call each other in a loop.
                statistics.pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public final void onTabUnselected(ActionBar.Tab tab,
                        FragmentTransaction fragmenttransaction) {

        }
}

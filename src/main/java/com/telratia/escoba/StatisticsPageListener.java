package com.telratia.escoba;

import android.support.v4.view.ay;

/**
 * Keeps the selected action bar tab on the index it is given.
 */
final class StatisticsPageListener extends ay {

        final Statistics statistics;

        StatisticsPageListener(Statistics stats) {
                statistics = stats;
        }

        @Override
        public final void a(int i) {
                statistics.getActionBar().setSelectedNavigationItem(i);
        }
}

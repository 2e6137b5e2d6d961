/*
 * Keeps the action bar tab in step with the pager: each time a page is selected, by a swipe or
 * otherwise, the tab with the same index is selected.
 */
package com.telratia.escoba;

import android.support.v4.view.ViewPager;

final class StatisticsPageListener extends ViewPager.SimpleOnPageChangeListener {

        final Statistics statistics;

        StatisticsPageListener(Statistics stats) {
                statistics = stats;
        }

        @Override
        public final void onPageSelected(int i) {
                statistics.getActionBar().setSelectedNavigationItem(i);
        }
}

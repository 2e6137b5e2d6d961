/*
 * Gives the statistics pager one StatisticsFragment per page, built from the page index. The
 * fragment pager adapter base keeps created fragments in the fragment manager and calls getItem
 * only when a page has no fragment yet.
 */
package com.telratia.escoba;

import android.support.v4.app.Fragment;
import android.util.Log;

public final class StatisticsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

    public StatisticsPagerAdapter(android.support.v4.app.FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int i)
    {
        Log.d("Statistics", (new StringBuilder("Getting item ")).append(i).toString());
        return StatisticsFragment.newInstance(i);
    }

    // Two pages: escoba and desescoba
    @Override
    public final int getCount()
    {
        return 2;
    }
}

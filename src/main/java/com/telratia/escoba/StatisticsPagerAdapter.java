package com.telratia.escoba;

import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Supplies the statistics pages, building a new StatisticsFragment for each index it is given.
 */
public final class StatisticsPagerAdapter extends android.support.v4.app.r
{

    public StatisticsPagerAdapter(android.support.v4.app.m fragmentManager)
    {
        super(fragmentManager);
    }

    @Override
    public final Fragment a(int i)
    {
        Log.d("Statistics", (new StringBuilder("Getting item ")).append(i).toString());
        return StatisticsFragment.newInstance(i);
    }
}

/*
 * Statistics screen with two pages, escoba and desescoba, shown in a ViewPager and mirrored by two
 * action bar tabs. Choosing a tab moves the pager, and swiping to a page selects its tab. The
 * reset menu item opens a single-choice dialog; ResetChoiceListener stores the choice in
 * selectedResetOption, and ResetClickListener acts on it by calling resetPage for each chosen
 * page.
 */
package com.telratia.escoba;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

public class Statistics extends android.support.v4.app.FragmentActivity
{

    /**
     * Index of the reset dialog choice: 0 for all, 1 for escoba, 2 for desescoba.
     */
    int selectedResetOption;
    StatisticsPagerAdapter pagerAdapter;
    /**
     * Package-visible so the tab listener can move the pager directly.
     */
    ViewPager pager;

    // Looks up the pager's fragment for the given page by its tag and resets it if its view exists
    void resetPage(int position)
    {
        StatisticsFragment statisticsfragment = (StatisticsFragment)getSupportFragmentManager().findFragmentByTag((new StringBuilder()).append("android:switcher:2131427358:").append(position).toString());
        // A page that was never created, or whose view is gone, is skipped, so a reset only
        // touches pages that currently have a view.
        if(statisticsfragment != null && statisticsfragment.getView() != null)
            statisticsfragment.resetStats();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.statistics_pager);
        pagerAdapter = new StatisticsPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.statistics_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new StatisticsPageListener(this));
        ActionBar actionbar = getActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        StatisticsTabListener statisticstablistener = new StatisticsTabListener(this);
        // Tabs are added in page order, so a tab's position equals its page index for both the tab
        // listener and the page listener.
        actionbar.addTab(actionbar.newTab().setText(R.string.escoba_mode).setTabListener(statisticstablistener));
        actionbar.addTab(actionbar.newTab().setText(R.string.desescoba_mode).setTabListener(statisticstablistener));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.statistics, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        switch(menuitem.getItemId())
        {
        default:
            flag = super.onOptionsItemSelected(menuitem);
            break;

        case android.R.id.home: 
            finish();
            flag = true;
            break;

        case R.id.action_stats_reset: 
            CharSequence acharsequence[] = {
                getResources().getString(R.string.stats_all_choice), getResources().getString(R.string.escoba_mode), getResources().getString(R.string.desescoba_mode)
            };
            // Must match the preselected item 0 given to setSingleChoiceItems, because pressing OK
            // without tapping a choice sends no choice event.
            selectedResetOption = 0;
            (new AlertDialog.Builder(this)).setTitle(getString(R.string.alert_reset_stats)).setPositiveButton(android.R.string.ok, new ResetClickListener(this)).setNegativeButton(android.R.string.cancel, null).setSingleChoiceItems(acharsequence, 0, new ResetChoiceListener(this)).show();
            flag = true;
            break;
        }
        return flag;
    }
}

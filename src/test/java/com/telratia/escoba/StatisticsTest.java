/*
 * Robolectric test of the Statistics screen. Counters in two SharedPreferences files must show on
 * two tabbed pages with derived ratios and alternating row colours. Tabs and pager must stay in
 * step, and a reset dialog must clear only the chosen file. value finds a page's fragment by its
 * pager tag and reads the text shown in a row. reset drives the menu item, the list choice and a
 * button.
 */
package com.telratia.escoba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.widget.ListView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static SharedPreferences counters(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each pager-made fragment has a tag that ends in its page index; every page has 28 rows, each
     * a Pair whose second part is the shown text.
     */
    private static String value(Statistics statistics, int page, int row) {
        StatisticsFragment fragment = (StatisticsFragment) statistics.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131427358:" + page);
        ListAdapter rows = fragment.getListAdapter();
        assertEquals(28, rows.getCount());
        return (String) ((Pair) rows.getItem(row)).second;
    }

    private static void reset(Statistics statistics, int choice, int button) {
        shadowOf(statistics).clickMenuItem(R.id.action_stats_reset);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(choice);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesShowTheCountersAndResetClearsTheChosenOnes() {
        // The ratio rows checked below come from these values: 2 over 3 shows as 66.67% and 0.67,
        // and 100 over 7 as 14.29, rounded to two places.
        counters("statistics").edit().putInt("played_games", 3).putInt("won_games", 2).putInt("escobas", 2)
                .putInt("played_rounds", 7).putInt("total_cards", 100).commit();
        // The second file holds only won games, so its page has nothing played and its ratios must
        // come out as zero.
        counters("desescoba_statistics").edit().putInt("won_games", 4).commit();
        Statistics statistics = Robolectric.buildActivity(Statistics.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(2, statistics.getActionBar().getTabCount());
        assertEquals("3", value(statistics, 0, 0));
        assertEquals("66.67%", value(statistics, 0, 3));
        assertEquals("0.67", value(statistics, 0, 11));
        assertEquals("14.29", value(statistics, 0, 22));
        assertEquals("0", value(statistics, 0, 27));
        ListView rows = ((StatisticsFragment) statistics.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131427358:0")).getListView();
        // Adjacent rows must differ in background colour.
        assertNotEquals(((ColorDrawable) rows.getAdapter().getView(0, null, rows).getBackground()).getColor(),
                ((ColorDrawable) rows.getAdapter().getView(1, null, rows).getBackground()).getColor());
        // Nothing played: ratios are 0, not NaN
        assertEquals("4", value(statistics, 1, 1));
        assertEquals("0%", value(statistics, 1, 3));
        assertEquals("0", value(statistics, 1, 23));

        // Tabs and pages follow each other
        statistics.getActionBar().setSelectedNavigationItem(1);
        assertEquals(1, statistics.pager.getCurrentItem());
        statistics.pager.setCurrentItem(0);
        assertEquals(0, statistics.getActionBar().getSelectedNavigationIndex());

        // The negative button must change nothing. Choice 1 clears the file behind page 0 and
        // leaves page 1 alone, and choice 0 then clears page 1's counters.
        reset(statistics, 1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, counters("statistics").getInt("played_games", 0));
        reset(statistics, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, counters("statistics").getInt("played_games", 0));
        // The pages show the cleared values without the screen being reopened, so a reset
        // refreshes the shown rows.
        assertEquals("0", value(statistics, 0, 0));
        assertEquals("4", value(statistics, 1, 1));
        reset(statistics, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", value(statistics, 1, 1));

        shadowOf(statistics).clickMenuItem(android.R.id.home);
        assertTrue(statistics.isFinishing());
    }
}

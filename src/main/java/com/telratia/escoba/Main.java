/*
 * Dashboard activity. On creation it loads default preference values and gives each of six buttons
 * its own small click listener, which starts a screen or opens the store listing. The options menu
 * comes from a menu resource, and item handling is passed to MenuHelper, which covers settings,
 * rules, how-to and about.
 */
package com.telratia.escoba;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

public class Main extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {

                super.onCreate(savedInstanceState);
                setContentView(R.layout.main_dashboard);

                // With false, the XML defaults are applied only the first time, so values the user
                // has already changed are kept; this runs before any screen that reads these
                // preferences can be opened.
                PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

                ((Button) findViewById(R.id.button_single_player)).setOnClickListener(
                                new SinglePlayerClickListener(this));

                ((Button) findViewById(R.id.button_statistics)).setOnClickListener(
                                new StatisticsClickListener(this));

                ((Button) findViewById(R.id.button_settings)).setOnClickListener(
                                new SettingsClickListener(this));

                ((Button) findViewById(R.id.button_how_to_play)).setOnClickListener(
                                new HowToClickListener(this));

                ((Button) findViewById(R.id.button_game_rules)).setOnClickListener(
                                new RulesClickListener(this));

                ((Button) findViewById(R.id.button_rate)).setOnClickListener(
                                new RateClickListener(this));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                getMenuInflater().inflate(R.menu.main, menu);
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                boolean handled = MenuHelper.handleMenuItem(this, item);

                // Items MenuHelper does not recognise fall through to the platform's default
                // handling.
                return handled ? true : super.onOptionsItemSelected(item);
        }
}

/*
 * Checks a new player name before it is saved. A name that is empty or only whitespace is refused
 * with a long toast, and returning false tells the preference not to store it.
 */
package com.telratia.escoba;

import android.preference.Preference;
import android.widget.Toast;

final class NameChangeListener implements Preference.OnPreferenceChangeListener {

        private final SettingsFragment fragment;

        NameChangeListener(SettingsFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public final boolean onPreferenceChange(Preference preference,
                        Object newValue) {

                boolean accepted = true;
                String playerName = (String) newValue;

                // trim strips characters up to space from both ends, so three spaces become empty
                // and are refused, while " x " passes and is stored with its spaces here.
                if (playerName.trim().isEmpty()) {
                        Toast.makeText(preference.getContext(),
                                        R.string.pref_player_name_empty, Toast.LENGTH_LONG).show();
                        accepted = false;
                }

                return accepted;
        }
}

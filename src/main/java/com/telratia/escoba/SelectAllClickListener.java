/*
 * When the player name preference is tapped, this makes its edit field select all of its text, so
 * typing replaces the old name instead of adding to it.
 */
package com.telratia.escoba;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.EditText;

final class SelectAllClickListener implements Preference.OnPreferenceClickListener {

        private final SettingsFragment fragment;

        SelectAllClickListener(SettingsFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
                EditText field = ((EditTextPreference) preference).getEditText();
                // Keeps select-all for any later time the field gains focus.
                field.setSelectAllOnFocus(true);
                // The dialog has already focused the field, so select it now too
                field.selectAll();
                return true;
        }
}

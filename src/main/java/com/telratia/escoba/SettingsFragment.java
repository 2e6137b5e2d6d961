/*
 * Preference screen for the game. It loads the preference XML, shows the stored player name as
 * that entry's summary, and limits name input to 15 characters with no spaces. It shows the stored
 * picture file as the picture entry's icon. While resumed, it listens for preference changes and
 * refreshes the name summary, after trimming, or the picture icon. Every read goes through
 * Settings.prefs, so the Settings activity must set that field before this fragment is created.
 */
package com.telratia.escoba;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class SettingsFragment extends PreferenceFragment implements
                SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                addPreferencesFromResource(R.xml.preferences);

                Preference namePreference = (Preference) findPreference("pref_player_name");
                // A name that was never set gives an empty summary.
                String playerName = Settings.prefs.getString("pref_player_name",
                                "");
                namePreference.setSummary(playerName);

                // LengthFilter caps the field at 15 characters, and NoSpaceFilter then throws away
                // any inserted text that contains a space.
                InputFilter filters[] = new InputFilter[2];
                filters[0] = new InputFilter.LengthFilter(15);
                filters[1] = new NoSpaceFilter(this);
                ((EditTextPreference) namePreference).getEditText().setFilters(
                                filters);

                namePreference
                                .setOnPreferenceClickListener(new SelectAllClickListener(this));

                namePreference
                                .setOnPreferenceChangeListener(new NameChangeListener(this));

                Preference picturePreference = (Preference) findPreference("pref_picture");
                String picturePreferenceLocation = Settings.prefs.getString(
                                "pref_picture", "");
                // An empty or unreadable path makes decodeFile return null, and the icon is then
                // built around that null bitmap.
                Bitmap localBitmap = BitmapFactory.decodeFile(picturePreferenceLocation);
                picturePreference.setIcon(new BitmapDrawable(getResources(),
                                localBitmap));
        }

        @Override
        public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
                // The custom layout must contain a ListView with id android:id/list, which
                // PreferenceFragment fills with the preferences.
                return inflater.inflate(R.layout.settings, null);
        }

        @Override
        public final void onPause() {
                super.onPause();
                // Paired with the registration in onResume, so changes are handled only while this
                // screen is in the foreground.
                Settings.prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onResume() {
                super.onResume();
                Settings.prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onSharedPreferenceChanged(
                        SharedPreferences sharedPreferences, String key) {

                if (key.equals("pref_player_name")) {
                        EditTextPreference editTextPreference = (EditTextPreference) findPreference(key);
                        // If trimming changes the text, saving it notifies this listener once
                        // more; that second pass has nothing left to trim, so the updates stop.
                        editTextPreference.setText(editTextPreference.getText()
                                        .trim());
                        // The summary is read back from storage, so it shows the stored, trimmed
                        // value.
                        editTextPreference
                                        .setSummary(sharedPreferences
                                                        .getString(key, ""));
                }
                else if (key.equals("pref_sound") || key.equals("pref_music")
                                || key.equals("pref_vibrate")) {
                        // Sound, music and vibrate changes need no visible update on this screen.
                        return;
                }
                else if (key.equals("pref_picture")) {
                        Preference pictureSetting = (Preference) findPreference(key);
                        // The path is read again from Settings.prefs rather than from the callback
                        // argument; both refer to the default preferences.
                        Bitmap bitmap = BitmapFactory.decodeFile(Settings.prefs.getString(
                                        "pref_picture", ""));
                        pictureSetting.setIcon(new BitmapDrawable(getResources(),
                                        bitmap));
                }
        }
}

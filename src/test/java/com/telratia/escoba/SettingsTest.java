/*
 * Robolectric tests of the Settings screen, which Main opens for a result. One test covers the
 * player name: its input filter, its selection on open, the rejection of a blank name, trimming
 * and the summary, then headers, a switch and up navigation. The other drives
 * ProfilePictureSetting's three choices through the camera, crop and gallery intents, a cancelled
 * result, a missing gallery app and a restore from saved state.
 */
package com.telratia.escoba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The shadow only records Main's intent, so Settings is built separately; idling runs work
     * posted to the main looper before the tests read preferences.
     */
    private Settings open() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.button_settings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * Settings puts its PreferenceFragment in the content view, so it is found by
     * android.R.id.content.
     */
    private static PreferenceFragment fragment(Settings settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void nameIsShownFilteredCheckedAndStoredTrimmed() {
        Settings settings = open();
        EditTextPreference name = (EditTextPreference) fragment(settings).findPreference("pref_player_name");
        assertEquals("Player", name.getSummary());

        click(settings, name);
        EditText field = name.getEditText();
        assertEquals("Player", field.getText().toString());
        // The field opens with the whole six-letter default selected, so typing replaces it.
        assertEquals(0, field.getSelectionStart());
        assertEquals(6, field.getSelectionEnd());
        field.setText("");
        field.getText().append("Jo Ana");
        // The append of a name with a space is dropped whole, not cut at the space; the 20-letter
        // append keeps only its first 15.
        assertEquals("", field.getText().toString());
        field.getText().append("abcdefghijklmnopqrst");
        assertEquals("abcdefghijklmno", field.getText().toString());

        enterName(settings, name, "   ");
        assertEquals(settings.getString(R.string.pref_player_name_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("Player", Settings.prefs.getString("pref_player_name", ""));
        enterName(settings, name, "Bob");
        // setText with spaces also stores the trimmed name, so trimming happens on storage and not
        // only in the dialog.
        name.setText(" Bob ");
        assertEquals("Bob", Settings.prefs.getString("pref_player_name", ""));
        assertEquals("Bob", name.getSummary());

        // Category headers are styled TextViews; the switches store what they show
        ListView list = settings.findViewById(android.R.id.list);
        TextView header = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(settings.getString(R.string.pref_player_category), header.getText().toString());
        CheckBoxPreference sound = (CheckBoxPreference) fragment(settings).findPreference("pref_sound");
        assertFalse(sound.isChecked());
        sound.setChecked(true);
        assertTrue(Settings.prefs.getBoolean("pref_sound", false));

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    /**
     * Clicks the row whose adapter item is this preference, with its position as the id; a
     * preference missing from the list is silently not clicked.
     */
    private static void click(Settings settings, Preference preference) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == preference)
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Idling lets work posted to the main looper, such as the toast, finish before the caller
     * asserts.
     */
    private static void enterName(Settings settings, EditTextPreference name, String text) {
        click(settings, name);
        name.getEditText().setText(text);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Picks a choice by position: 0 camera, 1 gallery, 2 default card. The count check fails if
     * the choices array changes length.
     */
    private static void choosePicture(Settings settings, int choice) {
        click(settings, fragment(settings).findPreference("pref_picture"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(choice);
    }

    @Test
    public void pictureChoicesEndAsAStoredPictureShownAsTheIcon() {
        Settings settings = open();
        ProfilePictureSetting picture = (ProfilePictureSetting) fragment(settings).findPreference("pref_picture");

        // The default card needs no other app, so its file and the icon are set at once.
        choosePicture(settings, 2);
        String stored = Settings.prefs.getString("pref_picture", "");
        assertTrue(new File(stored).isFile());
        assertNotNull(picture.getIcon());

        // The camera's picture goes through the crop step, whose bitmap is stored
        choosePicture(settings, 0);
        Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera result's URI must become the crop intent's data, and the cropped bitmap comes
        // back in the "data" extra.
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.parse("content://photos/1"), crop.getData());
        Bitmap cropped = Bitmap.createBitmap(75, 75, Bitmap.Config.ARGB_8888);
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // setPicture names each file by the current time, so the new path differs from the earlier
        // one.
        assertNotEquals(stored, Settings.prefs.getString("pref_picture", ""));
        assertTrue(new File(Settings.prefs.getString("pref_picture", "")).isFile());

        // A cancelled step changes nothing; no gallery app gives a toast
        stored = Settings.prefs.getString("pref_picture", "");
        choosePicture(settings, 1);
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        assertEquals(stored, Settings.prefs.getString("pref_picture", ""));
        // With activities checked, no app resolves the gallery intent, so the choice shows the
        // gallery error toast instead.
        shadowOf(settings.getApplication()).checkActivities(true);
        choosePicture(settings, 1);
        assertEquals(settings.getString(R.string.pref_picture_gallery_error), ShadowToast.getTextOfLatestToast());

        // The process is killed while the gallery is open: Settings comes back from its saved state
        ActivityController<Settings> shown = Robolectric.buildActivity(Settings.class).setup();
        Bundle saved = new Bundle();
        shown.pause().saveInstanceState(saved).stop();
        // Clearing the static prefs makes the restored activity load them again, as the name
        // summary and a working picture choice show.
        Settings.prefs = null;
        Settings restored = Robolectric.buildActivity(Settings.class).setup(saved).get();
        assertEquals("Player", fragment(restored).findPreference("pref_player_name").getSummary());
        choosePicture(restored, 2);
        assertNotEquals(stored, Settings.prefs.getString("pref_picture", ""));
    }
}

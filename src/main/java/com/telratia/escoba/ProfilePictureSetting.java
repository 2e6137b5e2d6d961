package com.telratia.escoba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The profile picture preference. A click lists the choices of PictureChoiceListener: camera,
 * gallery or the default card.
 */
public final class ProfilePictureSetting extends Preference {

        /**
         * The Settings activity that shows this preference, so that the camera and gallery
         * results reach its onActivityResult.
         */
        final Activity activity;

        // The app's private files folder, where setPicture writes.
        private static File picturesDir;

        public ProfilePictureSetting(Context context, AttributeSet attrs) {
                super(context, attrs);
                activity = (Activity) context;
                picturesDir = context.getFilesDir();
        }

        @Override
        protected final void onClick() {
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(getTitle())
                                .setItems(R.array.pref_picture_choices, null).create();
                PictureChoiceListener choiceListener = new PictureChoiceListener(this);
                dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
                        dialog.dismiss();
                        choiceListener.onItemClick(parent, view, position, id);
                });
                dialog.show();
        }

        /**
         * Writes the bitmap as a PNG into a new file and stores its path under "pref_picture", so
         * that the settings show it and new saved games store it.
         */
        public static void setPicture(Bitmap bitmap) {
                File file = new File(picturesDir, "picture" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                        Log.e("ProfilePictureSetting", "The picture can not be written", e);
                        return;
                }
                Settings.prefs.edit().putString("pref_picture", file.getAbsolutePath()).commit();
        }
}

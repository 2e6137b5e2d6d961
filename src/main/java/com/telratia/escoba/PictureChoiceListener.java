/*
 * Handles a tap in the profile picture choice list. Position 0 starts a camera capture and
 * position 1 opens an image picker, both started on the setting's activity with request codes 0
 * and 1. If no app can handle either intent, a short toast is shown instead. Position 2 loads the
 * bundled card image and passes it to ProfilePictureSetting.setPicture.
 */
package com.telratia.escoba;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class PictureChoiceListener implements AdapterView.OnItemClickListener {

        private final ProfilePictureSetting setting;

        PictureChoiceListener(ProfilePictureSetting prof) {
                this.setting = prof;
        }

        @Override
        public final void onItemClick(AdapterView adapterview, View view, int position,
                        long id) {
                // Positions follow the order of the list items; any position other than 0, 1 or 2
                // does nothing.
                switch (position) {
                        case 0:
                                try {
                                        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        // Request code 0 marks the camera result when it returns
                                        // to that activity's onActivityResult.
                                        setting.activity.startActivityForResult(captureIntent, 0);
                                }
                                catch (ActivityNotFoundException e) {
                                        Toast.makeText(setting.activity, R.string.pref_picture_camera_error,
                                                        Toast.LENGTH_SHORT).show();
                                }
                                break;

                        case 1:
                                try {
                                        Intent pickIntent = new Intent("android.intent.action.PICK");
                                        pickIntent.setType("image/*");
                                        setting.activity.startActivityForResult(pickIntent, 1);
                                }
                                catch (ActivityNotFoundException e) {
                                        Toast.makeText(setting.activity, R.string.pref_picture_gallery_error,
                                                        Toast.LENGTH_SHORT).show();
                                }
                                break;

                        case 2:
                                Bitmap bitmap = BitmapFactory.decodeResource(
                                                setting.activity.getResources(), R.drawable.ic_escoba_card);
                                // Unlike the other two choices, this one applies at once, with no
                                // round trip through another activity.
                                ProfilePictureSetting.setPicture(bitmap);
                }
        }
}

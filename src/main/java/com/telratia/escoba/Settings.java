/*
 * Hosts the settings screen. It exposes the default shared preferences through a static field that
 * SettingsFragment reads, adds that fragment on first creation, and finishes on Up. It also
 * handles image results: a camera or gallery image goes to the platform crop action for a square
 * 75 by 75 result. The cropped bitmap, returned inline, is passed to
 * ProfilePictureSetting.setPicture.
 */
package com.telratia.escoba;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class Settings extends Activity {

        /**
         * Static so SettingsFragment can read it without a reference to this activity; it is null
         * until the first onCreate and set again on every onCreate.
         */
        static SharedPreferences prefs = null;

        // Request codes: 0 camera, 1 gallery, 3 crop.
        @Override
        protected void onActivityResult(int requestCode, int resultCode,
                        Intent intent) {
                // Cancelled or failed results are ignored, and so is any request code other than
                // 0, 1 and 3.
                if (resultCode == RESULT_OK) {
                        if (requestCode == 0 || requestCode == 1) {
                                // Camera and gallery results take the same crop step, fed the URI
                                // the result carries.
                                Uri uri = intent.getData();
                                try {
                                        Intent cropIntent = new Intent("com.android.camera.action.CROP");
                                        cropIntent.setDataAndType(uri, "image/*");
                                        cropIntent.putExtra("crop", "true");
                                        // A 1 to 1 aspect with a 75 by 75 output gives a small
                                        // square; return-data asks for the bitmap in the result
                                        // extras instead of a file.
                                        cropIntent.putExtra("aspectX", 1);
                                        cropIntent.putExtra("aspectY", 1);
                                        cropIntent.putExtra("outputX", 75);
                                        cropIntent.putExtra("outputY", 75);
                                        cropIntent.putExtra("return-data", true);
                                        // Request code 3 brings the crop result back into this
                                        // same method.
                                        startActivityForResult(cropIntent, 3);
                                }
                                catch (ActivityNotFoundException e) {
                                        Toast.makeText(this, R.string.pref_picture_crop_error,
                                                        Toast.LENGTH_SHORT).show();
                                }
                        }
                        else if (requestCode == 3) {
                                // The bitmap comes back under the data extra, as return-data
                                // requested above.
                                Bitmap cropped = (Bitmap) intent.getExtras().getParcelable("data");
                                ProfilePictureSetting.setPicture(cropped);
                        }
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // Set first: on recreation super.onCreate restores SettingsFragment, which reads it.
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                super.onCreate(savedInstanceState);

                // This runs only on a fresh start; after recreation the fragment manager has
                // already restored the fragment, and adding another would stack a second copy.
                if (savedInstanceState == null) {
                        getFragmentManager().beginTransaction().replace(android.R.id.content,
                                        new SettingsFragment()).commit();
                }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Shows the Up arrow; no menu items are added.
                getActionBar().setDisplayHomeAsUpEnabled(true);
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                boolean handled;

                switch (item.getItemId()) {
                case android.R.id.home:
                        finish();
                        handled = true;
                        break;
                default:
                        handled = super.onOptionsItemSelected(item);
                }

                return handled;
        }
}

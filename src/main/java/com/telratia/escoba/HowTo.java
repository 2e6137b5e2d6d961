/*
 * Shows the how-to-play page in a WebView. The Spanish asset is used when the default locale's
 * language is Spanish, the English asset otherwise. The action bar's Up button closes the screen.
 */
package com.telratia.escoba;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Locale;

public class HowTo extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {

                super.onCreate(savedInstanceState);
                setContentView(R.layout.webview);

                WebView webView = (WebView) findViewById(R.id.webview);

                // Based on the system language, render in the appropriate language.
                String language = Locale.getDefault().getLanguage();
                Log.d("Rules", "Language code: " + language);
                // Only the language code is compared, not the region, so es-ES and es-MX both
                // match; every other language gets English.
                if (language.equalsIgnoreCase("es"))
                        webView.loadUrl("file:///android_asset/howto-es.html");
                else
                        webView.loadUrl("file:///android_asset/howto-en.html");

                // Gives the WebView itself the app's light yellow background, and the loaded page
                // is drawn over it.
                webView.setBackgroundColor(getResources().getColor(
                                R.color.light_yellow));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // No menu items are inflated; the method only turns on the Up arrow, and returning
                // true keeps the empty options menu enabled.
                getActionBar().setDisplayHomeAsUpEnabled(true);
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

                boolean handled;
                switch (item.getItemId()) {
                // Up just finishes this activity and returns to whatever started it, instead of
                // building an intent for a parent screen.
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

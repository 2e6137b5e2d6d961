/*
 * Shows the game rules page in a WebView. The Spanish asset is used when the default locale's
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

public class Rules extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {

                super.onCreate(savedInstanceState);
                setContentView(R.layout.webview);

                WebView webView = (WebView) findViewById(R.id.webview);

                // Based on the system language, render in the appropriate language.
                String language = Locale.getDefault().getLanguage();
                Log.d("Rules", "Language code: " + language);
                // Only the language code is compared, so every Spanish regional variant matches,
                // and all other languages fall back to English.
                if (language.equalsIgnoreCase("es"))
                        webView.loadUrl("file:///android_asset/rules-es.html");
                else
                        webView.loadUrl("file:///android_asset/rules-en.html");

                // Gives the WebView its own light yellow background, and the page content is drawn
                // over it.
                webView.setBackgroundColor(getResources().getColor(
                                R.color.light_yellow));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // There is no menu resource to inflate; returning true keeps the empty options
                // menu enabled so the Up arrow shows.
                getActionBar().setDisplayHomeAsUpEnabled(true);

                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                boolean handled;

                switch (item.getItemId()) {
                        // Up finishes this activity and returns to the screen that opened it.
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

/*
 * Builds the About dialog by filling its text views from string resources and adding a version
 * line. That line is a prefix resource followed by the installed package's versionName. If the
 * package manager cannot find this package, the version falls back to 0.0.
 */
package com.telratia.escoba;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public final class AboutDialog extends Dialog {

        /**
         * Held so onCreate can read resources and ask the package manager for this app's version.
         */
        private Context context;

        public AboutDialog(Context context) {
                super(context, R.style.yellowBackgroundDialog);
                this.context = context;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
                setTitle(R.string.about_title);
                setContentView(R.layout.about);

                ((TextView) findViewById(R.id.legal_text))
                                .setText(R.string.about_legal_text);
                ((TextView) findViewById(R.id.app_name_text))
                                .setText(R.string.app_name);

                TextView versionText = (TextView) findViewById(R.id.version_text);
                // The prefix is read once and used by both the normal branch and the fallback
                // branch.
                String versionStringPrefix = context.getResources().getString(
                                R.string.about_version);
                String versionString;

                try {
                        // Flag 0 asks for no extra package details, and only versionName is read;
                        // a prefix P and a versionName of 1.2 give P followed by 1.2.
                        versionString = new StringBuilder(versionStringPrefix)
                                        .append(context.getPackageManager().getPackageInfo(
                                                        context.getPackageName(), 0).versionName)
                                        .toString();

                } catch (PackageManager.NameNotFoundException e) {
                        // The error is logged and the dialog still opens, so a failed lookup never
                        // stops the About screen from showing.
                        Log.e("AboutDialog", "Version error", e);
                        versionString = new StringBuilder(versionStringPrefix).append("0.0")
                                        .toString();
                }
                versionText.setText(versionString);

                ((TextView) findViewById(R.id.email_text))
                                .setText(R.string.email);
        }
}

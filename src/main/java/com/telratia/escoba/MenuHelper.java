/*
 * Shared handler for options menu items. Each known item id either starts the Settings, Rules or
 * HowTo activity or shows an AboutDialog. The return value tells callers whether the id was one of
 * these, so they can fall back to default handling for the rest.
 */
package com.telratia.escoba;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

public final class MenuHelper {

        public static boolean handleMenuItem(Context context, MenuItem item) {

                boolean handled;

                switch (item.getItemId()) {
                        case R.id.action_settings:
                                context.startActivity(new Intent(context, Settings.class));
                                handled = true;
                                break;
                        case R.id.action_rules:
                                context.startActivity(new Intent(context, Rules.class));
                                handled = true;
                                break;
                        case R.id.action_howto:
                                context.startActivity(new Intent(context, HowTo.class));
                                handled = true;
                                break;
                        case R.id.action_about:
                                // The dialog is built on the passed context; Main passes itself,
                                // an activity, which is the kind of context a dialog window needs
                                // in order to be shown.
                                AboutDialog dialog = new AboutDialog(context);
                                dialog.show();
                                handled = true;
                                break;
                        default:
                                handled = false;
                }

                return handled;
        }

}

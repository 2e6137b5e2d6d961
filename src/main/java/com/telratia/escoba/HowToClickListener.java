/*
 * Click handler for a dashboard button; it starts the how-to activity, with the held Main activity
 * as both the intent's context and the launcher.
 */
package com.telratia.escoba;

import android.content.Intent;
import android.view.View;

final class HowToClickListener implements View.OnClickListener {

        private final Main main;

        HowToClickListener(Main main) {
                this.main = main;
        }

        @Override
        public final void onClick(View v) {
                main.startActivity(new Intent(main, HowTo.class));
        }
}

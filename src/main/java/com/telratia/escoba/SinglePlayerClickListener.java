/*
 * Click handler for a dashboard button; it starts the single-player activity, with the held Main
 * activity as both the intent's context and the launcher.
 */
package com.telratia.escoba;

import android.content.Intent;
import android.view.View;

import com.telratia.escoba.singleplayer.SinglePlayerMain;

final class SinglePlayerClickListener implements View.OnClickListener {

        private final Main main;

        SinglePlayerClickListener(Main main) {
                this.main = main;
        }

        @Override
        public final void onClick(View v) {
                main.startActivity(new Intent(main, SinglePlayerMain.class));
        }
}

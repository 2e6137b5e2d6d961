package com.telratia.escoba;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class RateClickListener implements View.OnClickListener {

        private final Main main;

        RateClickListener(Main main) {
                this.main = main;
        }

        @Override
        public final void onClick(View v) {

                // Opens this app's store listing through the market: scheme, handled by whichever
                // installed app claims it; with none, a toast says so.
                try {
                        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=com.telratia.escoba")));
                }
                catch (ActivityNotFoundException e) {
                        Toast.makeText(main, R.string.rate_error, Toast.LENGTH_SHORT).show();
                }
        }
}

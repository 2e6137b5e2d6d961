/*
 * OK handler of the reset dialog. It reads the choice last stored in Statistics and resets the
 * matching pages through Statistics.resetPage.
 */
package com.telratia.escoba;

import android.content.DialogInterface;
import android.util.Log;

final class ResetClickListener implements DialogInterface.OnClickListener {

        final Statistics statistics;

        ResetClickListener(Statistics stats) {
                statistics = stats;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
                // Option 0 resets both pages, option 1 only page 0 and option 2 only page 1; any
                // other value resets nothing. Page indexes follow the tab order, escoba first and
                // desescoba second.
                switch (statistics.selectedResetOption) {
                        case 0:
                                Log.d("Statistics", "Reset ALL option selected");
                                statistics.resetPage(0);
                                statistics.resetPage(1);
                                break;
                        case 1:
                                Log.d("Statistics", "Reset ESCOBA option selected");
                                statistics.resetPage(0);
                                break;
                        case 2:
                                Log.d("Statistics", "Reset DESESCOBA option selected");
                                statistics.resetPage(1);
                                break;
                }
        }
}

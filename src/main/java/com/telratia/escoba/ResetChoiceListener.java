/*
 * Stores the index of the radio choice the user taps in the reset dialog into the Statistics
 * activity, where the OK button's handler reads it later.
 */
package com.telratia.escoba;

import android.content.DialogInterface;

final class ResetChoiceListener implements DialogInterface.OnClickListener {

    final Statistics statistics;

    ResetChoiceListener(Statistics stats)
    {
        statistics = stats;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        statistics.selectedResetOption = which;
    }
}

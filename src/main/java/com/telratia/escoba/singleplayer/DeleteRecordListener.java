/*
 * Dialog click handler that deletes the record at the stored content URI through the activity's
 * content resolver, with no selection filter, whichever button was clicked.
 */
package com.telratia.escoba.singleplayer;

import android.content.DialogInterface;
import android.net.Uri;

final class DeleteRecordListener implements DialogInterface.OnClickListener {

	final SinglePlayerMain activity;
	
	private final Uri uri;
	
	DeleteRecordListener(SinglePlayerMain activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.getContentResolver().delete(uri, null, null);
	}
}

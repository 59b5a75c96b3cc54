/*
 * Applies the edition picked in a list dialog, then rebuilds and redraws the board and closes the
 * dialog.
 */
package com.cloud.markermagic;

import android.content.DialogInterface;

final class EditionChoiceListener implements DialogInterface.OnClickListener {
	private final MarkerMagic act;
	EditionChoiceListener(MarkerMagic activity) { act = activity; }
	public final void onClick(DialogInterface dialog, int item) {
		// Item 0 means edition 0; item n reads installedEditions entry n-1, so item 2 uses index
		// 1.
		if (item==0) MarkerMagic.edition = 0;
		else {
			MarkerMagic.edition = ((Integer)act.installedEditions.get(item-1)).intValue();
		}
		act.canvas.refreshBoard();
		act.canvas.invalidate();
		dialog.dismiss();
	}
}

/*
 * On cancel, dismisses the dialog and clears the activity's missingEditions so the list is
 * dropped.
 */
package com.cloud.markermagic;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private final MarkerMagic act;
	CancelListener(MarkerMagic activity) { act = activity; }
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		act.missingEditions=null;
	}
}

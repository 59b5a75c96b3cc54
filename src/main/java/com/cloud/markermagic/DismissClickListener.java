/*
 * Button handler that only dismisses its dialog, whichever button was pressed.
 */
package com.cloud.markermagic;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

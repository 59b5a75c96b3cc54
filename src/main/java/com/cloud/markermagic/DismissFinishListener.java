/*
 * Click handler that just closes the dialog; the button index is ignored.
 */
package com.cloud.markermagic;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}
}

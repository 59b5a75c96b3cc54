/*
 * Accepts the typed name only when no matching .png is listed; otherwise a toast shows and the
 * dialog stays open.
 */
package com.cloud.markermagic;

import android.view.View;
import android.widget.Toast;

final class SaveConfirmListener implements View.OnClickListener {
	private SaveNameDialog dialog;

	SaveConfirmListener(SaveNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		String name = dialog.nameField.getText().toString();
		if (dialog.nameExists(name)) 	Toast.makeText(dialog.context, "There is already a file with this name", Toast.LENGTH_SHORT).show();
		else {
			// The name goes out without the .png suffix that nameExists adds.
			dialog.callback.onNameChosen(name);
			dialog.dismiss();
		}
	}
}

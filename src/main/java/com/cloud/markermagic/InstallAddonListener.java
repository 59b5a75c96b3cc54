/*
 * Dialog button handler that closes the dialog, then asks MarkerMagic to launch the add-on
 * installer.
 */
package com.cloud.markermagic;

import android.content.DialogInterface;

final class InstallAddonListener implements DialogInterface.OnClickListener {
	InstallAddonListener(MarkerMagic main) {
		this.magic = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		magic.launchAddonInstaller();
	}

	private final MarkerMagic magic;
}

/*
 * Closes the owning BrushesDialog on any click, whichever view was tapped, without selecting
 * anything.
 */
package com.cloud.markermagic.screen;

import android.view.View;

final class DismissListener implements View.OnClickListener {

		private BrushesDialog dialog;
		
		DismissListener(BrushesDialog popup) {
			this.dialog = popup;
		}
		
		@Override
		public final void onClick(View v) {
			dialog.dismiss();
		}
		
	}

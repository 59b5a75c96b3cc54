/*
 * Forwards a click on a normal-brush button to the owning BrushesDialog's selectNormalBrush, then
 * dismisses it; the view must be a Button.
 */
package com.cloud.markermagic.screen;

import android.view.View;
import android.widget.Button;

final class NormalBrushListener implements View.OnClickListener {

		private BrushesDialog dialog;
		
		NormalBrushListener(BrushesDialog popup) {
			this.dialog = popup;
		}
		
		@Override
		public final void onClick(View v) {
			dialog.selectNormalBrush((Button)v);
			dialog.dismiss();
		}
		
	}

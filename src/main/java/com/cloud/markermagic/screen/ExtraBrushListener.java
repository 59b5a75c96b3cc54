/*
 * Forwards a click on an extra-brush button to the owning BrushesDialog's selectExtraBrush, then
 * dismisses it; the view must be a Button.
 */
package com.cloud.markermagic.screen;

import android.view.View;
import android.widget.Button;

final class ExtraBrushListener implements View.OnClickListener {

		private BrushesDialog dialog;
		
		ExtraBrushListener(BrushesDialog popup) {
			this.dialog = popup;
		}
		
		@Override
		public final void onClick(View v) {
			dialog.selectExtraBrush((Button)v);
			dialog.dismiss();
		}
		
	}

/*
 * Forwards a click on a border-brush button to the owning BrushesDialog's selectBorderBrush, then
 * dismisses that dialog.
 */
package com.cloud.markermagic.screen;

import android.view.View;
import android.widget.Button;

final class BorderListener implements View.OnClickListener {
	
	private BrushesDialog dialog;
	
	BorderListener(BrushesDialog popup) {
		this.dialog = popup;
	}

	@Override
	public final void onClick(View v) {
		dialog.selectBorderBrush((Button)v);
		dialog.dismiss();
	}
	
}

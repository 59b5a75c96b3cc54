/*
 * Lets the user choose whether a picked image is shown upright or rotated before it goes on the
 * board. The constructor shows the button panel and registers this screen for all three buttons.
 * drawPreview rotates the canvas by 90 degrees when MarkerMagic.landscape is set and shifts the
 * preview by the shared scroll offsets. Flip toggles that flag and reloads the image from
 * activity.pendingUri. OK hands the preview to the view, while cancel drops it; both return to
 * mode 2 and hide the panel.
 */
package com.cloud.markermagic.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cloud.markermagic.ImageHelper;
import com.cloud.markermagic.MarkerMagic;
import com.cloud.markermagic.MyView;
import com.cloud.markermagic.R;

public final class OrientationScreen extends ViewContext implements View.OnClickListener
{				
	// Bitmap to display
	private Bitmap previewBitmap;
	// Parent Android activity
	private MarkerMagic activity;
	// Button panel
	private LinearLayout buttonPanel;
	// Orientation buttons
	private Button flipButton;
	private Button okButton;
	private Button cancelButton;

	public OrientationScreen(Context context, MyView view, MarkerMagic activity)
	{
		super(context, view);

		this.activity = activity;
		buttonPanel = (LinearLayout)this.activity.findViewById(R.id.orientationbuttons);
		buttonPanel.setVisibility(View.VISIBLE);
		flipButton = (Button)this.activity.findViewById(R.id.orientationflipbutton);
		okButton = (Button)this.activity.findViewById(R.id.orientationokbutton);
		cancelButton = (Button)this.activity.findViewById(R.id.orientationcancelbutton);
		flipButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public final void setPreviewBitmap(Bitmap bitmap)
	{
		previewBitmap = bitmap;
	}

	// Draw preview with current orientation
	public final void drawPreview(Canvas canvas)
	{
		canvas.save();
		if(MarkerMagic.landscape)
			canvas.rotate(90, view.getWidth()/2, view.getWidth()/2);					

		if(previewBitmap != null)
		{		
			// Flip recycles the old bitmap before loading its replacement, and drawing a recycled
			// bitmap would throw, so it is skipped.
			if(!previewBitmap.isRecycled())
				canvas.drawBitmap(previewBitmap, -MarkerMagic.scrollX, -MarkerMagic.scrollY, null);
		}
		
		canvas.restore();
		
	}

	@Override
	public final void onClick(View view)
	{
		if(view == flipButton)
		{
			if(MarkerMagic.landscape)
			{
				MarkerMagic.landscape = false;
				// The old preview's pixel memory is freed before the unrotated image is loaded in
				// its place.
				if(previewBitmap != null) previewBitmap.recycle();
				previewBitmap = activity.loadBitmap(activity.pendingUri);
				this.view.invalidate();
				
			} else
			{
				MarkerMagic.landscape = true;
				if(previewBitmap != null) previewBitmap.recycle();
				previewBitmap = activity.loadAndFlagBitmap(activity.pendingUri);
				this.view.invalidate();
			}

		// Accept image and return to canvas
		} else if(view == okButton)
		{
			// currentUri holds the pending image only for the saveLatestImage call and is cleared
			// right after.
			MarkerMagic.currentUri = activity.pendingUri;
			ImageHelper.saveLatestImage(activity, this.view);
			
			activity.pendingUri = null;
			MarkerMagic.currentUri = null;

			// The preview goes onto the board with the current scroll offsets and orientation
			// flag.
			if(previewBitmap != null) this.view.applyBoardBitmap(previewBitmap, MarkerMagic.scrollX, MarkerMagic.scrollY, MarkerMagic.landscape);
			this.view.switchMode(2);
			buttonPanel.setVisibility(View.GONE);
			
		} else if(view == cancelButton)
		{
			activity.pendingUri = null;
			MarkerMagic.currentUri = null;
			this.view.switchMode(2);
			buttonPanel.setVisibility(View.GONE);
		}
	}
	
	public final void hidePanel()
	{
		// Unlike cancel, this leaves MarkerMagic.currentUri and the view mode unchanged.
		activity.pendingUri = null;	
		buttonPanel.setVisibility(View.GONE);
	}
}

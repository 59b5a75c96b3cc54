package com.cloud.markermagic.screen;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cloud.markermagic.Brush;
import com.cloud.markermagic.MarkerMagic;
import com.cloud.markermagic.MyView;
import com.cloud.markermagic.R;

/**
 * Displays images of how the brush looks on screen
 *
 */
public final class SelectionBrush extends ViewContext {
	
	/** Padding between icons */
	private int padding = 6;
	
	/** Top of the tool */
	private int top;
	
	/** Left of the tool */
	private int left;
	
	/** Height of the drawable */ 
	private int height;
	
	/** Width of the drawable */
	private int width;
	
	/** Tool width */
	private int toolWidth;
	
	/** Scaled tool height */
	private int toolHeight;
	
	/** Drawable for the selection */
	private Drawable selectionDrawable;
	
	/** Paint bottom drawable */ 
	private Drawable bottomDrawable;
	
	/** Selection paint */
    private static Paint selectionPaint;
    
    /** Current selection being drawn */
    private static Rect src;
    
    /** Y position for hidden region */
    private int hiddenY = -800;
    
    /** Top of the bottom drawable */
    private int boundsTop;
    
    /** Left of the bottom drawable */
    private int boundsLeft;
    
    /** Adjusted X value of center of drawable region */
    private int centeredX;

	private Brush brush;

	private int brushIndex;
    
    /**
     * Loads the selection icons and assigns them drawable positions
     * 
     * @param context Context to use when drawing brush icons
     * @param view Canvas to draw icons onto
     * @param brush
     */
    public SelectionBrush(final Context context, final MyView view, final Brush brush) {
    	// The superclass stores the application context in this.context, which the drawables below
    	// are loaded from.
    	super(context, view);
        this.brush = brush;
        brushIndex = this.brush.getRadius();
        // src and selectionPaint are static, so every new instance replaces the ones all instances
        // share.
        src = new Rect();
        selectionDrawable = this.context.getResources().getDrawable(R.drawable.selectiepenseel4);
        bottomDrawable = this.context.getResources().getDrawable(R.drawable.onderpenseel_single);

        selectionPaint = new Paint();

        toolHeight = ToolbarScreen.iconSize;
        toolWidth = ToolbarScreen.buttonSpan;
        // toolHeight is the icon size times 1.5, truncated; a size of 41 gives 61.
        toolHeight = (int) (toolHeight * 1.5f);

        // 8 dp gap between the drawable and the tool
        int selectionToolBottomMargin = (int) (MarkerMagic.density * 8 + 0.5f); 
        left = ToolbarScreen.slot2X;
        top = ToolbarScreen.slot2Y;
        height = (int) (199 * MarkerMagic.density);
        width = toolWidth;
        // The bottom drawable sits wholly above the tool, with an 8 dp gap. At density 1 with
        // toolTop 400 it spans y 193 to 392.
        boundsTop = top - selectionToolBottomMargin - height;
        boundsLeft = left;
        
        // width equals toolWidth, so centeredX ends up equal to left.
        centeredX = left + width / 2;
        centeredX -= toolWidth / 2;

        bottomDrawable.setBounds(boundsLeft, boundsTop, boundsLeft + width, boundsTop + height);

    }
}

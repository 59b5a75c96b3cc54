/*
 * Keeps a drawing board as two layers: an opaque background bitmap and a transparent overlay,
 * composited by drawTo with the stroke still being drawn on top. handleTouch either builds a
 * smoothed quadratic path (brush slots 0 and 1) or stamps brush drawables onto the overlay and
 * records their points. On ACTION_UP the stroke is kept on the overlay and pushed to UndoHistory.
 * Other public methods paint recorded shapes, borders and images onto either layer. initBitmaps
 * must run before any drawing, since both canvases stay null until then.
 */
package com.cloud.markermagic.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;

import com.cloud.markermagic.BrushListener;
import com.cloud.markermagic.BrushManager;
import com.cloud.markermagic.Brush;
import com.cloud.markermagic.MarkerMagic;
import com.cloud.markermagic.MarkerShape;
import com.cloud.markermagic.MyView;
import com.cloud.markermagic.PointList;
import com.cloud.markermagic.UndoHistory;

import java.io.File;

public final class DrawScreen extends ViewContext implements BrushListener
{
	// Styling
	private Paint strokePaint;
	private Paint fillPaint;
	private Paint bitmapPaint;
	private Paint cursorPaint;
	private Path scratchPath = new Path();
	// Stroke in progress
	private Path currentPath;
	// Bitmap layers and canvases
	public Bitmap backgroundBitmap;
	public Bitmap overlayBitmap;
	private Canvas backgroundCanvas;
	private Canvas overlayCanvas;
	// Current brush
	private Brush brush;
	// Logical undo/redo record
	private UndoHistory history;
	// Tool set
	private BrushManager toolManager;
	// Board flags and image handling
	public boolean clearPending;
	private Uri lastUri;
	private int offsetX = 0;
	private int offsetY = 0;
	private boolean rotated;
	private int color = Color.RED;
	private int brushSize;
	private boolean drawEnabled;
	private boolean previousDrawEnabled;
	// Interaction state
	private boolean touching;
	private boolean moved;
	private float lastX;
	private float lastY;
	private PointList pathRecorder;
	private boolean pendingSegment;
	// Screen metrics and throttling
	private float density;
	/**
	 * Minimum movement in pixels before a path segment is added; the constructor scales it to 4
	 * dp. It is static, so every instance shares the value last computed, e.g. 8 px at density 2.
	 */
	private static int moveThreshold = 4;
	/**
	 * Minimum movement between stamps for stamp brushes; the constructor sets it to 8 dp, e.g. 16
	 * px at density 2.
	 */
	private static int redrawThreshold = 4;
	/**
	 * Padding of the dirty rectangle around a new segment, recomputed on each accepted move.
	 */
	private int dirtyWidth;
	private int dirtyHeight;
	private long lastInvalidateTime;
	
	/**
	 * The BrushManager gets this screen as its BrushListener, and brush starts as the manager's
	 * current brush.
	 */
	public DrawScreen(Context context, MyView view)
	{
		super(context, view);

		density = context.getResources().getDisplayMetrics().density;
		moveThreshold = (int)(4 * density);
		redrawThreshold = (int)(8 * density);

		pathRecorder = new PointList();
		
		toolManager = new BrushManager(this, context);
		brush = toolManager.getCurrent();
		
		history = new UndoHistory(this, context);
		history.setBrushManager(toolManager);

		currentPath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		cursorPaint = new Paint();
		cursorPaint.setColor(color);
		drawEnabled = true;
	}

	// Lazily initialize both backing bitmaps for draw operations
	public final void initBitmaps(int width, int height)
	{
		// Only the overlay is checked because both bitmaps are created together; a later call with
		// another size keeps the existing bitmaps.
		if(overlayBitmap == null)
		{
			overlayBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			overlayCanvas = new Canvas(overlayBitmap);

			// RGB_565 has no alpha channel, so the background is opaque and starts filled with
			// black.
			backgroundBitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
			backgroundCanvas = new Canvas(backgroundBitmap);
			
			backgroundCanvas.drawColor(Color.BLACK);
		}
	}

	// Reset the tool set; the overlay goes onto the background first, since the history that
	// replays it may name brushes the new set lacks
	public final void resetTool()
	{
		backgroundCanvas.drawBitmap(overlayBitmap, 0, 0, null);
		clearOverlay();
		history.clear();
		toolManager.reset();
	}

	public final BrushManager getToolManager() { return toolManager; }
	public final Brush getBrush() { return brush; }
	
	/**
	 * Both values come from the manager's first brush, not from the current one.
	 */
	public final int getFirstBrushSize() { return toolManager.getFirst().radius; }
	public final int getFirstBrushColor() { return toolManager.getFirst().color; }

	// Cancel a pending clear, else undo from the history
	public final void undo()
	{
		if(clearPending)
		{
			clearPending = false;
			
		} else
			history.undo();
	}

	public final void redo()
	{
		history.redo();
	}

	// Load background asset or schedule a clear step
	public final void loadBackground(int index)
	{
		// A positive index loads background_<index>.png from the theme directory on external
		// storage, scaled to shortSide by longSide. It wipes the overlay and history, so the image
		// cannot be undone. Zero or a negative index only schedules a clear.
		if(index > 0)
		{
			File fe = Environment.getExternalStorageDirectory();
			String root = fe.getAbsolutePath() + MarkerMagic.themeDirectory;
			Drawable imgFile = Drawable.createFromPath(root + "/background_" + index + ".png");				
			imgFile.setBounds(0, 0, MarkerMagic.shortSide, MarkerMagic.longSide);
			imgFile.draw(backgroundCanvas);
			overlayCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
			history.clear();
		} else
		{
			clearPending = true;
		}		
	}

	public final void setDrawEnabled(boolean enabled)
	{
		// The prior flag is kept in previousDrawEnabled before being replaced.
		previousDrawEnabled = drawEnabled;
		drawEnabled = enabled;
	}

	// Copy incoming bitmap into backing canvas with scroll offsets
	public final void setImage(Bitmap bm, boolean isLandscape, int offsetXv, int offsetYv, boolean clearActions)
	{
		// Offsets and orientation are stored even when clearActions is false, in which case only
		// the mode changes to 5.
		offsetX = offsetXv;
		offsetY = offsetYv;
		rotated = isLandscape;
		
		if(clearActions)
		{
			lastUri = null;	
			// save and restore keep the 90-degree rotation from affecting later draws on the
			// background canvas.
			backgroundCanvas.save();
			backgroundCanvas.drawColor(Color.BLACK);
			
			if(rotated)
				backgroundCanvas.rotate(90, view.getWidth()/2, view.getWidth()/2);
			// The bitmap is drawn shifted by the negative offsets, so the point (offsetX, offsetY)
			// of the image lands at the canvas origin.
			backgroundCanvas.drawBitmap(bm, -offsetX, -offsetY, null);
			backgroundCanvas.restore();			
			overlayCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
			
			history.clear();
			view.switchMode(2);

		} else
		{
			view.switchMode(5);
		}
		
		// History is cleared on both branches, so even a mode switch without redrawing drops undo
		// steps.
		history.clear();
	}

	// Apply framed border decor from pack
	public final void loadBorder(int index)
	{
		// The caller passes a zero-based index; files start at border_1. For example, 0 becomes
		// border_1.png and history kind 14. Indices 1 to 3 give kinds 14 to 16, and any higher
		// index is drawn without a history entry.
		index++;
		File fe = Environment.getExternalStorageDirectory();
		String root = fe.getAbsolutePath() + MarkerMagic.themeDirectory;
		Drawable imgFile = Drawable.createFromPath(root + "/border_" + index + ".png");				
		imgFile.setBounds(0, 0, MarkerMagic.shortSide, MarkerMagic.longSide);
		imgFile.draw(overlayCanvas);

		if(index == 1)
			history.push(14);
		else if(index == 2)
			history.push(15);
		else if(index == 3)
			history.push(16);
		
	}

	/**
	 * Does the same as the clearActions branch of setImage, but leaves the stored offsets,
	 * orientation and mode unchanged.
	 */
	public final void drawImage(Bitmap bitmap, int offsetX, int offsetY, boolean isRotated)
	{
		backgroundCanvas.save();
		backgroundCanvas.drawColor(Color.BLACK);
		if(isRotated)
			backgroundCanvas.rotate(90, view.getWidth()/2, view.getWidth()/2);
		backgroundCanvas.drawBitmap(bitmap, -offsetX, -offsetY, null);
		backgroundCanvas.restore();			
		overlayCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
		
		history.clear();
		
	}
	
	@Override
	public final void onBrushChanged(Brush brush)
	{
		this.brush = brush;
	
		// Slots 0 and 1 are path brushes that take their paints from the brush. Other slots stamp
		// drawables and keep the previous paints, color and alpha.
		if(brush.getSlot() == 0 || brush.getSlot() == 1)
		{
			fillPaint = brush.getFillPaint();
			strokePaint = brush.getStrokePaint();
			color = brush.getColor();
			// The brush radius is kept as brushSize and stored with each recorded shape.
			brushSize = brush.getRadius();
		}
	}
		
	public final void setToolType(int type)
	{
		toolManager.select(type);
	}

	/**
	 * Stroke is drawn before fill, both with the paints taken from the last path brush.
	 */
	public final void drawPathToBackground(Path path)
	{
		backgroundCanvas.save();
		backgroundCanvas.drawPath(path, strokePaint);
		backgroundCanvas.drawPath(path, fillPaint);
		backgroundCanvas.restore();
	}

	public final void drawPathToOverlay(Path path)
	{
		overlayCanvas.save();
		overlayCanvas.drawPath(path, strokePaint);
		overlayCanvas.drawPath(path, fillPaint);
		overlayCanvas.restore();
	}

	public final void clearOverlay()
	{
		overlayCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
	}

	public final void invalidateView()
	{
		view.invalidate();
	}

	/**
	 * A pending clear paints black over the whole composite. The board looks cleared at once,
	 * while the bitmaps stay intact until the next touch or an undo.
	 */
	public final void drawTo(Canvas canvas)
	{
		canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
		canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
		canvas.drawPath(currentPath, strokePaint);
		canvas.drawPath(currentPath, fillPaint);

		if(clearPending)
			canvas.drawColor(Color.BLACK);
	}

	// Bake recorded stroke into final bitmap layer
	public final void applyActionToBackground(MarkerShape action)
	{
		// Passes the current brush's icon and the display density to the recorded point list.
		action.getPoints().drawPoints(backgroundCanvas, brush.getIcon(), density);
	}

	public final void drawBorderToBackground(MarkerShape action)
	{
		// Maps shape kind to border file: 15 gives border_2, 16 gives border_3, 17 gives border_4,
		// and any other kind, including 14 from loadBorder, gives border_1.
		int type = 1;
		if(action.getKind() == 15)
			type = 2;
		else if(action.getKind() == 16)
			type = 3;
		else if(action.getKind() == 17)
			type = 4;			
		
		File fe = Environment.getExternalStorageDirectory();
		String root = fe.getAbsolutePath() + MarkerMagic.themeDirectory;
		Drawable imgFile = Drawable.createFromPath(root + "/border_" + type + ".png");				
		imgFile.setBounds(0, 0, MarkerMagic.shortSide, MarkerMagic.longSide);
		imgFile.draw(backgroundCanvas);
	}

	public final void drawBorderToOverlay(MarkerShape action)
	{
		int type = 1;

		if(action.getKind() == 15)
			type = 2;
		else if(action.getKind() == 16)
			type = 3;
		else if(action.getKind() == 17)
			type = 4;			
		
		File fe = Environment.getExternalStorageDirectory();
		String root = fe.getAbsolutePath() + MarkerMagic.themeDirectory;
		Drawable imgFile = Drawable.createFromPath(root + "/border_" + type + ".png");				
		imgFile.setBounds(0, 0, MarkerMagic.shortSide, MarkerMagic.longSide);
		imgFile.draw(overlayCanvas);
	}
	
	public final void applyActionToOverlay(MarkerShape action)
	{
		action.getPoints().drawPoints(overlayCanvas, brush.getIcon(), density);
	}

	private void stampBrush(float x, float y)
	{
		// Stamps go straight onto the overlay, so they persist before the stroke ends and are not
		// part of currentPath.
		brush.drawableAt(x, y).draw(overlayCanvas);
	}

	public final void handleTouch(MotionEvent event)
	{
		float tx = event.getX();
		float ty = event.getY();
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
							
				// A pending clear is carried out on the first touch. The history is cleared first,
				// then both layers are wiped and the background is reset to black.
				if(clearPending)
				{
					MarkerMagic.currentName = null;
					MarkerMagic.currentUri = null;
					
					history.clear();
					drawEnabled = true;
					overlayCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
					backgroundCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
					backgroundCanvas.drawColor(Color.BLACK);
					clearPending = false;
				}
				
				// pendingSegment marks that the next MOVE is the first of this stroke and must add
				// a segment whatever its distance.
				touching = true;
				pendingSegment = true;
				lastX = tx;
				lastY = ty;

				// Path brushes restart currentPath at the touch point; stamp brushes reset the
				// recorder, then stamp and record the down point.
				if( brush.getSlot() == 0 || brush.getSlot() == 1)
				{
					currentPath.reset();
					currentPath.moveTo(tx, ty);

				} else
				{
					pathRecorder.clearPoints();
					stampBrush(tx, ty);
					pathRecorder.addPoint(tx, ty);
				}

				view.invalidate();

				break;

			case MotionEvent.ACTION_MOVE:

				if(touching)
				{				
					float dx = Math.abs(tx - lastX);
					float dy = Math.abs(ty - lastY);
					
					if( brush.getSlot() == 0 || brush.getSlot() == 1)
					{
						// The first segment ignores moveThreshold. Using the previous point as
						// control and the midpoint as end smooths the curve. For example, last
						// (100,100) and touch (120,110) end at (110,105) and invalidate (60,60) to
						// (150,145).
						if(pendingSegment)
						{
							pendingSegment = false;
							moved = true;
							currentPath.quadTo(lastX, lastY, (tx + lastX)/2, (ty + lastY)/2);
							
							view.invalidate((int)(lastX - 40), (int)(lastY - 40), (int)((tx + lastX)/2) + 40, (int)((ty +lastY)/2) + 40);
							lastX = tx;
							lastY = ty;

						} else
						{
							// Only one axis has to reach the threshold. lastX and lastY stay put
							// on a smaller move, so small deltas add up until one passes.
							if(dx >= moveThreshold || dy >= moveThreshold)
							{	
								// Compute dirty invalidate region
								currentPath.quadTo(lastX, lastY, (tx + lastX)/2, (ty + lastY)/2);
								
								// The dirty box grows with the step: dx 10 and dy 4 give padding
								// 70 and 64 around the segment.
								dirtyWidth = ((int)dx) + 60;
								dirtyHeight = ((int)dy) + 60;
								view.invalidate((int)(lastX - dirtyWidth), (int)(lastY - dirtyHeight), (int)((tx + lastX)/2) + dirtyWidth, (int)((ty +lastY)/2) + dirtyHeight);
								lastX = tx;
								lastY = ty;
								lastInvalidateTime = System.currentTimeMillis();
							}
							// Redraw the whole view at most every 10 ms
							if(System.currentTimeMillis() - lastInvalidateTime >= 10)
							{
								lastInvalidateTime = System.currentTimeMillis();
								view.invalidate();
							}
						}
					} else
					{
						// moved is set even below redrawThreshold, so a stamp stroke that moves at
						// all is pushed to history on ACTION_UP.
						moved = true;
						pendingSegment = false;
						
						if((dx >= redrawThreshold) || (dy >= redrawThreshold))
						{
							stampBrush(tx, ty);
							view.invalidate();
							pathRecorder.addPoint(tx, ty);
							lastX = tx;
							lastY = ty;
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:

				// A tap without movement pushes nothing to history. For stamp brushes, the down
				// stamp still stays on the overlay.
				if(moved)
				{
					if( brush.getSlot() == 0 || brush.getSlot() == 1)
					{
						// The finished path is baked into the overlay with the current paints.
						// History gets a copy, because currentPath is reset below.
						overlayCanvas.drawPath(currentPath, strokePaint);
						overlayCanvas.drawPath(currentPath, fillPaint);
						// Put on stack
						history.push(new MarkerShape(brush.getSlot(), new Path(currentPath), color, brushSize));
						
					} else
						history.push(brush.getSlot(), new PointList(pathRecorder), color, brushSize);
				}

				touching = false;
				moved = false;
				pendingSegment = false;
				
				currentPath.reset();
				view.switchMode(9);
				view.invalidate();
				break;
		}
	}
}

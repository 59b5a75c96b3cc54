/*
 * Custom view that hosts the drawing board and its overlays, driven by the integer state.
 * switchMode changes state on most paths: it builds the panel for the new mode, tears the color
 * picker down when leaving mode 8, and redraws. onDraw and onTouchEvent then dispatch on state.
 * attach must run before the view is first sized, because onSizeChanged uses the board and toolbar
 * it creates. The view also acts as the MediaScannerConnection client that registers files
 * ImageSaver writes.
 */
package com.cloud.markermagic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cloud.markermagic.screen.BrushesDialog;
import com.cloud.markermagic.screen.ColorPickerView;
import com.cloud.markermagic.screen.DrawScreen;
import com.cloud.markermagic.screen.FileButtonsScreen;
import com.cloud.markermagic.screen.OrientationScreen;
import com.cloud.markermagic.screen.SelectionBrush;
import com.cloud.markermagic.screen.ToolbarScreen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MyView extends View implements MediaScannerConnection.MediaScannerConnectionClient
{
  /**
   * Current mode, set to 9 by attach. It is public, and loadBitmap also writes it directly,
   * skipping switchMode's teardown and setup.
   */
  public int state;
  
  private MarkerMagic activity;
  
  private Context context;
  private Drawable pickerBasis;
  /**
   * Set on the first entry into mode 8, so activity.onAdsFailed runs at most once per view.
   */
  private boolean hinted;
  private Drawable lensDrawable;
  
  DrawScreen board;
  private OrientationScreen imagePreview;

  private FileButtonsScreen fileButtons;
  private SelectionBrush sizePanel;
  
  private ToolbarScreen toolbar;
  private ColorPickerView colorPicker;

  private int width;
  private int height;
  
  private boolean redraw;

  private MediaScannerConnection scanner;
  /**
   * Holds the file from scanImage until onMediaScannerConnected runs later, once the connection is
   * up.
   */
  private File savedFile;
  
  public MyView(Context ctx, AttributeSet attrs)
  {
    super(ctx, attrs);
      context = ctx;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  { 
	  super.onSizeChanged(w, h, oldw, oldh);
	width = w;
	height = h;
	// Bitmaps are allocated at the new size before restoreLatestFile, so a restored image has a
	// board of the right size to land on.
	board.initBitmaps(w, h);
	toolbar.layoutButtons(w, h);
	
	activity.restoreLatestFile();
  }
  
  public final Context getViewContext()
  {
    return context;
  }
  
  public final boolean hasAddon()
  {
    return activity.hasAddon();
  }
  
  public final boolean isToolbarVisible()
  {
    return toolbar.isToolbarVisible();
  }
  
  public final void attach(MarkerMagic magic)
  {
    activity = magic;
    redraw = true;
    // The board is created before the toolbar because the toolbar is built from the board's tool
    // manager.
    state = 9;

	board = new DrawScreen(context, this);
    toolbar = new ToolbarScreen(context, this, board.getToolManager(), magic);
  }

public final void refreshBoard()
  {
    // The tool is reset first, then the toolbar is refreshed from the same tool manager so its
    // buttons match.
    board.resetTool();
	toolbar.onBrushesChanged(board.getToolManager());
  }
  
  public final int getFirstBrushSize()
  {
    return board.getFirstBrushSize();
  }
  
  public final int getFirstBrushColor()
  {
    return board.getFirstBrushColor();
  }
  
  public final void showOtherAppsDialog()
  {
    // Drawing mode 2 is entered first. The two branches below differ only in the negative button's
    // listener, chosen by MarkerMagic.adsDisabled.
    switchMode(2);
     
    if (MarkerMagic.adsDisabled)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("\u68c0\u6d4b\u5176\u4ed6\u7a0b\u5e8f");
      builder.setMessage("\u68c0\u67e5\u7684\u5176\u4ed6\u5e94\u7528\u7a0b\u5e8f\u5e02\u573a?");
      builder.setPositiveButton("\u5f53\u7136", new MarketLinkListener(activity));
      builder.setNegativeButton("\u4e0d\u7528", new CloseDialogListener());
      builder.create().show();
    }
    else
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("\u68c0\u6d4b\u5176\u4ed6\u7a0b\u5e8f");
      builder.setMessage("\u68c0\u67e5\u7684\u5176\u4ed6\u5e94\u7528\u7a0b\u5e8f\u5e02\u573a?");
      builder.setPositiveButton("\u5f53\u7136", new MarketLinkListener(activity));
      builder.setNegativeButton("\u4e0d\u7528", new DismissNeutralListener());
      builder.create().show();
    }
  }

public final void finishEditing()
  {
	if (null != this.imagePreview)
	{
		this.imagePreview.hidePanel();
	}
    // Any existing preview panel is hidden before mode 12 is entered.
    switchMode(12);
  }
  
  public final void resetToIdle()
  {
    // Mode 3 is left as it is; any other mode returns to 9.
    if (state != 3)
    {
      switchMode(9);
    }
  } 
  
  public final void setMode(int mode)
  {
	  switchMode(mode);
  }
  
  public final void setDrawEnabled(boolean enabled)
  {
	  board.setDrawEnabled(enabled);
  }
  
  /**
   * A null bitmap only returns to mode 9. With fullSize set, the image goes onto the board. Otherwise
   * a new preview is built, but the mode is not switched.
   */
  public final void loadBitmap(Bitmap bitmap, boolean landscape, int scrollX, int scrollY, boolean fullSize)
  {
    if(bitmap != null){
    	if (fullSize)
        {
          board.setImage(bitmap, landscape, scrollX, scrollY, fullSize);
        }
        else
        {
          imagePreview = new OrientationScreen(context, this, activity);
          imagePreview.setPreviewBitmap(bitmap);
        }
    }else 
      {
        // Writing state directly, rather than calling switchMode, leaves the banner and any
        // current panel untouched.
        state = 9;
        invalidate();
      }
  }
  
  public final void showNewImageDialog()
  {
    (new NewImageDialog(context, new BackgroundChangeListener(this))).show();
  }
  
  public final void selectBackground(int background)
  {
    // The name recorded by ImageSaver.onNameChosen no longer applies once a new background
    // replaces the image.
    MarkerMagic.currentName = null;
    board.loadBackground(background);
  }
  
  public final void showBrushesDialog()
  {
    BrushChoiceHandler handler = new BrushChoiceHandler(this);
    (new BrushesDialog(context, board.getBrush().getRadius(), handler, board.getToolManager())).show();
  }
  
  public final DrawScreen getBoard()
  {
    return board;
  }
  
  public final void startIntent(Intent intent)
  {
    // Results come back to the activity under request code 1; switchMode's edit intent uses 3.
    activity.startActivityForResult(intent, 1);
  }
  
  public final void pickImage()
  {
    activity.pickImage();
  }
  
  public final void undo()
  {
    board.undo();
  }
  
  public final void redo()
  {
    board.redo();
  }
  
  public final void applyBoardBitmap(Bitmap bitmap, int scrollX, int scrollY, boolean landscape)
  {
    board.drawImage(bitmap, scrollX, scrollY, landscape);
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    // Mode 5 shows only the preview. Every other mode shows the board, with the file buttons on
    // top in mode 6 and the color picker in mode 8. Modes 7 and 9 show just the board. save and
    // restore keep any canvas changes the panels make from leaking out.
    canvas.save();
    
    if (state == 5)
    {
      imagePreview.drawPreview(canvas);
    }
    else
    {
      board.drawTo(canvas);
      
      if (state != 7)
      {
        if (state == 6)
        {
          fileButtons.draw(canvas);
        }
        else if (state == 8)
        {
          colorPicker.draw(canvas);
        }
      }
    }
    
    canvas.restore();
  }
  
  public final void reopenModeView()
  {
    // Rebuilds the panel for mode 5, 6 or 7 and re-enters that mode through switchMode; any other
    // mode is left as it is.
    if (state == 7)
    {
      sizePanel = new SelectionBrush(context, this, board.getBrush());
      switchMode(7);
    }
    else if (state == 6)
    {
      fileButtons = new FileButtonsScreen(context, this);
      switchMode(6);
    }
    else if (state == 5)
    {
      imagePreview = new  OrientationScreen(context, this, activity);
      switchMode(5);
    }
  }
  
  public final void setAsWallpaper()
  {
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setTitle("Preparing wallpaper");
    dialog.show();
    try
    {
      Thread.sleep(1000L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    try
    {
      // The wallpaper is normally screen-sized, long side by short side. When the short side is
      // above 320, the system's desired minimum wallpaper size is used instead.
      int h = MarkerMagic.longSide;
      int w = MarkerMagic.shortSide;
      
      if (MarkerMagic.shortSide > 320)
      {
        h = context.getWallpaperDesiredMinimumHeight();
        w = context.getWallpaperDesiredMinimumWidth();
      }
      
      Bitmap nwBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(nwBitmap);
      
      canvas.save();
      
      int offsetX = 0;
      int offsetY = 0;
      
      // on larger screens the image is centred inside the wallpaper area
      if (MarkerMagic.shortSide > 320)
      {
        // For example, a desired width of 960 with a short side of 480 gives offsetX 240. A
        // wallpaper no wider than the screen gets 0, so the board is cropped at the right rather
        // than shifted.
        offsetX = w > MarkerMagic.shortSide ? (w - MarkerMagic.shortSide) / 2 : 0;
        offsetY = h > MarkerMagic.longSide ? (h - MarkerMagic.longSide) / 2 : 0;
      }
      
      canvas.drawBitmap(board.backgroundBitmap, offsetX, offsetY, null);
      canvas.drawBitmap(board.overlayBitmap, offsetX, offsetY, null);
      
      canvas.restore();
      
      context.setWallpaper(nwBitmap);
      // The bitmap is recycled once setWallpaper has been given it.
      nwBitmap.recycle();
      dialog.dismiss();
      
      Toast.makeText(context, "New wallpaper set", Toast.LENGTH_SHORT).show();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      Toast.makeText(context, "Setting wallpaper failed", Toast.LENGTH_SHORT).show();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Toast.makeText(context, "Setting wallpaper failed", Toast.LENGTH_SHORT).show();
    }
    finally
    {      
      dialog.dismiss();
    }
    
    // The view returns to mode 9 whether or not the wallpaper was set.
    switchMode(9);
  }

public final void switchMode(int mode)
  {
	// The banner is switched off on every call and back on only when entering mode 8.
	activity.onBannerChanged(false);
	
	// Teardown runs before the new mode is built, so switching from 8 to 8 creates a fresh picker.
	// resetBoard also makes the toolbar visible again.
	if (state == 8)
    {
      pickerBasis = null;
      lensDrawable = null;
      colorPicker = null;
      
      resetBoard();
    }
    
    if (mode == 8)
    {
      if (!hinted)
      {
        hinted = true;
        activity.onAdsFailed();
      }
      activity.onBannerChanged(true);
      pickerBasis = getResources().getDrawable(R.drawable.colorpickerbasis5);
      lensDrawable = getResources().getDrawable(R.drawable.centerlens);
      colorPicker = new ColorPickerView(this.context, this, pickerBasis, lensDrawable, board.getToolManager());
    } else if (mode == 7) {
      sizePanel = new SelectionBrush(this.context, this, board.getBrush());
    } else if (mode == 6) {
      fileButtons = new FileButtonsScreen(this.context, this);
    } else if(mode == 11){
    	
    	 
    	Intent newIntent = new Intent();
    	newIntent.setAction(Intent.ACTION_EDIT);
    	
  	    // MarkerMagic.lastUri is handed to an external editor as image/png.
  	    newIntent.setDataAndType(MarkerMagic.lastUri, "image/png");
  	    try {
  	            // Request code 3 marks the edit result for the activity. If no editor is
  	            // installed, the exception is caught, and mode 11 still ends as 9.
  	            activity.startActivityForResult(newIntent, 3);
  	    }
  	    catch (ActivityNotFoundException e) {
  	                    
  	    }
    	
    	mode = 9;
    } else if ((mode == 5) && (imagePreview == null)) {
      // Mode 5 has nothing to draw without a preview, so it falls back to 9.
      mode = 9;
    }
    
    state = mode;
    invalidate();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    float x = event.getX();
    float y = event.getY();

    // Modes 4 and 5 consume touches without acting on them. In mode 9, any touch that isn't an
    // ACTION_DOWN on the toolbar switches to drawing mode 2 and is passed to the board. Mode 6
    // lets the file buttons decide whether the event is consumed. In mode 7, any touch closes the
    // brush sizes.
    if (state != 4 && state != 5)
    {
      if (state == 8) {
        colorPicker.onTouch(event);
        invalidate();
      } else if (state == 6) {
        return fileButtons.handleTouch(event);
      } else if (state == 7) {
        toolbar.hideBrushSizes();
        return true;
      }
      else if (state == 9)
      {
        // touches that start on the toolbar are left to it
        if (event.getAction() == MotionEvent.ACTION_DOWN && toolbar.isTouchOnToolbar(y))
        {
          // Returning false leaves the event unconsumed by this view.
          return false;
        }

        switchMode(2);
        board.handleTouch(event);
      }
      else if (state == 2)
      {
        board.handleTouch(event);
      }
    }

    return true;
  }
  
  public final void scanImage(File file)
  {
    // A null file is ignored. Each call opens a new connection, and the scan itself runs later in
    // onMediaScannerConnected. A second call before then replaces savedFile.
    if (file != null)
    {
      savedFile = file;
      scanner = new MediaScannerConnection(context, this);
      scanner.connect();
    }
  }
  
  @Override
  public void onMediaScannerConnected()
  {
    try
    {
      // scanFile throws IllegalStateException if the connection is not connected; the failure is
      // reported as a toast.
      scanner.scanFile(savedFile.toString(), "image/png");
    }
    catch (IllegalStateException e)
    {
      Toast toast = Toast.makeText(context, "Something went wrong while saving image", Toast.LENGTH_SHORT);
      toast.show();
    }
  }
  
  @Override
  public void onScanCompleted(String path, Uri uri)
  {
    Log.i("ExternalStorage", "Scanned " + path + ":");
    Log.i("ExternalStorage", "-> uri=" + uri);
    // The media-store Uri of the scanned file is kept in MarkerMagic.currentUri before the
    // connection is released.
    MarkerMagic.currentUri = uri;
    scanner.disconnect();
  }

public final void resetBoard()
  {
    redraw = true;
    toolbar.setToolbarVisible(true);
  }
  
  public final void toggleToolbar()
  {
    toolbar.toggleToolbar();
  }

  public final void hidePreview()
  {
	// Does nothing when no preview has been built yet.
	if (null != this.imagePreview)
	{
		this.imagePreview.hidePanel();
	}
  }
}

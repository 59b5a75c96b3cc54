/*
 * Turns the board into PNG files and passes them on. Each save first copies board.backgroundBitmap
 * as RGB_565 and draws board.overlayBitmap over it at the origin. The result is then either
 * written under Pictures on external storage and handed to MyView.scanImage, or written into a
 * fresh timestamped folder for sharing. Saving starts at showNameDialog, whose SaveNameDialog
 * reports back through onNameChosen. Sharing starts at startSaveTask: its SaveImageTask calls
 * saveForSharing off the UI thread, then calls shareImage with the resulting Uri. shareIntent is
 * shared between shareImage, which builds it, and onOptionPicked, which launches it after
 * MmsOptionDialog reports a choice.
 */
package com.cloud.markermagic;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cloud.markermagic.screen.DrawScreen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver implements OptionCallback, NameCallback
{
  /**
   * onOptionPicked launches whatever intent shareImage last stored here, so shareImage must have
   * built it before a choice arrives.
   */
  private Intent shareIntent;
  MyView view;
  private Context context;
  /**
   * Suffix used by saveToSdCard; it stays empty until the first save, which sets it to the PNG
   * suffix.
   */
  private String extension;
  private String pngExtension;
  private static String filesDir = new String("/data/data/com.cloud.markermagic/files/");
  
  public ImageSaver(Context context, MyView view)
  {
    extension = "";
     
    pngExtension = ".png";
    this.context = context;
    this.view = view;
  }
  
  @Override
  public final void onNameChosen(String filename)
  {
    // The literal name "_canceled" is treated as a cancel, so an image can never be saved under
    // that name.
    if (!filename.equals("_canceled"))
    {
      // Format 0 and, below, the chosen name go into MarkerMagic's static state before the write
      // is attempted, so both are set even if the write fails.
      MarkerMagic.currentFileFormat = 0;
      DrawScreen board = view.getBoard();
      Bitmap background = board.backgroundBitmap.copy(Bitmap.Config.RGB_565, true);
      Canvas canvas = new Canvas(background);
      
      canvas.drawBitmap(board.overlayBitmap, 0.0F, 0.0F, null);
      
      MarkerMagic.currentName = filename;
      
      boolean saved = saveToSdCard(filename);

      if (saved)
      {
        Toast.makeText(context, "Imaged saved to album", 
          Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(context, "Saving image failed", 
          Toast.LENGTH_SHORT).show();
      }
      if (!saved)
      {
        Toast.makeText(context, "Sorry, saving to sd-card failed", 
          Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Adds ".png" and creates the Pictures folder if it is missing. Returns false only when the file
   * can't be written; otherwise the file is handed to the media scanner so it appears in the
   * gallery.
   */
  private boolean saveToSdCard(String pictureName)
  {
    extension = pngExtension;
    String filename = pictureName + extension;
    
    DrawScreen board = view.getBoard();
    // copy with true yields a mutable bitmap, which a Canvas needs in order to draw the overlay
    // onto it; the board's own bitmaps stay untouched.
    Bitmap background = board.backgroundBitmap.copy(Bitmap.Config.RGB_565, 
      true);
    Canvas canvas = new Canvas(background);
    
    canvas.drawBitmap(board.overlayBitmap, 0.0F, 0.0F, null);
    
    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    // The target is the Pictures folder at the root of external storage, so "cat" becomes
    // Pictures/cat.png, and an existing file with that name is overwritten.
    String appDir = baseDir + "/Pictures";
    String tag = "MM";
    try
    {
      File file = new File(appDir);
      if (!file.exists()) {
        // If the folder can't be made, the FileOutputStream below throws FileNotFoundException, an
        // IOException, and the method returns false.
        file.mkdirs();
      }
      File savedFile = new File(appDir, filename);
      FileOutputStream stream = new FileOutputStream(savedFile);
      if (background != null) {
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        background.compress(Bitmap.CompressFormat.PNG, 100, stream);
      }
      stream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Log.w(tag, e);
      return false;
    }
    
    File fileObj = new File(appDir, filename);
    // The media scanner connects asynchronously, so true is returned before the image is
    // registered with the gallery.
    view.scanImage(fileObj);
    
    return true;
  }
  
  /**
   * Deletes a directory depth-first, removing children before their parent because File.delete
   * fails on a non-empty directory. It returns true when the path is already gone. It returns
   * false for null or for a plain file passed at the top level, which is left in place. It also
   * returns false as soon as any child can't be removed, leaving the remaining entries behind.
   */
  private static boolean deleteRecursive(File dirPath)
  {
    if (dirPath == null) return false;
    if (!dirPath.exists()) { return true;
    }
    if (!dirPath.isDirectory()) { return false;
    }
    String[] children = dirPath.list();
    if (children != null) {
      for (int i = 0; i < children.length; i++)
      {
        File child = new File(dirPath, children[i]);
        if (child.isDirectory()) {
          if (!deleteRecursive(child)) return false;
        }
        else if (!child.delete()) { return false;
        }
      }
    }
    return dirPath.delete();
  }
  
  /**
   * Writes the composed board into a new folder under the app's external files/sent directory and
   * returns a file Uri for it, or null if the write fails. Before that it prunes old entries from
   * sent. When sent is empty or can't be listed, it instead creates a .nomedia marker there, so
   * media scanners skip the folder's images.
   */
  final Uri saveForSharing(String filename)
  {
    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    String appDir = baseDir + "/Android/data/com.cloud.markermagic/files/sent";
    File file = new File(appDir);
    if (!file.exists()) { file.mkdirs();
    }
    File[] sentFiles = file.listFiles();
    if ((sentFiles != null) && (sentFiles.length > 0))
    {
      // remove shared images older than two weeks
      for (File currFile : sentFiles) {
        if (currFile != null) {
          try {
            // .nomedia is always kept. Each share creates its own timestamped folder, which
            // deleteRecursive removes whole. An exception on one entry is caught so pruning
            // continues with the rest.
            if ((!currFile.getName().equals(".nomedia")) && 
              (currFile.lastModified() < System.currentTimeMillis() - 1209600000L))
            {
              deleteRecursive(currFile);
            }
          }
          catch (Exception ignored) {}
        }
      }
    } else {
      File noMedia = new File(appDir, ".nomedia");
      noMedia.getParentFile().mkdirs();
      try
      {
        noMedia.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    
    // A per-call folder named by milliseconds, giving sent/<millis>/MagicMarkerImage.png, keeps a
    // new share from overwriting one that is still being sent.
    appDir = appDir + "/" + System.currentTimeMillis();

    file = new File(appDir);
    if (!file.exists()) { file.mkdirs();
    }

    filename = filename + ".png";
    File outputFile = new File(appDir, filename);

    DrawScreen board = view.getBoard();
    Bitmap background = board.backgroundBitmap.copy(Bitmap.Config.RGB_565, 
      true);
    Canvas canvas = new Canvas(background);
    
    canvas.drawBitmap(board.overlayBitmap, 0.0F, 0.0F, null);

    try
    {
      FileOutputStream stream = new FileOutputStream(outputFile);
      if (background != null) background.compress(Bitmap.CompressFormat.PNG, 100, 
        stream);
      stream.flush();
      stream.close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      // A null return makes shareImage go straight back to mode 9.
      return null;
    }
    catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    // Uri.fromFile gives a file-scheme Uri pointing at the PNG just written.
    return Uri.fromFile(new File(appDir, filename));
  }
  
  public final void showNameDialog()
  {
    // onNameChosen on this object receives the typed name.
    SaveNameDialog dialog = new SaveNameDialog(view.getViewContext(), this);
    dialog.setTitle(context.getText(R.string.savedialog_title));
    dialog.show();
  }
  
  public final void showWallpaperPrompt()
  {
    // The positive and negative buttons go to WallpaperOkListener and WallpaperCancelListener,
    // each holding this saver.
    new AlertDialog.Builder(view.getViewContext()).setIcon(view.getViewContext().getResources().getDrawable(R.drawable.wallpaper1)).setTitle(R.string.wallpapertitle).setMessage(R.string.wallpapertext).setPositiveButton("\u786e\u5b9a", new WallpaperOkListener(this)).setNegativeButton("\u53d6\u6d88", new WallpaperCancelListener(this)).show();
  }
  
  public final void startSaveTask() {
    // AsyncTask runs saveForSharing on a worker thread and delivers its Uri to shareImage on the
    // UI thread.
    new SaveImageTask(this).execute(new Integer[0]);
  }

  /**
   * With mmsChoice 0 it builds a SEND_MSG intent and either launches a fallback at once or lets
   * MmsOptionDialog ask, which answers through onOptionPicked. With any other mmsChoice, the
   * remembered option decides the intent, which is launched directly. A null Uri, meaning the save
   * failed, only returns the view to mode 9.
   */
  public final void shareImage(Uri uri)
  {
    if (MarkerMagic.mmsChoice == 0)
    {
      if (uri == null) {
        view.switchMode(9);
      }
      else {
        try
        {
          shareIntent = new Intent("android.intent.action.SEND_MSG");
          shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
          shareIntent.setType("image/png");
          if (shareIntent.resolveActivity(context.getPackageManager()) == null)
          {              
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            view.startIntent(shareIntent);
          }
          else
          {
            MmsOptionDialog dialog = new MmsOptionDialog(view.getViewContext(), this);
            dialog.setTitle(context.getText(R.string.mmsoptiontitle));
            dialog.show();
          }
        }
        catch (ActivityNotFoundException ex)
        {
          view.switchMode(9);
        }
        catch (Exception e)
        {
          Toast toast = Toast.makeText(context, "Sorry, unable to find mms- or mail-clients.", Toast.LENGTH_LONG);
          toast.show();
          view.switchMode(9);
        }
        finally
        {
          // The finally runs on every branch, so the view returns to mode 9 even while the option
          // dialog is still open.
          view.switchMode(9);
        }
      }
    } else if (uri == null) {
      view.switchMode(9);
    } else {
      // Option 1 sends through SEND_MSG as image/png; option 2 builds the same intent and then
      // switches its action to ACTION_SEND.
      if (MarkerMagic.mmsChoice == 1)
      {
        shareIntent = new Intent("android.intent.action.SEND_MSG");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/png");
      }
      else if (MarkerMagic.mmsChoice == 2)
      {
        shareIntent = new Intent("android.intent.action.SEND_MSG");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/png");
        shareIntent.setAction(Intent.ACTION_SEND);
      }
      
      try
      {
        view.startIntent(shareIntent);
      }
      catch (ActivityNotFoundException ex)
      {
        Toast toast = Toast.makeText(context, "Sorry, unable to find mms- or mail-clients.", Toast.LENGTH_LONG);
        toast.show();
        view.switchMode(9);
      }
      catch (Exception e)
      {
        Toast toast = Toast.makeText(context, "Sorry, unable to find mms- or mail-clients.", Toast.LENGTH_LONG);
        toast.show();
        view.switchMode(9);
      }
      finally
      {
        view.switchMode(9);
      }
    }
  }
  
  @Override
  public final void onOptionPicked(int option, boolean remember)
  {
    if (remember) MarkerMagic.mmsChoice = option;
    if (option == 2)
    {
      shareIntent.setAction(Intent.ACTION_SEND);
      shareIntent.setType("image/*");
    }
    view.startIntent(shareIntent);
    view.switchMode(9);
  }
}

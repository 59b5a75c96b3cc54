/*
 * Runs ImageSaver.saveForSharing on a worker thread, keeps the resulting Uri, and passes it,
 * possibly null, to shareImage on the UI thread once done.
 */
package com.cloud.markermagic;

import android.net.Uri;
import android.os.AsyncTask;

final class SaveImageTask extends AsyncTask<Integer, Integer, Integer>
{
  private Uri imageUri;
  private ImageSaver owner;
  
  SaveImageTask(ImageSaver saver)
  {
    owner = saver;
  }
  
  @Override
  protected final Integer doInBackground(Integer... params)
  {
    imageUri = owner.saveForSharing("MagicMarkerImage");
    
    return 0;
  }
  
  @Override
  protected final void onProgressUpdate(Integer... values) {}
  
  @Override
  protected final void onPostExecute(Integer result)
  {
    owner.shareImage(imageUri);
  }
}

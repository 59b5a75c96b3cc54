/*
 * Click handler that dismisses the NewImageDialog given at construction whenever its view is
 * clicked.
 */
package com.cloud.markermagic;

import android.view.View;

final class DismissListener implements View.OnClickListener
{
  private NewImageDialog dialog;
  
  DismissListener(NewImageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v)
  {
    dialog.dismiss();
  }
}

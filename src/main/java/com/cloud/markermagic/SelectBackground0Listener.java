/*
 * Click handler that reports background 0 to the dialog's listener, then dismisses the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SelectBackground0Listener implements View.OnClickListener
{
  private NewImageDialog dialog;
  
  SelectBackground0Listener(NewImageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v)
  {
    dialog.listener.onSelect(0);
    dialog.dismiss();
  }
}

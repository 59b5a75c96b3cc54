/*
 * Click handler that reports background 7 to the dialog's listener before it dismisses the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SelectBackground7Listener implements View.OnClickListener
{
  private NewImageDialog dialog;
  
  SelectBackground7Listener(NewImageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v)
  {
    dialog.listener.onSelect(7);
    dialog.dismiss();
  }
}

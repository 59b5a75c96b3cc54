/*
 * Button handler that dismisses the dialog it belongs to, whatever button was pressed.
 */
package com.cloud.markermagic;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

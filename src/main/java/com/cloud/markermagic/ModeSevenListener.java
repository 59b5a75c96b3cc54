package com.cloud.markermagic;

import android.view.View;

final class ModeSevenListener implements View.OnClickListener
{
  private NewImageDialog dialog;
  
  ModeSevenListener(NewImageDialog nid)
  {
    dialog = nid;
  }
  
  @Override
  public final void onClick(View v)
  {
    dialog.listener.onSelect(7);
    dialog.dismiss();
  }
}

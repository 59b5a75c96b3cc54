package com.cloud.markermagic;

import android.view.View;

final class ThemeSelectListener implements View.OnClickListener
{
  private NewImageDialog dialog;
  
  ThemeSelectListener(NewImageDialog nid)
  {
    dialog = nid;
  }
  
  @Override
  public final void onClick(View v)
  {
    dialog.listener.onSelect(0);
    dialog.dismiss();
  }
}

package com.cloud.markermagic;

final class BackgroundChangeListener implements BackgroundChoiceListener
{
  private MyView view;
  
  BackgroundChangeListener(MyView v)
  {
    view = v;
  }
  
  @Override
  public final void onSelect(int kind)
  {
    view.selectBackground(kind);
    view.switchMode(9);
  }
}

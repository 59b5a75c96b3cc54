package com.cloud.markermagic;

final class ThemeChangeListener implements BackgroundChoiceListener
{
  private MyView view;
  
  ThemeChangeListener(MyView v)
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

/*
 * Forwards a chosen background number to the view, then switches the view to mode 9.
 */
package com.cloud.markermagic;

final class BackgroundChangeListener implements BackgroundChoiceListener
{
  private MyView view;
  
  BackgroundChangeListener(MyView v)
  {
    view = v;
  }
  
  @Override
  public final void onSelect(int background)
  {
    view.selectBackground(background);
    view.switchMode(9);
  }
}

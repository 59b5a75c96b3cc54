/*
 * Applies a brush choice to the view's board by group, then redraws. Any group other than 0, 1 or
 * 2 does nothing.
 */
package com.cloud.markermagic;

import com.cloud.markermagic.screen.BrushChoiceListener;

final class BrushChoiceHandler implements BrushChoiceListener
{
  private MyView view;
  
  BrushChoiceHandler(MyView v)
  {
    view = v;
  }
  
  @Override
  public final void onBrushChosen(int group, int index)
  {
    if (group == 0) {
      // A size pick resets the tool to type 0, unless the current slot is 0 or 1.
      if ((view.board.getToolManager().getCurrent().getSlot() != 0) && (view.board.getToolManager().getCurrent().getSlot() != 1)) {
        view.board.setToolType(0);
      }
      view.board.getBrush().setSize(index);
      view.invalidate();
    } else if (group == 1) {
      view.board.setToolType(index + 2);
      view.invalidate();
    } else if (group == 2) {
      view.board.loadBorder(index);
      view.switchMode(9);
      view.invalidate();
    }
  }
}

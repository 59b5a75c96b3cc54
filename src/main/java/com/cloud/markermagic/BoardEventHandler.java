package com.cloud.markermagic;

import com.cloud.markermagic.screen.SizeChangeListener;

final class BoardEventHandler implements SizeChangeListener
{
  private MyView view;
  
  BoardEventHandler(MyView v)
  {
    view = v;
  }
  
  @Override
  public final void onSizeChanged(int kind, int size)
  {
    if (kind == 0) {
      if ((view.board.getToolManager().getCurrent().getSize() != 0) && (view.board.getToolManager().getCurrent().getSize() != 1)) {
        view.board.setToolType(0);
      }
      view.board.getBrush().setSize(size);
      view.invalidate();
    } else if (kind == 1) {
      view.board.setToolType(size + 2);
      view.invalidate();
    } else if (kind == 2) {
      view.board.loadBorder(size);
      view.switchMode(9);
      view.invalidate();
    }
  }
}

package com.cloud.markermagic;

import android.graphics.Path;

/**
 * Holds either a Path or a PointList, depending on the constructor, and the other stays null. The
 * kind-only and empty constructors leave both null.
 */
public final class MarkerShape
{
  int kind;
  Path path;
  int posX;
  int posY;
  private PointList points;
  
  public MarkerShape(int type, Path p, int x, int y)
  {
    kind = type;
    path = p;
    posX = x;
    posY = y;
  }
  
  public MarkerShape(int type, PointList p, int x, int y)
  {
    kind = type;
    points = p;
    posX = x;
    posY = y;
  }
  
  public MarkerShape(int type)
  {
    kind = type;
  }
  
  public MarkerShape() {}
  
  public final PointList getPoints() {
    return points;
  }
  
  public final int getKind() {
    return kind;
  }
}

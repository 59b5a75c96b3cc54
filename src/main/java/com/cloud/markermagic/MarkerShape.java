/*
 * Holds one drawn mark: its kind, color and size, plus either a Path or a PointList depending on
 * the constructor used, with the other left null.
 */
package com.cloud.markermagic;

import android.graphics.Path;

public final class MarkerShape
{
  int kind;
  Path path;
  int color;
  int size;
  private PointList points;
  
  public MarkerShape(int type, Path p, int color, int size)
  {
    kind = type;
    path = p;
    this.color = color;
    this.size = size;
  }
  
  public MarkerShape(int type, PointList p, int color, int size)
  {
    kind = type;
    points = p;
    this.color = color;
    this.size = size;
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

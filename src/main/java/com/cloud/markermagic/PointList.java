/*
 * Stores points as two parallel float arrays of equal length and stamps a scaled drawable centred
 * on each point.
 */
package com.cloud.markermagic;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class PointList
{
  private float[] xs;
  private float[] ys;
  
  public final void drawPoints(Canvas canvas, Drawable shape, float scale)
  {
    // Needs at least one added point, since the arrays are null on a new list and after
    // clearPoints. The size is intrinsic size times scale, truncated: a 24-pixel shape at scale
    // 1.5 is drawn at 36.
    int height = (int)(shape.getIntrinsicHeight() * scale);
    int width = (int)(shape.getIntrinsicWidth() * scale);
    
    for (int i = 0; i < xs.length; i++)
    {
      StorageUtils.setBoundsCentered(shape, xs[i], ys[i], width, height);
      shape.draw(canvas);
    }
  }
  
  public PointList(PointList source)
  {
    // Deep copy, so later addPoint calls on either list don't affect the other.
    xs = new float[source.xs.length];
    ys = new float[source.ys.length];
    System.arraycopy(source.xs, 0, xs, 0, source.xs.length);
    System.arraycopy(source.ys, 0, ys, 0, source.ys.length);
  }
  
  public final void clearPoints()
  {
    xs = null;
    ys = null;
  }
  
  public final void addPoint(float x, float y)
  {
    // Each add reallocates both arrays one element longer, so building n points copies on the
    // order of n squared floats.
    if ((xs != null) && (xs.length > 0))
    {
      float[] tmpXs = new float[xs.length];
      float[] tmpYs = new float[xs.length];
      System.arraycopy(xs, 0, tmpXs, 0, xs.length);
      System.arraycopy(ys, 0, tmpYs, 0, xs.length);
      xs = new float[tmpXs.length + 1];
      System.arraycopy(tmpXs, 0, xs, 0, tmpXs.length);
      xs[tmpXs.length] = x;
      ys = new float[tmpYs.length + 1];
      System.arraycopy(tmpYs, 0, ys, 0, tmpYs.length);
      ys[tmpYs.length] = y;
    } else {
      xs = new float[1];
      xs[0] = x;
      ys = new float[1];
      ys[0] = y;
    }
  }
  
  public PointList() {}
}

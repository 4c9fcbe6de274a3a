/*
 * Receives a MyScrollView with its new x, y and previous oldX, oldY scroll positions.
 */
package com.teltaria.esportsgo.view;

public abstract interface ScrollListener
{
  public abstract void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY);
}

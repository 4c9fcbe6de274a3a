/*
 * Scrolls a MyTextView's text by lowering scrollOffset by 1 every 30 ms and redrawing. Once the
 * offset's magnitude passes textWidth, it resets to 0 and waits 2000 ms before scrolling again.
 */
package com.teltaria.esportsgo.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MarqueeHandler
  extends Handler
{
  /**
   * Held weakly so queued messages do not keep the view alive; once the view is collected,
   * handleMessage returns at once.
   */
  private WeakReference viewRef;
  
  public MarqueeHandler(MyTextView view)
  {
    this.viewRef = new WeakReference(view);
  }
  
  public void handleMessage(Message message)
  {
    MyTextView view = (MyTextView)this.viewRef.get();
    if (view == null) {
      return;
    }
    switch (message.what)
    {
    case 0: 
      if (Math.abs(view.scrollOffset) > view.textWidth)
      {
        view.scrollOffset = 0.0F;
        view.invalidate();
        // Setting finished stops the loop, because no further message is queued.
        if (!view.finished) {
          sendEmptyMessageDelayed(0, 2000L);
        }
      }
      else
      {
        view.scrollOffset -= 1.0F;
        view.invalidate();
        if (!view.finished) {
          sendEmptyMessageDelayed(0, 30L);
        }
      }
      break;
    }
    super.handleMessage(message);
  }
}

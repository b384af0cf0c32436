/*
 * ViewPager whose swipe paging can be switched off through slidingEnabled or setSlidingEnable.
 * Both touch hooks check the flag on every event, so a change takes effect with the next touch.
 */
package com.melrovex.calculator.stall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager
  extends ViewPager
{
  public boolean slidingEnabled = true;
  
  public CustomViewPager(Context context)
  {
    super(context);
  }
  
  public CustomViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (this.slidingEnabled) {
      return super.onInterceptTouchEvent(event);
    }
    // Not intercepting leaves the touch to child views.
    return false;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.slidingEnabled) {
      return super.onTouchEvent(event);
    }
    return false;
  }
  
  public void setSlidingEnable(boolean enabled)
  {
    this.slidingEnabled = enabled;
  }
}

package com.melrovex.calculator.stall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager
  extends ViewPager
{
  /**
   * When this is false, no touch reaches ViewPager, so the user cannot swipe between pages.
   */
  public boolean slidingEnabled = true;
  
  public CustomViewPager(Context paramContext)
  {
    super(paramContext);
  }
  
  public CustomViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.slidingEnabled) {
      return super.onInterceptTouchEvent(paramMotionEvent);
    }
    // Returning false leaves touches to the child views instead of the pager.
    return false;
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.slidingEnabled) {
      return super.onTouchEvent(paramMotionEvent);
    }
    return false;
  }
  
  public void setSlidingEnable(boolean enabled)
  {
    this.slidingEnabled = enabled;
  }
}

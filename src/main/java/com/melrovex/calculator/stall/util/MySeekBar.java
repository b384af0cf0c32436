package com.melrovex.calculator.stall.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint({"AppCompatCustomView"})
public class MySeekBar
  extends SeekBar
{
  public MySeekBar(Context paramContext)
  {
    super(paramContext);
  }
  
  public MySeekBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public MySeekBar(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr)
  {
    super(paramContext, paramAttributeSet, defStyleAttr);
  }
  
  public MySeekBar(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr, int defStyleRes)
  {
    super(paramContext, paramAttributeSet, defStyleAttr, defStyleRes);
  }
  
  // This always returns false without calling super. Dragging never moves the thumb, so progress
  // changes only from code.
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }
}

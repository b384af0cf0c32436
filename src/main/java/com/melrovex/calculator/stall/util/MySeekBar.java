/*
 * SeekBar the user cannot drag, so it only shows progress set from code.
 */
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
  public MySeekBar(Context context)
  {
    super(context);
  }
  
  public MySeekBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returning false on every event, ACTION_DOWN included, leaves each gesture unhandled here, so
    // the rest of it goes to parent views.
    return false;
  }
}

/*
 * Linear layout manager for RecyclerView that catches an IndexOutOfBoundsException during layout
 * instead of letting it propagate.
 */
package com.melrovex.calculator.stall.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.Logger;

public class WrapContentLinearLayoutManager
  extends LinearLayoutManager
{
  public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  
  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
  {
    try
    {
      // If the superclass throws partway through, the exception is swallowed after logging, so
      // this pass simply ends at the failure point and the caller sees no error.
      super.onLayoutChildren(recycler, state);
      return;
    }
    catch (IndexOutOfBoundsException e)
    {
      // Inconsistent adapter data is logged instead of crashing the layout
      Logger.logError("Error,    IndexOutOfBoundsException in RecyclerView happens");
    }
  }
}

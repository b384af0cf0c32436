/*
 * Seek bar that colors its thumb and progress with a fixed color resource once inflated, and uses
 * white while disabled. The constructor calls tintSeekBar, which builds a two-state list with
 * createTintList. It then either sets that list on the view or passes it through tintDrawable into
 * wrapped drawables.
 */
package com.melrovex.calculator.stall.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.melrovex.calculator.stall.R;

public final class ATESeekBar
  extends AppCompatSeekBar
{
  public ATESeekBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    tintSeekBar(this, context.getResources().getColor(R.color.bg_ea4b4b));
  }
  
  // Disabled state uses the second color, enabled state the first
  public final ColorStateList createTintList(int enabledColor, int disabledColor)
  {
    // A negated attribute id matches a view lacking that state, so createTintList(red, white)
    // yields white when disabled and red when enabled.
    return new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, { android.R.attr.state_enabled } }, new int[] { disabledColor, enabledColor });
  }
  
  public final Drawable tintDrawable(Drawable drawable, ColorStateList tint)
  {
    if (drawable != null)
    {
      // mutate stops the tint from spreading to other drawables that share this one's state.
      drawable = DrawableCompat.wrap(drawable.mutate());
      DrawableCompat.setTintList(drawable, tint);
      return drawable;
    }
    return null;
  }
  
  public final void tintSeekBar(SeekBar seekBar, int color)
  {
    ColorStateList tintList = createTintList(color, getContext().getResources().getColor(R.color.white));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      seekBar.setThumbTintList(tintList);
      seekBar.setProgressTintList(tintList);
      return;
    }
    // Older platforms have no tint lists, so the drawables are tinted directly
    seekBar.setProgressDrawable(tintDrawable(seekBar.getProgressDrawable(), tintList));
    seekBar.setThumb(tintDrawable(seekBar.getThumb(), tintList));
  }
}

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
  public ATESeekBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Tinting runs at construction, so the thumb and progress track show bg_ea4b4b while enabled
    // and white while disabled.
    tintSeekBar(this, paramContext.getResources().getColor(R.color.bg_ea4b4b));
  }
  
  // Disabled state uses the second color, enabled state the first
  public final ColorStateList createTintList(int paramInt1, int paramInt2)
  {
    // The state and color arrays are parallel, so each color lines up with the state set at the
    // same index.
    return new ColorStateList(new int[][] { { -16842910 }, { 16842910 } }, new int[] { paramInt2, paramInt1 });
  }
  
  public final Drawable tintDrawable(Drawable paramDrawable, ColorStateList paramColorStateList)
  {
    if (paramDrawable != null)
    {
      // mutate() before wrapping keeps the tint from spreading to other views that share this
      // drawable's state.
      paramDrawable = DrawableCompat.wrap(paramDrawable.mutate());
      DrawableCompat.setTintList(paramDrawable, paramColorStateList);
      return paramDrawable;
    }
    return null;
  }
  
  public final void tintSeekBar(SeekBar paramSeekBar, int paramInt)
  {
    Object localObject = getContext();
    // The first argument is the enabled color and the second is the disabled color, which is
    // always white here.
    localObject = createTintList(paramInt, ((Context)localObject).getResources().getColor(R.color.white));
    // On API 21 and later, the view tint lists are used and the drawables are left untouched.
    if (Build.VERSION.SDK_INT >= 21)
    {
      paramSeekBar.setThumbTintList((ColorStateList)localObject);
      paramSeekBar.setProgressTintList((ColorStateList)localObject);
      return;
    }
    // Older platforms have no tint lists, so the drawables are tinted directly
    paramSeekBar.setProgressDrawable(tintDrawable(paramSeekBar.getProgressDrawable(), (ColorStateList)localObject));
    paramSeekBar.setThumb(tintDrawable(paramSeekBar.getThumb(), (ColorStateList)localObject));
  }
}

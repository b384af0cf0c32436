/*
 * Toast style for the toast library: white text on a translucent black rounded box near the
 * bottom, at most three lines. Sizes are given in dp and turned into pixels by the ScreenUtil
 * singleton built on the application context.
 */
package app.share;

import com.hjq.toast.IToastStyle;

import android.graphics.Color;
import android.view.Gravity;

import com.melrovex.calculator.stall.App;

public class SubtitleStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getMaxLines() {
        return 3;
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getZ() {
        // Color.TRANSPARENT is 0, so the toast gets no elevation.
        return Color.TRANSPARENT;
    }

    @Override
    public int getBackgroundColor() {
        // ARGB with alpha 0xB3, about 70 percent opaque black.
        return 0xB3000000;
    }

    @Override
    public float getTextSize() {
        return ScreenUtil.getInstance(App.Companion.getApp()).dp2px(16);
    }

    @Override
    public int getCornerRadius() {
        return ScreenUtil.getInstance(App.Companion.getApp()).dp2px(8);
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return ScreenUtil.getInstance(App.Companion.getApp()).dp2px(30);
    }

    @Override
    public int getPaddingBottom() {
        // Bottom and end padding mirror top and start, giving 9 dp vertical and 10 dp horizontal
        // padding.
        return getPaddingTop();
    }

    @Override
    public int getPaddingEnd() {
        return getPaddingStart();
    }

    @Override
    public int getPaddingStart() {
        return ScreenUtil.getInstance(App.Companion.getApp()).dp2px(10);
    }

    @Override
    public int getPaddingTop() {
        return ScreenUtil.getInstance(App.Companion.getApp()).dp2px(9);
    }
}

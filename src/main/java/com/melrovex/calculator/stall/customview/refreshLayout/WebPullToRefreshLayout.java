/*
 * Pull-to-refresh container that lets horizontal drags through to its child. A move is left to the
 * child when its sideways distance from the touch-down point is past the touch slop and larger
 * than its vertical distance. All other events go to SwipeRefreshLayout's own interception.
 */
package com.melrovex.calculator.stall.customview.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WebPullToRefreshLayout extends SwipeRefreshLayout {

    public WebPullToRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//getScaledTouchSlop是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。如果小于这个距离就不触发移动控件，如viewpager就是用这个距离来判断用户是否翻页
    }

    public WebPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//getScaledTouchSlop是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。如果小于这个距离就不触发移动控件，如viewpager就是用这个距离来判断用户是否翻页
    }

    //按下时的x坐标
    public float startX;
    //按下时的y坐标
    public float startY;
    //触发滑动的最小距离
    public float mTouchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // For example, with a slop of 16, a move of 30 px right and 10 px down goes to the
                // child, while 10 px right and 30 px down stays with the refresh gesture.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}

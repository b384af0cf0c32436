/*
 * Full-screen state overlay for a list page that switches between a progress view, a failure view
 * (picture, message and reload button) and a hidden state. startLoading, stopLoading and the fail
 * methods set mStatus at once, then apply their visibility changes on the UI thread through
 * runCallBack, either via the hosting Activity or by posting to this view. Views registered with
 * addBindView are hidden while loading and shown again by stopLoading. Child views are found in
 * onFinishInflate, so the state methods need inflation to have finished first.
 */
package com.melrovex.calculator.stall.customview.refreshLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.melrovex.calculator.stall.R;

import java.util.ArrayList;

public class LoadingLayout extends NestedScrollView {
    public LinearLayout mProgressLayout;
    public TextView mFailedView;
    public TextView mReloadButton;
    public TextView mCustomButton;
    public LinearLayout ll_load;
    public Button btn;
    public OnCoinBtClickListener coinBtClickListener;
    /**
     * The field is volatile because the state methods may be called off the UI thread while the
     * view changes they cause are queued to it. A reader of getStatus can therefore see the new
     * status before the views change.
     */
    public volatile Status mStatus = Status.NOT_LOADED;

    public ArrayList<View> mBindViewList = new ArrayList<View>();
    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is hidden right away and stays hidden until stopLoading shows it.
     */
    public void addBindView(final View view) {
        mBindViewList.add(view);
        view.setVisibility(View.GONE);
    }


    /**
     * Codes 404 and 408 show the no-network picture with a fixed message and ignore errMsg. Any
     * other code, e.g. 500, shows fail_to_load with errMsg.
     */
    public void failedLoading(final String errMsg,int statusCode) {
        mStatus = Status.FAILED;
        if(statusCode == 404 || statusCode == 408){
            failedLoading( R.mipmap.no_network,"没有网络，请检查你的网络设置");
        }else{
            failedLoading( R.mipmap.fail_to_load,errMsg);
        }
    }


    public void failedLoading(int picRes,final String errMsg) {
        failLoading( picRes,errMsg, null);
    }

    // 刷新布局
    public void noDataLOading(int picRes,String errMsg,Context context) {
        noDatafailLoading(picRes,errMsg,null);
    }

    // 刷新布局 没有数据
    public void noDatafailLoading(final int picRes, final  String errMsg, Context context) {
        // A non-positive resource id is rejected before mStatus changes, so the layout keeps its
        // previous state and status.
        if(picRes <= 0)
            return;
            mStatus = Status.FAILED;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor( getContext().getResources().getColor(R.color.white));
                setVisibility(VISIBLE);
                mProgressLayout.setVisibility(GONE);
                mFailedView.setVisibility(VISIBLE);
                mReloadButton.setVisibility(VISIBLE);

                // The bounds are set to the drawable's minimum size because setCompoundDrawables,
                // unlike setCompoundDrawablesWithIntrinsicBounds, draws nothing without bounds.
                Drawable drawable = getResources().getDrawable( picRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                mFailedView.setCompoundDrawables(null, drawable, null, null );
                mFailedView.setText(errMsg);
            }
        });
    }

    // 刷新布局 错误数据
    public void failLoading(final int picRes, final String errMsg, final OnClickListener listener) {
        if(picRes <= 0)
            return;
        mStatus = Status.FAILED;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor( getContext().getResources().getColor(R.color.white));
                setVisibility(VISIBLE);
                mProgressLayout.setVisibility(GONE);
                mFailedView.setVisibility(VISIBLE);
                mReloadButton.setVisibility(VISIBLE);

                Drawable drawable = getResources().getDrawable( picRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                mFailedView.setCompoundDrawables(null, drawable, null, null );
                mFailedView.setText(errMsg);
            }
        });
    }

    /**
     * Returns true only while the overlay and its progress view are both visible. It reads view
     * state, not mStatus, so it lags a startLoading call until the queued runnable has run.
     */
    public boolean isLoading() {
        return getVisibility() == View.VISIBLE && mProgressLayout.getVisibility() == View.VISIBLE;
    }

    public void startLoading() {
        mStatus = Status.LOADING;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor( getContext().getResources().getColor(R.color.white));
                setVisibility(VISIBLE);
                mProgressLayout.setVisibility(VISIBLE);
                mFailedView.setVisibility(GONE);
                mReloadButton.setVisibility(GONE);
                // Bound content is hidden behind the spinner so it does not show through during a
                // full reload.
                for (View v : mBindViewList) {
                    v.setVisibility(View.GONE);
                }
            }
        });
    }

    public void stopLoading() {
        mStatus = Status.NOT_LOADED;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                mProgressLayout.setVisibility(GONE);
                mFailedView.setVisibility(GONE);
                mReloadButton.setVisibility(GONE);
                for (View v : mBindViewList) {
                   v.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Activity.runOnUiThread runs r immediately when already on the UI thread and queues it
     * otherwise. post queues r through this view, which covers a context that is not an Activity,
     * such as a ContextWrapper.
     */
    private void runCallBack(final Runnable r) {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(r);
        } else {
            post(r);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mProgressLayout = (LinearLayout) findViewById(R.id.loading_l);
        ll_load = (LinearLayout) findViewById(R.id.ll_load);
        // 消除点击事件穿透
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mFailedView = (TextView) findViewById(R.id.loading_failed);
        mReloadButton = (TextView) findViewById(R.id.loading_reload);
        mCustomButton = (TextView) findViewById(R.id.loading_custom);
        btn = (Button) findViewById(R.id.tv_btn);
    }

    /**
     * Shows the extra button and routes its clicks to coinBtClickListener. The listener is read at
     * click time, so one set later still receives the clicks.
     */
    public void showButton() {
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinBtClickListener != null) {
                    coinBtClickListener.onCoinBtClick(v);
                }
            }
        });
    }

    public OnCoinBtClickListener getCoinBtClickListener() {
        return coinBtClickListener;
    }

    public void setCoinBtClickListener(OnCoinBtClickListener coinBtClickListener) {
        this.coinBtClickListener = coinBtClickListener;
    }

    public TextView getCustomButton() {
        return mCustomButton;
    }

    public TextView getReloadButton() {
        return mReloadButton;
    }

    public TextView getFailedView() {
        return mFailedView;
    }

    public Status getStatus() {
        return mStatus;
    }


    public enum Status {
        NOT_LOADED,LOADING, FAILED
    }

    public interface OnCoinBtClickListener {
        void onCoinBtClick(View v);

    }

}

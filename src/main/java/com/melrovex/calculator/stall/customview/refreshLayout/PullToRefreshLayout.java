/*
 * Pull-to-refresh wrapper around a RecyclerView and a LoadingLayout overlay that drives paged
 * loading. Pull-down and the overlay's reload button reset pageIndex to 1 and call onRefresh;
 * load-more increments pageIndex and calls onLoadMore. setAdapter must come before setPtrListener,
 * because the load-more hook is only registered when an adapter is present. The caller reports
 * back through setResultData, which fills the adapter and picks the empty, more-pages or end
 * state, or through setError, which shows the failure overlay or steps the page back. Horizontal
 * drags past the touch slop are not intercepted, so sideways-scrolling children keep them.
 */
package com.melrovex.calculator.stall.customview.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;

import app.message.MessageLogger;
import app.resid.AppConstant;
import app.share.Logger;

import java.util.List;

public class PullToRefreshLayout extends SwipeRefreshLayout {
    public String errMsg = "暂无数据";
    public int pageIndex = 1;
    public int totalPager = 0;
    public int limit = AppConstant.ApiConfig.pageLimit;
    /**
     * The manager is built in the field initializer from getContext(). setAdapter applies it to
     * the list, and setLayoutManager replaces it.
     */
    public RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    public RecyclerView rv_list;
    public OnPtrListener ptrListener = null;
    public BaseQuickAdapter mAdapter = null;
    public BaseActivity mActivity = null;
    public LoadingLayout loading_layout;

    public boolean loadMoreEndViewGone = false;//是否隐藏加载完成页面

    /**
     * Mirrors the last value passed to setEnabled, including setError's load-more branch, which
     * sets it to true.
     */
    public boolean isEnable = true;//是否可以点击

    public int errPic = R.mipmap.no_network;//错误图片

    public boolean haveMore = true;//是否有更多

    public float mPrevX;
    public int mTouchSlop;

    public boolean showButton = false;

    public int netWorkPic = R.mipmap.no_network;//网络错误图片

    public int noData = R.mipmap.no_data_bg;//无数据

    public BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return rv_list;
    }

    public LoadingLayout getLoading_layout() {
        return loading_layout;
    }

    public interface OnPtrListener {
        void onRefresh();

        void onLoadMore();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//getScaledTouchSlop是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。如果小于这个距离就不触发移动控件，如viewpager就是用这个距离来判断用户是否翻页
        loading_layout = (LoadingLayout) findViewById(R.id.loading_frame);
        loading_layout.setVisibility(VISIBLE);
        setColorSchemeColors(getContext().getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final MotionEvent e = MotionEvent.obtain(ev);
                mPrevX = e.getX();
                break;
            // A move whose horizontal offset from the down position exceeds mTouchSlop is never
            // intercepted, so a child's horizontal swipe is not taken as a pull. Only X is
            // compared, so a diagonal pull with enough sideways travel is also left to the child.
            case MotionEvent.ACTION_MOVE:
                // 通过X坐标判断滑动
                final float dx = ev.getX() - mPrevX;
                // 判断滑动是否过界
                if (Math.abs(dx) > mTouchSlop){
                    return false;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public int getScrollState() {
       return rv_list.getScrollState();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void jumpTop() {
        rv_list.scrollToPosition(0);
    }

    /**
     * Replaces the adapter's load-more footer with CustomLoadMoreView and attaches the current
     * layoutManager. Call this before setPtrListener.
     */
    public void setAdapter(BaseActivity activity, BaseQuickAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        rv_list.setAdapter(mAdapter);
        rv_list.setLayoutManager(layoutManager);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * An empty message or a non-positive id keeps the current value; msg must not be null. The
     * picture is the one the empty state shows.
     */
    public void setEmptyRes(int err, String msg) {
        if(!msg.isEmpty()){
            this.errMsg = msg;
        }
        if(err > 0){
            noData = err;
        }
    }
    public  void setLoadMoreEndViewGone(boolean loadMoreEndViewGone){
        this.loadMoreEndViewGone = loadMoreEndViewGone;
    }

    public void setCoinBtClickListener(LoadingLayout.OnCoinBtClickListener listener) {
        loading_layout.setCoinBtClickListener(listener);
    }
    
    public TextView getRetryBtn() {
        return loading_layout.getReloadButton();
    }

    public TextView getCustomBtn() {
        return loading_layout.getCustomButton();
    }

    public boolean getHaveMore() {
        return this.haveMore;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        layoutManager = manager;
        rv_list.setLayoutManager(layoutManager);
    }

    /**
     * A null listener returns early and leaves any earlier listeners in place.
     */
    public void setPtrListener(final OnPtrListener ptr) {
        if (ptr == null)
            return;
        ptrListener = ptr;
        // 顶部下拉刷新
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                ptr.onRefresh();
                Logger.logError("hhh---, refresh");
            }
        });

        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more is ignored while a pull refresh runs, so pageIndex is not advanced
                    // on a list that is about to be reset to page 1.
                    if(!isRefreshing()){
                        mAdapter.setEnableLoadMore(true);
                        pageIndex++;
                        ptr.onLoadMore();
                        Logger.logError("hhh---, loadMore");
                    }

                }
            }, rv_list);
        }

        loading_layout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Reload resets to page 1 and shows the full-screen spinner before asking for
                // data. A later setError then finds isLoading true and shows the failure overlay
                // again.
                pageIndex = 1;
                loading_layout.startLoading();//开始加载
                ptr.onRefresh();
            }
        });

    }

    public void startFullLoading() {
        loading_layout.startLoading();
        rv_list.scrollToPosition(0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnable = enabled;
        super.setEnabled(enabled);
    }

    /**
     *
     * @param list List数据
     * @param totalCount 总共的记录数据
     */
    public void setResultData(Context mContext, List list, int totalCount) {
        if (mActivity != null
                && !mActivity.isFinishing()
                && !mActivity.isDestroyed()) {
            Logger.logError("hhh---, setResultData 111");
            if (totalCount <= 0)
                totalCount = 0;

            // The page count rounds up. With limit 20, totalCount 45 gives 45 % 20 = 5 > 0, so
            // totalPager = 2 + 1 = 3, while totalCount 40 gives exactly 2. limit must be positive,
            // or the division throws.
            if (totalCount % limit > 0) {
                totalPager = totalCount / limit + 1;
            } else {
                totalPager = totalCount / limit;
            }
            // Page 1 replaces the data; later pages append to it, unless the caller passes the
            // list the adapter already holds, with the new page added.
            if (pageIndex == 1) {
                mAdapter.setNewData(list);
            } else if (list != mAdapter.getData()) {
                mAdapter.addData(list);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            // An empty adapter after merging shows the no-data overlay with noData and errMsg,
            // hides its reload button and marks that no more pages remain.
            if (mAdapter.getData().size() == 0) {
                loading_layout.noDataLOading(noData,errMsg,mContext);
                loading_layout.setVisibility(View.VISIBLE);
                if(showButton){
                    loading_layout.showButton();
                }
                loading_layout.getReloadButton().setVisibility(View.GONE);
                haveMore = false;
            } else if (pageIndex < totalPager && list.size() >= limit) {
                mAdapter.loadMoreComplete();
                loading_layout.setVisibility(View.GONE);
                haveMore = true;
            } else {
                mAdapter.loadMoreEnd(loadMoreEndViewGone);
                loading_layout.setVisibility(View.GONE);
                haveMore = false;
            }
            setRefreshing(false);
            setEnabled(isEnable);
        }
    }

    /*请求回调错误处理*/
    public void setError(String msg,int code) {
        if (mActivity != null) {
            mActivity.dismissDialog();
        }
        setRefreshing(false);
        // This separates a failed full-screen load from a failed page. While the overlay's spinner
        // shows, the failure view appears and paging restarts at 1. Otherwise the adapter footer
        // shows its failure state, and a failed page above 1 is stepped back so the next load-more
        // retries it (pageIndex 3 becomes 2). Only a failed page 1 passes msg to MessageLogger.
        if (loading_layout.isLoading()) {
            loading_layout.failedLoading(msg,code);
            setEnabled(isEnable);
            pageIndex = 1;
        } else {
            setEnabled(true);
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
            if (pageIndex > 1) {
                pageIndex--;
            } else
                MessageLogger.INSTANCE.show(msg);
        }
    }

    public boolean getShowButton() {
        return showButton;
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }
}

/*
 * Supplies the load-more footer for BaseQuickAdapter lists: the footer layout and the ids of its
 * loading, load-failed and load-end child views, which the library switches between.
 */
package com.melrovex.calculator.stall.customview.refreshLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.melrovex.calculator.stall.R;

public final class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

}

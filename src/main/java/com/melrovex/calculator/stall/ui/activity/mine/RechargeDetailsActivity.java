/*
 * Shows the user's recharge orders as a paged list with pull-to-refresh and load-more. onCreate
 * binds the list to the refresh layout and then asks for the first page. Each request takes its
 * offset from the layout's current page index, in steps of 20. A successful reply appends its rows
 * to the shared list and passes that list and the server's total back to the layout. A refresh
 * empties the list before loading, so only load-more keeps the earlier rows.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.view.View;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.OrderByTypeBean;
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.ui.adapter.RechargeDetailAdapter;

import app.resid.ViewIds;
import app.request.RequestHelper;
import app.share.ActivityNavigator;
import app.net.api.ApiService;
import app.net.api.BaseObserver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值明细
 */
public final class RechargeDetailsActivity extends BaseActivity {
    /**
     * Opens this activity through ActivityNavigator with no extras. The marker constructor only
     * delegates to the no-argument one.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            ActivityNavigator.start(context, RechargeDetailsActivity.class, false, null);
        }

    }

    /**
     * Single shared launcher, used as RechargeDetailsActivity.Companion.start(context).
     */
    public static final Launcher Companion = new Launcher((DefaultConstructorMarker) null);

    /**
     * Holds every row loaded so far. setupList builds the adapter over it, and loadOrders appends
     * each successful page to it.
     */
    public final ArrayList<OrderByTypeBean.ListBean> list = new ArrayList<>();
    public RechargeDetailAdapter adapter;
    public HashMap viewCache;

    public final void setupList() {
        // The adapter is built over the same list that loadOrders later fills and that
        // setResultData receives.
        this.adapter = new RechargeDetailAdapter(this, R.layout.recharge_details_item, list);
        ((PullToRefreshLayout) findCachedView(ViewIds.ptrLayout)).setAdapter(this, adapter);
        ((PullToRefreshLayout) findCachedView(ViewIds.ptrLayout)).setLimit(20);
        ((PullToRefreshLayout) findCachedView(ViewIds.ptrLayout)).setPtrListener(new PullToRefreshLayout.OnPtrListener() {
            @Override
            public void onLoadMore() {
                RechargeDetailsActivity.this.loadOrders();
            }

            @Override
            public void onRefresh() {
                // Clears the old rows first, so the reloaded page replaces them instead of being
                // appended after them.
                if (RechargeDetailsActivity.this.list != null) {
                    RechargeDetailsActivity.this.list.clear();
                }
                RechargeDetailsActivity.this.loadOrders();
            }
        });
    }

    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_recharge_details);
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitle("充值明细");
        setTitleColour(R.color.bg_262626);
        setupList();
        loadOrders();
    }

    public final void loadOrders() {
        RequestHelper requestHelper = RequestHelper.INSTANCE;
        ApiService apiService = App.Companion.getXtmService();
        PullToRefreshLayout ptrLayout = (PullToRefreshLayout) this.findCachedView(ViewIds.ptrLayout);
        Intrinsics.checkExpressionValueIsNotNull(ptrLayout, "ptrLayout");
        // Offset is (pageIndex - 1) * 20 and count is 20. For example, page index 3 asks for rows
        // 40 to 59.
        requestHelper.request(apiService.getOrderByType((ptrLayout.getPageIndex() - 1) * 20, 20), new BaseObserver<OrderByTypeBean>(this, false, true) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(Response<OrderByTypeBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                super.onNext(t);
                // Only status 200 changes the list. Any other status leaves both the list and the
                // layout as they were.
                if (t.Status == 200) {
                    OrderByTypeBean result = t.Result;
                    Intrinsics.checkExpressionValueIsNotNull(result, "t.Result");
                    RechargeDetailsActivity.this.list.addAll(result.getList());
                    PullToRefreshLayout layout = (PullToRefreshLayout) RechargeDetailsActivity.this.findCachedView(ViewIds.ptrLayout);
                    // Passes the whole accumulated list, not just this page, together with the
                    // server's total count.
                    layout.setResultData(RechargeDetailsActivity.this, RechargeDetailsActivity.this.list, result.getTotal());
                }
            }
        });
    }

    /**
     * The first lookup of an id calls findViewById and stores the result, and later lookups return
     * the stored view. A null result is stored too, but it is looked up again on the next call
     * because get also returns null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}

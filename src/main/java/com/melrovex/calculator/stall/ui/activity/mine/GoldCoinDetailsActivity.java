/*
 * Shows a paged list of gold-coin records. onCreate sets up the title bar, then initList connects
 * a GoldCoinAdapter to the pull-to-refresh layout over the shared coinList, and fetchData then
 * requests a page. Each fetch asks the service for the layout's current page index with a size of
 * 20. On success it appends the entries to coinList and hands the list and the server total back
 * to the layout. Refresh clears the list before fetching, load-more only appends, and views are
 * found through a lazy cache keyed by id.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.GoldCoinBean;
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.ui.adapter.GoldCoinAdapter;

import app.net.api.ApiService;
import app.net.api.BaseObserver;
import app.request.RequestHelper;
import app.resid.ViewIds;
import app.share.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;

public final class GoldCoinDetailsActivity extends BaseActivity {

    public static final Launcher Companion = new Launcher();
    public GoldCoinAdapter adapter;

    /**
     * The adapter holds this same instance, so appends in fetchData and the clear in onRefresh
     * reach it without building a new adapter.
     */
    public final ArrayList<GoldCoinBean.ListBean> coinList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_details);
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitle("金币明细");
        setTitleColour(R.color.bg_262626);
        // initList must run before fetchData, because the response handler expects the layout to
        // already hold its adapter and listener.
        initList();
        fetchData();
    }

    public final void initList() {
        adapter = new GoldCoinAdapter(this, R.layout.gold_coin_item, coinList);
        ((PullToRefreshLayout)findCachedView(ViewIds.ptrLayout)).setAdapter(this, adapter);
        ((PullToRefreshLayout)findCachedView(ViewIds.ptrLayout)).setLimit(20);
        ((PullToRefreshLayout)findCachedView(ViewIds.ptrLayout)).setPtrListener(new PullToRefreshLayout.OnPtrListener() {
            @Override
            public void onLoadMore() {
                fetchData();
            }

            @Override
            public void onRefresh() {
                if (coinList != null) {
                    // Clearing first makes the refreshed page replace the old rows instead of
                    // being added after them.
                    coinList.clear();
                }
                fetchData();
            }
        });
    }

    public final void fetchData() {
        RequestHelper instance = RequestHelper.INSTANCE;
        ApiService apiService = App.Companion.getXtmService();
        PullToRefreshLayout ptrLayout = (PullToRefreshLayout) findCachedView(ViewIds.ptrLayout);
        // The page index is read from the layout when the request is made, so the page that loads
        // follows the layout's own paging state.
        instance.request(apiService.getPageList(
                ptrLayout.getPageIndex(), 20), new BaseObserver<GoldCoinBean>(this, false, true) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(Response<GoldCoinBean> t) {
                super.onNext(t);
                // Only status 200 changes the list; any other status leaves coinList and the
                // layout as they were.
                if (t.Status == 200) {
                    coinList.addAll(t.Result.getList());
                    ((PullToRefreshLayout)findCachedView(ViewIds.ptrLayout)).setResultData(GoldCoinDetailsActivity.this, coinList, t.Result.getTotal());
                }
            }
        });
    }

    public View findCachedView(int id) {
        // The cache is created on the first lookup, with ids boxed as Integer keys.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A hit is reused as is; a miss calls findViewById and stores the result.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context activity) {
            ActivityNavigator.start(activity, GoldCoinDetailsActivity.class, false, null);
        }
    }

    public HashMap viewCache;
}

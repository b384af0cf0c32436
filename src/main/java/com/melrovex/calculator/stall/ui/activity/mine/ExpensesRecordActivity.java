/*
 * Shows a paged list of consumption records fetched from the server. onCreate sets up the list
 * with a page size of 20 and loads the first page. Pull to refresh clears the rows and reloads,
 * while load more keeps them and fetches the next slice. loadRecords works out the offset from the
 * layout's page index and hands the accumulated rows and the server's total to setResultData.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.ExpensesRecordBean;
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.ui.adapter.ExpensesRecordAdapter;

import app.resid.ViewIds;
import app.request.RequestHelper;
import app.share.ActivityNavigator;
import app.net.api.ApiService;
import app.net.api.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;

public final class ExpensesRecordActivity extends BaseActivity {

    public HashMap viewCache;

    public static final Companion Companion = new Companion();

    /**
     * Shared with the adapter and setResultData, and grown by loadRecords with addAll.
     */
    public ArrayList<ExpensesRecordBean.ListBean> records = new ArrayList();

    public ExpensesRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_record);
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitle("消费记录");
        setTitleColour(R.color.bg_262626);
        initList();
        loadRecords();
    }

    public final void initList() {
        this.adapter = new ExpensesRecordAdapter(this, R.layout.expenses_record_item, this.records);
        ((PullToRefreshLayout) this.getView(ViewIds.ptrLayout)).setAdapter(this, adapter);
        ((PullToRefreshLayout) this.getView(ViewIds.ptrLayout)).setLimit(20);
        ((PullToRefreshLayout) this.getView(ViewIds.ptrLayout)).setPtrListener((new PullToRefreshLayout.OnPtrListener() {
            public void onRefresh() {
                // Refresh clears first because loadRecords appends. onLoadMore keeps the rows and
                // relies on the layout's page index to ask for the following slice.
                if (records != null) {
                    records.clear();
                }

                reloadRecords(ExpensesRecordActivity.this);
            }

            public void onLoadMore() {
                reloadRecords(ExpensesRecordActivity.this);
            }
        }));
    }

    public final void loadRecords() {
        // The offset is (pageIndex - 1) * 20 with a count of 20, so page index 3 asks for 20
        // records starting at 40. The 20 here matches setLimit(20) in initList.
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getConsume(2, (((PullToRefreshLayout) this.getView(ViewIds.ptrLayout)).getPageIndex() - 1) * 20, 20), new BaseObserver<ExpensesRecordBean>(this, false, true) {
            public void onNext(Response<ExpensesRecordBean> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    records.addAll(t.Result.getList());
                    PullToRefreshLayout layout = (PullToRefreshLayout) getView(ViewIds.ptrLayout);
                    // Gets the whole accumulated list plus the server's total count. Nothing
                    // changes unless Status is 200.
                    layout.setResultData(ExpensesRecordActivity.this, records, t.Result.getTotal());
                }

            }

            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    static void reloadRecords(ExpensesRecordActivity activity) {
        activity.loadRecords();
    }

    /**
     * Lazily creates the cache. On a miss it calls findViewById and stores the result, and a
     * stored null is treated as a miss on the next call.
     */
    public View getView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(viewId)) == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
            return view;
        } else {
            return view;
        }
    }

    /**
     * Holds the static start method, which opens this screen through ActivityNavigator.
     */
    public static final class Companion {
        public static void start(Context context) {
            ActivityNavigator.start(context, ExpensesRecordActivity.class, false, null);
        }

        public Companion() {
        }
    }
}

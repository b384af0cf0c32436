/*
 * Lists coin-earning tasks from the server and lets the user earn coins on a task by watching a
 * rewarded video. onCreate builds the list, fetches the tasks and loads a banner ad. Tapping a
 * task that has uses left stores it in currentTask and calls showRewardAd, which either plays a
 * loaded video or starts a load and polls again each second through retryHandler. The ADListener
 * callbacks set the adLoaded and adLoading flags. When a video completes, the task is submitted,
 * and on success a REFRESH_COIN event is posted and the list is cleared and fetched again.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.ADListener;
import com.melrovex.calculator.stall.ad.AdVideoUtil;
import com.melrovex.calculator.stall.ad.bean.BaseBean;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.ad.imp.CSJBannerAD;
import com.melrovex.calculator.stall.ad.util.ClickUtil;
import com.melrovex.calculator.stall.bean.CoinTaskBean;
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.ui.adapter.EarnCoinAdapter;

import app.resid.AppConstant;
import app.resid.ViewIds;
import app.request.RequestHelper;
import app.share.ActivityNavigator;
import app.share.ScreenUtil;
import app.net.api.BaseObserver;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EarnCoinsActivity extends BaseActivity implements ADListener {

    /**
     * Created on first use by getView and maps a view id to the view found for it, so each id is
     * normally looked up once.
     */
    public HashMap viewCache;

    public static final Companion Companion = new Companion();

    public EarnCoinAdapter adapter;

    /**
     * The task tapped most recently. It is set in onItemClick and read in onAdPlayComplete, so the
     * reward goes to the task that started the video.
     */
    public CoinTaskBean.ListBean currentTask;

    public final ArrayList<CoinTaskBean.ListBean> coinTasks = new ArrayList();

    public AdVideoUtil adVideoUtil;

    /**
     * True only from onAdLoaded until the next loadRewardAd resets it.
     */
    public boolean adLoaded;

    /**
     * True from loadRewardAd until onAdLoaded or onAdLoadedError, so showRewardAd does not start a
     * second load while one is pending.
     */
    public boolean adLoading;

    /**
     * Runs the one-second re-polls of showRewardAd. All of its pending callbacks are removed on
     * destroy and when a load fails.
     */
    public final Handler retryHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_coins);
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitle("赚金币");
        setTitleColour(R.color.bg_262626);
        initTaskList();
        loadCoinTasks();
        initBannerAd();
    }

    public final void initBannerAd() {
        String bannerId = AppConstant.AdConfig.bannerIds[0];
        FrameLayout flAd = (FrameLayout) getView(ViewIds.fl_ad);
        ScreenUtil screenUtil = ScreenUtil.getInstance(this);
        int screenWidth = screenUtil.getScreenWidth();
        float density = screenUtil.getDensity(this);   // CSJBannerAD takes dp
        // Width is the screen width in dp and height is two thirds of it. For example, 1080 px at
        // density 3 gives 1080/3 = 360 dp wide, and 1080/3*2 = 720, then 720/3 = 240 dp high.
        // screenWidth/3 is integer division before the multiply.
        new CSJBannerAD(this, bannerId, flAd, (int) (screenWidth / density), (int) (screenWidth / 3 * 2 / density));
    }

    public final void initTaskList() {
        // The adapter and setResultData both get the same coinTasks list, so clearing or filling
        // it changes the rows shown.
        this.adapter = new EarnCoinAdapter(this, R.layout.earn_coins_item, this.coinTasks);
        ((PullToRefreshLayout) this.getView(ViewIds.ptrLayout)).setAdapter(this, adapter);
        ((PullToRefreshLayout) this.getView(ViewIds.ptrLayout)).setLimit(20);
        ((PullToRefreshLayout) this.getView(ViewIds.ptrLayout)).setPtrListener((new PullToRefreshLayout.OnPtrListener() {
            public void onRefresh() {
                // The list is emptied first because loadCoinTasks appends with addAll. Without the
                // clear, each refresh would repeat every row.
                if (coinTasks.size() > 0) {
                    coinTasks.clear();
                }

                requestTasks(EarnCoinsActivity.this);
            }

            public void onLoadMore() {
                // The task list comes whole, so it replaces the rows instead of adding to them.
                coinTasks.clear();
                requestTasks(EarnCoinsActivity.this);
            }
        }));
        if (adapter != null) {
            adapter.setOnItemClickListener((new BaseQuickAdapter.OnItemClickListener() {
                public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    List data;
                    currentTask = (CoinTaskBean.ListBean) (adapter != null && (data = adapter.getData()) != null ? data.get(position) : null);
                    // A video is offered only while the used count is below the limit. For
                    // example, limit 5 with currentLimit 5 shows the toast saying today's uses are
                    // gone.
                    if (currentTask.getLimit() > currentTask.getCurrentLimit()) {
                        retryShowAd(EarnCoinsActivity.this);
                    } else {
                        toast("今日次数已用完");
                    }

                }
            }));
        }

    }

    /**
     * Resets both flags and creates a new AdVideoUtil on every call, replacing any earlier one.
     * onAdLoaded or onAdLoadedError settles the flags later.
     */
    public final void loadRewardAd() {
        adLoaded = false;
        adLoading = true;
        this.adVideoUtil = new AdVideoUtil(this);
        if (adVideoUtil != null) {
            String videoId = AppConstant.AdConfig.videoId;
            adVideoUtil.loadVideo(this, videoId);
        }

    }

    /**
     * First tap with nothing loaded: adLoading is false, so a load starts and a retry is posted
     * for one second later. Each retry that finds adLoading still true only posts another retry.
     * Once onAdLoaded sets adLoaded, the next retry plays the video. onAdLoadedError removes the
     * pending retry, which ends the polling.
     */
    public final void showRewardAd() {
        if (adLoaded) {
            if (adVideoUtil != null) {
                adVideoUtil.showVideo();
            }
        } else {
            if (!adLoading) {
                loadRewardAd();
            }

            // the ad is not ready yet, try again in a second
            retryHandler.postDelayed(new Runnable() {
                public final void run() {
                    retryShowAd(EarnCoinsActivity.this);
                }
            }, 1000L);
        }

    }

    @Override
    protected void onDestroy() {
        retryHandler.removeCallbacksAndMessages(null);   // the retry stops with the screen
        super.onDestroy();
    }

    /**
     * Appends the fetched tasks to coinTasks, so callers that want a fresh list clear it first.
     * The total coin count goes into txtCoinNum, and setResultData gets a fixed total of 100.
     * Nothing changes unless Status is 200.
     */
    public final void loadCoinTasks() {
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getCoinTask(), new BaseObserver<CoinTaskBean>(this, false, true) {
            public void onNext(Response<CoinTaskBean> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    TextView coinNumView = (TextView) getView(ViewIds.txtCoinNum);

                    coinNumView.setText(String.valueOf(t.Result.getTotalCoin()));
                    coinTasks.addAll(t.Result.getList());
                    ((PullToRefreshLayout) getView(ViewIds.ptrLayout)).setResultData(EarnCoinsActivity.this, coinTasks, 100);
                }

            }

            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * On status 200, posts REFRESH_COIN on the default EventBus for its subscribers, then clears
     * and fetches the tasks again so counts such as currentLimit come from the server.
     */
    public final void submitCoinTask(String coinType, String taskId) {
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().addCoinOrder(coinType, taskId), new BaseObserver<BaseBean>(this, false, true) {
            public void onNext(Response<BaseBean> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN);
                    if (coinTasks.size() > 0) {
                        coinTasks.clear();
                    }

                    requestTasks(EarnCoinsActivity.this);
                }

            }

            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * Starts loading the next video as soon as one closes, so a later tap can find adLoaded
     * already true.
     */
    public void onAdClosed() {
        loadRewardAd();
    }

    public void onAdLoaded() {
        adLoaded = true;
        adLoading = false;
    }

    public void onAdError() {
    }

    public void onAdLoadedError() {
        adLoading = false;
        retryHandler.removeCallbacksAndMessages(null);   // a failed load ends the retry
    }

    public void onAdShowed() {
    }

    public void onAdSkip() {
    }

    /**
     * The reward is submitted only when the tapped task still has uses left and has an id. The
     * counts are taken from currentTask as it was when tapped, because the list is fetched again
     * only after a successful submit.
     */
    public void onAdPlayComplete() {
        ClickUtil.clickVideoView(this);
        CoinTaskBean.ListBean task = currentTask;
        String coinType = String.valueOf(task != null ? task.getCoinTypeId() : null);
        task = currentTask;
        String taskId = task != null ? task.getId() : null;
        task = currentTask;
        int limit = task.getLimit();
        task = currentTask;

        if (limit > task.getCurrentLimit() && taskId != null) {
            submitCoinTask(coinType, taskId);
        }

    }

    /**
     * Forwarders used by the anonymous listeners, the observer and the retry Runnable to reach the
     * instance methods.
     */
    static void requestTasks(EarnCoinsActivity activity) {
        activity.loadCoinTasks();
    }

    static void retryShowAd(EarnCoinsActivity activity) {
        activity.showRewardAd();
    }

    /**
     * On a miss it calls findViewById and caches the result. A cached null counts as a miss, so an
     * id that found nothing is looked up again on the next call.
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
            ActivityNavigator.start(context, EarnCoinsActivity.class, false, null);
        }

        public Companion() {
        }
    }
}

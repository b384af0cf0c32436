/*
 * Shows the signed-in user's saved creations in a paged pull-to-refresh list and handles the
 * actions on each row: preview once, loop playback, export, expand, delete and rename. onCreate
 * reads backType and wires the back button, and initViews builds one shared audio player, the
 * adapter and all list listeners. onResume and every successful server update clear dataList,
 * reset the layout to page 1 and call loadDraftList, which appends each fetched page to that same
 * list. The fields auditionState, currentSourceUrl, loopEnabled and auditionEnabled hold the
 * playback state for the whole list. resetPlayback clears them before any action that leaves
 * playback.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.bean.DraftBoxBean;
import com.melrovex.calculator.stall.bean.UpdateUserBean;
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.ui.adapter.MyCreationAdapter;

import app.net.api.ApiService;
import app.net.api.BaseObserver;
import app.login.callback.LoginCallback;
import app.request.RequestHelper;
import app.statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import app.resid.ViewIds;
import app.share.BgMusicPlayer;
import app.share.ActivityNavigator;
import app.share.ClickUtils;
import app.share.DialogHelper;
import app.share.Logger;
import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MyCreationActivity extends BaseActivity implements LoginCallback {

    /**
     * Static entry point; start packs backType into the extras that onCreate reads back.
     */
    public static final Launcher launcher = new Launcher();

    
    /**
     * 1 makes the back button return to the home screen's tab 1; any other value, including the
     * default 0 when no extras arrive, just finishes.
     */
    public int backType;    // 返回方式，由启动参数 backType 传入

    
    public MyCreationAdapter adapter;

    
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows; final keeps that shared reference fixed.
     */
    public final ArrayList<DraftBoxBean.DataBean> dataList = new ArrayList<>();

    
    public BgMusicPlayer audioPlayer;             // 音频播放器

    public int auditionState;      // 试听状态 0:非试听 1:试听 2:循环播放
    public String currentSourceUrl = "";      // 当前音频URL
    /**
     * Both flags start true. A tap on a button whose flag is true starts playback, a tap on one
     * whose flag is false stops it, and each tap flips its own flag while setting the other back
     * to true.
     */
    public boolean loopEnabled = true;    // 循环播放按钮状态
    public boolean auditionEnabled = true;    // 试听按钮状态

    /**
     * Map from view resource id to view, created and filled lazily by findCachedView.
     */
    public HashMap viewCache;    
    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context context, int backType) {
            Bundle bundle = new Bundle();
            // The int is boxed to an Integer, which Bundle.getInt in onCreate reads back as an
            // int.
            bundle.putSerializable("backType", backType);
            ActivityNavigator.start(context, MyCreationActivity.class, false, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

         transparentBgEnable();
        StatusBarHelper.setColor(this, getResources().getColor(R.color.bg_FA), 0);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            backType = bundle.getInt("backType");
        }
        ((ImageView) findCachedView(ViewIds.imgBack)).setOnClickListener(v -> {
            // Repeated taps within the click-guard window are ignored, so one tap cannot both
            // navigate and finish.
            if (!ClickUtils.isFastDoubleClick(R.id.imgBack)) {
                if (backType == 1) {
                    // 1 is HomeUI's mine tab.
                    App.Companion.getApp().returnToHome(1, null);
                } else {
                    finish();
                }
            }
        });

         // Runs after setContentView because initViews looks up views from the layout.
         initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the playback state, then stops and releases the player so it holds no audio
        // resources after the screen is gone.
        auditionState = 0;
        currentSourceUrl = "";
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    
    @Override
    public void onResume() {
        super.onResume();
        if (dataList != null) {
            // Clearing before the reload matters because loadDraftList only appends; without it,
            // every return to this screen would duplicate the rows.
            dataList.clear();
        }
        ((PullToRefreshLayout) findCachedView(ViewIds.ptrLayout)).setPageIndex(1);
        loadDraftList();
    }

    
    public final void initViews() {
        // The player is created before the adapter so playback taps on rows always find it.
        this.audioPlayer = new BgMusicPlayer();
        if (this.audioPlayer != null) {
            this.audioPlayer.init(this);
        }

        BgMusicPlayer player = this.audioPlayer;
        if (player != null) {
            // The activity is the player's listener; onLoginEnd and onLoginStart below react to
            // its callbacks.
            player.setPlayListener(this);
        }

        adapter = new MyCreationAdapter(this, R.layout.my_creation_item, this.dataList);
        ((PullToRefreshLayout) findCachedView(ViewIds.ptrLayout)).setAdapter(this, this.adapter);
        ((PullToRefreshLayout)findCachedView(ViewIds.ptrLayout)).setLimit(20);

        ((PullToRefreshLayout)findCachedView(ViewIds.ptrLayout)).setPtrListener((new PullToRefreshLayout.OnPtrListener() {
            public void onRefresh() {
                // Refresh empties the list before loading; load-more does not clear, so the next
                // page is appended at the page index the layout reports.
                dataList.clear();
                loadDraftList();
            }

            public void onLoadMore() {
                loadDraftList();
            }
        }));
        MyCreationAdapter clickAdapter = this.adapter;
        if (clickAdapter != null) {

            clickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MyCreationAdapter currentAdapter = MyCreationActivity.this.adapter;

                    if (currentAdapter != null) {
                        List data = currentAdapter.getData();
                        if (data != null) {
                            DraftBoxBean.DataBean bean = (DraftBoxBean.DataBean) data.get(position);
                            if (bean != null) {
                                // The row is marked with category 1 before it goes to the detail
                                // screen, and playback is stopped before leaving.
                                bean.setCategory(1);
                                resetPlayback();

                                DubbingDetailsActivity.Companion.launch(MyCreationActivity.this, bean);

                                Logger.logDebug("hhh---,datadata   "+bean+" ");
                            }
                        }
                    }


                }
            });
        }

        MyCreationAdapter childClickAdapter = this.adapter;
        if (childClickAdapter != null) {
            childClickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {


                public final void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    switch (view.getId()) {
                        // Preview trace: with auditionEnabled true, a tap sets state 1, plays the
                        // row's URL with argument 0 and flips the flag to false; the next tap
                        // stops the player and flips it back to true.
                        case R.id.txtAudition:
                            if (auditionEnabled) {
                                if (!ClickUtils.isFastDoubleClick(R.id.txtAudition)) {

                                    String sourceUrl = null;
                                    if (adapter != null) {
                                        List data = adapter.getData();
                                        if (data != null) {
                                            DraftBoxBean.DataBean bean = (DraftBoxBean.DataBean) data.get(position);
                                            if (bean != null) {
                                                sourceUrl = bean.getSource_url();
                                            }
                                        }
                                    }
                                    // When the row has no URL, String.valueOf turns the null into
                                    // the text "null", not an empty string.
                                    MyCreationActivity.this.currentSourceUrl = String.valueOf(sourceUrl);
                                    MyCreationActivity.this.auditionState = 1;
                                    MyCreationActivity.this.toast("开启试听");

                                    // Any current playback is paused before the new URL is
                                    // started.
                                    if (!TextUtils.isEmpty(MyCreationActivity.this.currentSourceUrl)) {
                                        if (audioPlayer != null) {
                                            audioPlayer.pause();
                                        }
                                    }
                                    //播放音频
                                    if (audioPlayer != null) {
                                        audioPlayer.play(MyCreationActivity.this.currentSourceUrl, 0);
                                    }
                                }
                            } else {
                                //停止音频
                                if (audioPlayer != null) {
                                    audioPlayer.stop();
                                }
                            }
                            auditionEnabled = !auditionEnabled;
                            loopEnabled = true;
                            break;
                        // Loop mode mirrors the preview case but sets state 2, passes 1 as the
                        // play argument, shows its toast after starting and resets auditionEnabled
                        // instead.
                        case R.id.txtLoop:
                            if (loopEnabled) {
                                if (!ClickUtils.isFastDoubleClick(R.id.txtLoop)) {
                                    String sourceUrl = null;
                                    if (adapter != null) {
                                        List data = adapter.getData();
                                        if (data != null) {
                                            DraftBoxBean.DataBean bean = (DraftBoxBean.DataBean) data.get(position);
                                            if (bean != null) {
                                                sourceUrl = bean.getSource_url();
                                            }
                                        }
                                    }
                                    MyCreationActivity.this.currentSourceUrl = String.valueOf(sourceUrl);
                                    MyCreationActivity.this.auditionState = 2;
                                    //播放音频

                                    if (!TextUtils.isEmpty(MyCreationActivity.this.currentSourceUrl)) {
                                        if (audioPlayer != null) {
                                            audioPlayer.pause();
                                        }
                                    }

                                    if (audioPlayer != null) {
                                        audioPlayer.play(MyCreationActivity.this.currentSourceUrl, 1);
                                    }
                                    MyCreationActivity.this.toast("开启循环播放");
                                }
                            } else {
                                //停止音频
                                if (audioPlayer != null) {
                                    audioPlayer.stop();
                                }
                            }
                            loopEnabled = !loopEnabled;
                            auditionEnabled = true;
                            break;
                        // Export stops playback first, then opens the export dialog for the tapped
                        // row's bean.
                        case R.id.layExport:
                            resetPlayback();
                            if (!ClickUtils.isFastDoubleClick(R.id.layExport)) {
                                DialogHelper.INSTANCE.showExportDialog(MyCreationActivity.this, adapter.getData().get(position));
                            }
                            break;
                        case R.id.imgMore:
                            resetPlayback();
                            if (!ClickUtils.isFastDoubleClick(R.id.imgMore)) {
                                List data = adapter.getData();
                                // The indices run from 0 to size minus 1, so an empty list gives
                                // first 0 and last -1 and the loop below is skipped.
                                IntRange indices = CollectionsKt.getIndices(data);
                                int index = indices.getFirst();

                                int last = indices.getLast();
                                // 切换被点击项的展开状态，其余项全部收起
                                if (index <= last) {
                                    // Accordion behaviour: with 3 rows and position 1, row 1 flips
                                    // its expand flag while rows 0 and 2 are forced closed, so at
                                    // most one row stays open.
                                    while(true) {
                                        if (index == position) {
                                            DraftBoxBean.DataBean bean = adapter.getData().get(index);
                                            bean.setExpand(!bean.isExpand());
                                        } else {
                                            adapter.getData().get(index).setExpand(false);
                                        }

                                        // The check comes before the increment, so index never
                                        // passes last.
                                        if (index == last) {
                                            break;
                                        }

                                        ++index;
                                    }
                                }

                                RecyclerView.Adapter recyclerAdapter = MyCreationActivity.this.adapter;
                                if (recyclerAdapter != null) {
                                    // A full refresh is used because any number of rows may have
                                    // changed their expand state.
                                    recyclerAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        case R.id.txtDelete:
                            resetPlayback();
                            if (!ClickUtils.isFastDoubleClick(R.id.txtDelete)) {
                                // Asks for confirmation and puts the row's title in the question.
                                DialogHelper.INSTANCE.showWhetherCancelDialog(MyCreationActivity.this, "是否删除“" + adapter.getData().get(position).getTitle() + "” ?", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type 0 means delete. updateDraft sends status "0" for
                                        // it. Only txtOk deletes; Cancel keeps the work.
                                        if (v != null && v.getId() == R.id.txtOk) {
                                            updateDraft(adapter.getData().get(position), 0);
                                        }
                                    }
                                });
                            }
                            break;
                        case R.id.txtModify:
                            resetPlayback();

                            if (!ClickUtils.isFastDoubleClick(R.id.txtModify)) {

                                DialogHelper.INSTANCE.showChangeNameDialog(
                                        MyCreationActivity.this,
                                        adapter.getData().get(position).getTitle(),
                                        new DialogHelper.OnNameChangeListener() {
                                            // The new title is shown at once, then sent with type
                                            // 1, which keeps the row's current status; the
                                            // subLocationId argument is not used.
                                            public void onNameChange(String name, int subLocationId) {
                                                adapter.getData().get(position).setTitle(name);

                                                RecyclerView.Adapter recyclerAdapter = MyCreationActivity.this.adapter;
                                                if (recyclerAdapter != null) {
                                                    recyclerAdapter.notifyDataSetChanged();
                                                }

                                                updateDraft(adapter.getData().get(position),1);


                                            }
                                        });
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }
    // 重置音频状态
    public final void resetPlayback() {
        // Sets both toggles back to true, so the next tap on either button starts playback. It
        // runs on item clicks and before every row action that is not preview or loop.
        auditionState = 0;
        currentSourceUrl = "";
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        loopEnabled = true;
        auditionEnabled = true;
    }

    @Override
    public void onLoginEnd() {

        // Shows a playback-error toast and re-enables the preview button so the user can try
        // again.
        toast("播放出错");
        auditionEnabled = true;



    }

    @Override
    public void onLoginStart() {
        // Only a one-off preview (state 1) reports that it finished and re-enables its button;
        // loop state 2 leaves the flags unchanged.
        if (auditionState == 1) {
            toast("试听播放完成");
            auditionEnabled = true;
        }
    }

    /**
     * Receives the player instance; nothing is done with it.
     */
    @Override
    public void onLoginResult(SimpleExoPlayer response) {
    }

    
    public final void loadDraftList() {
        RequestHelper requestHelper = RequestHelper.INSTANCE;
        ApiService apiService = App.Companion.getXtmService();
        PullToRefreshLayout layout = (PullToRefreshLayout) findCachedView(ViewIds.ptrLayout);

        // The offset comes from the layout's page index: page 3 gives (3 - 1) * 20 = 40, so rows
        // 40 to 59 are requested with a limit of 20.
        requestHelper.request(apiService.getUserProduceList(1, (layout.getPageIndex() - 1) * 20, 20), new BaseObserver<DraftBoxBean>(this, false, true) {
            public void onNext(Response<DraftBoxBean> t) {
                super.onNext(t);
                // Only status 200 appends rows; the layout gets the whole list and the server's
                // total count so it can judge whether more pages exist.
                if (t.Status == 200) {
                    dataList.addAll(t.Result.getData());
                    PullToRefreshLayout refreshLayout = (PullToRefreshLayout)MyCreationActivity.this.findCachedView(ViewIds.ptrLayout);
                    refreshLayout.setResultData(MyCreationActivity.this, dataList, t.Result.getCount());
                }

            }

            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    
    public final void updateDraft(DraftBoxBean.DataBean bean, int type) {
        String id = bean.getId();
        String announcerId = bean.getAnnouncer_id();
        String bgmId = bean.getBgm_id();
        String words = bean.getWords();
        String title = bean.getTitle();
        String sourceUrl = bean.getSource_url();
        // Every field is sent back as stored on the bean, so a rename changes only the title; type
        // 0 forces status "0", and any other type keeps the bean's status.
        String status = type == 0 ? "0" : bean.getStatus();
        RequestHelper requestHelper = RequestHelper.INSTANCE;
        ApiService apiService = App.Companion.getXtmService();

        requestHelper.request(apiService.updateUserProduce(id, announcerId, bgmId, words, title, sourceUrl, status), new BaseObserver<UpdateUserBean>(this, false, true) {
            public void onCompleted() {
                super.onCompleted();
            }

            public void onError(Throwable e) {
                super.onError(e);
                PullToRefreshLayout refreshLayout = (PullToRefreshLayout)MyCreationActivity.this.findCachedView(ViewIds.ptrLayout);
                // Any failed update shows the no-network message with code 404 on the list layout.
                refreshLayout.setError("没有网络，请检查你的网络设置", 404);
            }

            public void onNext(Response<UpdateUserBean> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    // After a successful update the list is rebuilt from page 1 so deleted or
                    // renamed rows show their server state, and a REFRESH_COIN event is posted on
                    // the default EventBus.
                    if (dataList.size() > 0) {
                        dataList.clear();
                    }
                    ((PullToRefreshLayout) findCachedView(ViewIds.ptrLayout)).setPageIndex(1);

                    loadDraftList();

                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN);
                }

            }
        });
    }

    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // If findViewById returned null, that null is stored, and the next call finds null again
        // and repeats the lookup.
        View view = (View)this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }
}

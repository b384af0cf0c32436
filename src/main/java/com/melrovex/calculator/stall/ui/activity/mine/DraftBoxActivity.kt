/*
 * Shows the user's drafts in a paged pull-to-refresh list of 20 rows per page, and lets a row open
 * either a details screen or the audio production screen for editing. onResume, pull-to-refresh,
 * load-more and the retry text all call fetchDrafts. fetchDrafts computes the offset from the
 * layout's pageIndex and appends each result page to the shared dataList that backs the adapter.
 * The loading flag is set before each fetch and reset when the request ends. Edit clicks are
 * ignored while it is set. Views are looked up through a cache that is filled on first use.
 */
package com.melrovex.calculator.stall.ui.activity.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.bean.DraftBoxBean
import com.melrovex.calculator.stall.bean.ProduceBean
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout
import com.melrovex.calculator.stall.network.Response
import com.melrovex.calculator.stall.ui.activity.Audio.AudioProductionActivity
import com.melrovex.calculator.stall.ui.adapter.DraftBoxAdapter

import app.net.api.BaseObserver
import app.resid.ViewIds
import app.request.RequestHelper
import app.share.ActivityNavigator
import app.share.ClickUtils
import app.share.Logger

import java.util.ArrayList
import java.util.HashMap

/**
 * 草稿箱
 */
class DraftBoxActivity : BaseActivity() {

    /**
     * Passed to the adapter when it is built and to setResultData after each page, so clearing or
     * appending here changes the rows being shown.
     */
    val dataList = ArrayList<DraftBoxBean.DataBean>()
    var adapter: DraftBoxAdapter? = null
    /**
     * Set to true just before a fetch. It is set back to false in onNext, onCompleted or onError.
     */
    var loading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draft_box)
        setTitleTheme(R.color.bg_FA)
        setbackImg(R.mipmap.fanhui)
        setTitle("草稿箱")
        setTitleColour(R.color.bg_262626)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen discards the old rows and reloads from page 1, so earlier
        // pages are not appended a second time.
        if(dataList.size > 0){
            dataList.clear()
        }
        loading = true
        (findView(ViewIds.ptrLayout) as PullToRefreshLayout).pageIndex = 1
        fetchDrafts()
    }

    private fun fetchDrafts() {
        // The offset is (pageIndex - 1) * 20, and the page size of 20 matches setLimit(20). For
        // example, pageIndex 3 gives offset 40 and requests rows 40 to 59.
        var observable = App.getXtmService().getUserProduceList(0, ((findView(ViewIds.ptrLayout) as PullToRefreshLayout).pageIndex - 1) * 20, 20)
        RequestHelper.request(observable,
            object : BaseObserver<DraftBoxBean>(this, false, true) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loading = false
                    // A failed request shows the no-data layout. Its txtRefresh text then restarts
                    // the list from page 1.
                    Logger.logDebug("hhh---,没有网络，请检查你的网络设置")
                    (findView(ViewIds.rlyNodata) as RelativeLayout).visibility = View.VISIBLE
                }

                override fun onCompleted() {
                    super.onCompleted()
                    // loading is reset in onNext, onCompleted and onError, so any end of the fetch
                    // ends the click guard.
                    loading = false
                }

                override fun onNext(response: Response<DraftBoxBean>) {
                    super.onNext(response)
                    loading = false
                    // On status 200 the page is appended, and the whole list is handed to the
                    // layout together with Result.count. Any other status goes to setError with
                    // the server's message.
                    if (response.Status == 200) {
                        dataList.addAll(response.Result.data)
                        (findView(ViewIds.ptrLayout) as PullToRefreshLayout).setResultData(this@DraftBoxActivity, dataList, response.Result.count)
                    } else {
                        (findView(ViewIds.ptrLayout) as PullToRefreshLayout).setError(response.ErrorMsg, response.Status)
                    }
                    Logger.logDebug("hhh---,ErrorCode  : ${response.Status},       ${response.ErrorMsg}")
                }
            })
    }

    private fun setupViews() {
        adapter = DraftBoxAdapter(this, R.layout.draft_box_item, dataList)
        (findView(ViewIds.ptrLayout) as PullToRefreshLayout).setAdapter(this, adapter)
        (findView(ViewIds.ptrLayout) as PullToRefreshLayout).setLimit(20)
        (findView(ViewIds.ptrLayout) as PullToRefreshLayout).setPtrListener(object : PullToRefreshLayout.OnPtrListener {
            // Neither dataList nor pageIndex is changed here, so the offset comes from whatever
            // pageIndex the layout currently holds.
            override fun onLoadMore() {
                loading = true
                fetchDrafts()
            }

            // Clearing first makes the fetched page replace the existing rows rather than being
            // added after them.
            override fun onRefresh() {
                if (dataList.size > 0) {
                    dataList.clear()
                }
                loading = true
                fetchDrafts()
            }

        })

        if (adapter != null) {
            adapter?.setOnItemClickListener { _, _, position ->
                var data = adapter?.data?.get(position)
                if (data != null) {
                    // The clicked bean from adapter.data is changed in place before it is passed
                    // on.
                    data.category = 0
                    DubbingDetailsActivity.launch(this@DraftBoxActivity, data)
                }
            }
        }
        if (adapter != null) {
            // A tap is dropped while the list is scrolling or a fetch is running, so position is
            // only read from a list that is not being changed.
            adapter?.setOnItemChildClickListener { _, view, position ->
                // 0: list is idle
                if ((findView(ViewIds.ptrLayout) as PullToRefreshLayout).getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return@setOnItemChildClickListener
                if (loading) return@setOnItemChildClickListener
                if (view.id == R.id.txtEdit && !ClickUtils.isFastDoubleClick(R.id.txtEdit)) {
                    // Copies the draft into a new ProduceBean. Two fields are renamed:
                    // bgm_play_url becomes bgm_url and announcer_head_img becomes
                    // announcer_imgurl. The bean is passed as a Serializable under the key "data".
                    val data = ProduceBean()
                    val draft: DraftBoxBean.DataBean? = adapter?.data?.get(position)
                    data.title = draft?.title
                    data.words = draft?.words
                    data.bgm_id = draft?.bgm_id
                    data.announcer_id = draft?.announcer_id
                    data.bgm_url = draft?.bgm_play_url
                    data.source_url = draft?.source_url
                    data.announcer_name = draft?.announcer_name
                    data.bgm_title = draft?.bgm_title
                    data.id = draft?.id
                    data.status = draft?.status
                    data.announcer_imgurl = draft?.announcer_head_img
                    data.announcer_speaker_id = draft?.announcer_speaker_id
                    var bundle = Bundle()
                    bundle.putSerializable("data", data)
                    AudioProductionActivity.Companion.start(this@DraftBoxActivity, bundle)
                }
            }
        }
        (findView(ViewIds.txtRefresh) as TextView).setOnClickListener {
            (findView(ViewIds.rlyNodata) as RelativeLayout).visibility = View.GONE
            dataList.clear()
            (findView(ViewIds.ptrLayout) as PullToRefreshLayout).pageIndex = 1
            fetchDrafts()
        }

    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each id's view is stored in a map that is created on the first call. Because a stored null
     * still fails the view == null check, an id that findViewById cannot resolve is looked up
     * again on every call.
     */
    fun findView(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        /**
         * Opens this screen through ActivityNavigator.
         */
        fun start(context: Context) {
            ActivityNavigator.start(context, DraftBoxActivity::class.java, false, null)
        }
    }
}

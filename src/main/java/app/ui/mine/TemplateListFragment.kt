/*
 * Shows a horizontal category strip, an ad banner and a paged list of templates, where each row
 * can be previewed aloud or opened for audio production. Categories load first; the first
 * category's id becomes current and its templates load from page 1 into templateList, the one list
 * that the adapter and the refresh layout both hold. A row without a source url is read by the
 * SpeechManager, and any other row is played by the BgMusicPlayer. isPlaying, isSpeaking,
 * isPaused, playingPosition and currentSourceUrl record which row plays and whether a stop can be
 * resumed. The SpeechManager is created in onStart and released in onStop, while the file player
 * lives from initViews to onDestroy.
 */
package app.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.WebSchemeRedirect
import com.melrovex.calculator.stall.bean.AdInfoRet
import com.melrovex.calculator.stall.bean.CategoryBean
import com.melrovex.calculator.stall.bean.ProduceBean
import com.melrovex.calculator.stall.bean.TemplateListBean
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout
import com.melrovex.calculator.stall.network.Response
import com.melrovex.calculator.stall.ui.activity.Audio.AudioProductionActivity
import com.melrovex.calculator.stall.ui.activity.mine.HelpCenterActivity
import com.melrovex.calculator.stall.ui.adapter.CategoryListAdapter
import com.melrovex.calculator.stall.ui.adapter.TemplateListAdapter
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.google.android.exoplayer2.SimpleExoPlayer
import app.resid.AnalyticsEvent
import app.resid.BaseFragment
import app.login.callback.LoginCallback
import app.request.RequestHelper
import app.net.api.BaseObserver
import app.share.BgMusicPlayer
import app.share.CategoryLoader
import app.share.ClickUtils
import app.share.DialogHelper
import app.share.FrescoImageLoader
import app.share.Logger
import app.share.SpeechManager
import java.util.concurrent.Executors
import org.json.JSONObject

class TemplateListFragment : BaseFragment(), LoginCallback, SpeechManager.SpeechListener {
    /**
     * Holds templateList itself, so rows added to or cleared from templateList show after
     * notifyDataSetChanged or setResultData.
     */
    private var templateAdapter: TemplateListAdapter? = null
    private var categoryAdapter: CategoryListAdapter? = null
    /**
     * True only after a stop tap paused a file preview, so the next play tap on the same url
     * resumes instead of restarting.
     */
    private var isPaused = false
    /**
     * Index of the row last started with the play button; clearPlayState and the lifecycle methods
     * use it to reset that row's isPlay flag.
     */
    private var playingPosition: Int = 0
    private var audioPlayer: BgMusicPlayer? = null
    private var playbackController: SpeechManager? = null
    /**
     * Chooses what a stop tap halts: true pauses the speech synthesizer, false pauses the file
     * player.
     */
    private var isSpeaking: Boolean = false
    private var isPlaying: Boolean = false
    /**
     * Cleared before each page-1 load and appended to by every successful page, so it holds all
     * pages loaded so far.
     */
    private val templateList: ArrayList<TemplateListBean.DataBean> = ArrayList()
    private var categoryList: ArrayList<CategoryBean.DataBean> = ArrayList()
    /**
     * Stays "0" until categories arrive, and keeps its last value if the server returns no
     * categories.
     */
    private var currentCategoryId = "0"
    /**
     * Url of the file the player last started; it is compared with the tapped row's url to choose
     * between resume and a fresh start.
     */
    private var currentSourceUrl = ""
    /**
     * fragment 切换 状态停止播放
     */
    override fun onPause() {
        super.onPause()
        // Only a running preview has a row flag to clear; otherwise the list is not redrawn.
        if (isPlaying) {
            templateAdapter?.data?.get(playingPosition)?.isPlay = false
            templateAdapter?.notifyDataSetChanged()
        }
        // Clearing isPaused here makes the next play tap start the file from 0 rather than resume
        // a stopped player.
        isPaused = false
        isPlaying = false
        audioPlayer?.stop()
    }

    /**
     * 跳出界面 停止播放
     */
    override fun onStop() {
        super.onStop()
        if (isPlaying) {
            templateAdapter?.data?.get(playingPosition)?.isPlay = false
            templateAdapter?.notifyDataSetChanged()
        }
        isPlaying = false
        isPaused = false
        audioPlayer?.stop()
        // The speech manager is paused and then released, and onStart builds a new one, so each
        // started period has its own instance.
        playbackController?.pausePlayback()
        playbackController?.release()
    }

    /**
     * 进入活动状态 初始化语音合成
     */
    override fun onStart() {
        super.onStart()
        playbackController = SpeechManager()
        playbackController?.init(activity as BaseActivity, this)
    }

    /**
     * 暂停语音播放
     */
    override fun onDestroy() {
        super.onDestroy()
        // The file player is released only here because onStop just stops it and initViews creates
        // it once per view.
        playbackController?.pausePlayback()
        audioPlayer?.release()
    }

    /**
     * 加载分类数据
     */
    private fun loadCategories() {
        CategoryLoader().loadCategories(
            activity as BaseActivity,
            1,
            object : CategoryLoader.CategoryListener {
                override fun onCategoriesLoaded(resList: ArrayList<CategoryBean.DataBean>) {
                    // The loader answers asynchronously; once the view is gone the adapters and
                    // layout must not be touched.
                    if (view == null) return
                    // The loaded categories replace the ones the adapter holds.
                    categoryList.clear()
                    categoryList.addAll(resList)
                    // With an empty result the old categories are already cleared but the adapter
                    // is not given the empty list, and templates still load for the previous
                    // currentCategoryId.
                    if (categoryList.size > 0) {
                        categoryAdapter?.setNewData(categoryList)
                        currentCategoryId = categoryList[0].id
                    }
                    // The templates of the current category load from page 1 once it is known.
                    templateList.clear()
                    loadTemplates(currentCategoryId, 1)
                }
            })
    }

    /**
     * banner access
     */
    private fun loadBanner() {
        Logger.logDebug("  hhh---,IndexBanner")
        // Asks for the ads filed under the "IndexBanner" tag; the reply decides whether the banner
        // shows at all.
        val observable = App.getXtmService().getAdInfoByCateTag("IndexBanner")
        val subscriber = object : BaseObserver<AdInfoRet>(this, false, true) {
            override fun onNext(response: Response<AdInfoRet>) {
                super.onNext(response)
                if (view == null) return
                // A status other than 200, or a 200 with a null or empty list, hides the banner;
                // only a non-empty list fills and starts it.
                if (response.Status == 200) {
                    if (response.Result.list == null || response.Result.list.size == 0) {
                        requireView().findViewById<Banner>(R.id.banner).visibility = View.GONE
                        Logger.logDebug("  hhh---,View.GONE")
                        return
                    }
                    Logger.logDebug("  hhh---,${"banner.visibility"}")
                    requireView().findViewById<Banner>(R.id.banner).visibility = View.VISIBLE
                    // Image urls keep the order of the response list, so a banner position indexes
                    // the same ad in BannerClickListener.
                    val images = ArrayList<String>()
                    for (info in response.Result.list) {
                        images.add(info.imgUrl)
                    }
                    requireView().findViewById<Banner>(R.id.banner).setBannerStyle(1)
                    // Slides advance every 3000 ms once start() runs.
                    requireView().findViewById<Banner>(R.id.banner).setDelayTime(3000)
                    requireView().findViewById<Banner>(R.id.banner).setImages(images)
                    requireView().findViewById<Banner>(R.id.banner).setImageLoader(FrescoImageLoader())
                    requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(BannerClickListener(response))
                    requireView().findViewById<Banner>(R.id.banner).start()
                } else {
                    Logger.logDebug("  hhh---,报错")
                    requireView().findViewById<Banner>(R.id.banner).visibility = View.GONE
                }
            }
        }
        RequestHelper.request(observable, subscriber)
    }

    /**
     * 初始化
     */
    private fun initViews() {
        var llm = LinearLayoutManager(activity)
        // Horizontal, because this RecyclerView carries the category strip, not the template list.
        llm.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rcyView).layoutManager = llm
        //初始化播放器
        audioPlayer = BgMusicPlayer()
        // The fragment registers itself as the file player's listener, so the player's callbacks
        // below reach it.
        audioPlayer?.init(activity as BaseActivity)
        audioPlayer?.setPlayListener(this@TemplateListFragment)
        categoryAdapter =
            CategoryListAdapter(activity as BaseActivity, R.layout.category_list_item, categoryList)
        requireView().findViewById<RecyclerView>(R.id.rcyView).adapter = categoryAdapter
        categoryAdapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener() { adapter, view, position ->
                    if (requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Exactly one category, the tapped index, ends up selected.
                        for (i in 0 until categoryList.size) {
                            categoryList[i].selected = i == position
                        }
                        categoryAdapter?.notifyDataSetChanged()
                        // Tapping the category already shown only redraws the selection; a
                        // different one stops any preview, empties the list and loads its page 1.
                        if (currentCategoryId != categoryList[position].id) {
                            currentCategoryId = categoryList[position].id
                            templateList.clear()
                            resetPlayback()
                            loadTemplates(currentCategoryId, 1)
                        }
                    } else {
                        showToast("正在滑动")
                    }
                }
        templateAdapter =
            TemplateListAdapter(activity as BaseActivity, R.layout.template_item, templateList)
        requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout)
            .setAdapter(activity as BaseActivity, templateAdapter)
        // Matches the page size of 20 that loadTemplates asks the server for.
        requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).setLimit(20)
        requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).setPtrListener(object :
            PullToRefreshLayout.OnPtrListener {
            // Each player is stopped and row flags cleared before the next page appends, so no row
            // stays marked as playing.
            override fun onLoadMore() {
                clearPlayState()
                audioPlayer?.stop()
                playbackController?.pausePlayback()
                loadTemplates(
                    currentCategoryId,
                    requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).pageIndex
                )
            }

            // The list is emptied first, so the page that is loaded fills it anew instead of
            // adding to old rows.
            override fun onRefresh() {
                clearPlayState()
                audioPlayer?.stop()
                playbackController?.pausePlayback()
                if (templateList.size > 0) {
                    templateList.clear()
                }
                loadTemplates(
                    currentCategoryId,
                    requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).pageIndex
                )
            }
        })
        templateAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                when (view.id) {
                    R.id.txtUseTemplate -> {
                        templateAdapter?.data?.get(position)?.let { openAudioProduction(it) }
                    }
                    R.id.rlyStop -> {
                        // A second tap within the debounce window is dropped so one stop is not
                        // handled twice.
                        if (ClickUtils.isFastDoubleClick(R.id.rlyStop)) {
                            return@setOnItemChildClickListener
                        }
                        isPlaying = false
                        // isSpeaking marks that the speech path is active. Stopping pauses the
                        // synthesizer instead of the file player.
                        if (isSpeaking) {
                            playbackController?.pausePlayback()
                        } else {
                            isPaused = true
                            audioPlayer?.pause()
                        }
                        templateAdapter?.data?.get(position)?.isPlay = false
                        templateAdapter?.notifyDataSetChanged()
                    }
                    R.id.imgPlay -> {
                        // Both players halt before the debounce check, so even a dropped double
                        // tap silences the current preview.
                        playbackController?.stopPlayback()
                        audioPlayer?.pause()
                        if (ClickUtils.isFastDoubleClick(R.id.imgPlay)) {
                            return@setOnItemChildClickListener
                        }
                        isPlaying = true
                        // Only the tapped row is flagged as playing; every other row is unflagged.
                        for (i in templateAdapter?.data!!.indices) {
                            templateAdapter?.data!![i].isPlay = i == position
                        }
                        templateAdapter?.notifyDataSetChanged()
                        playingPosition = position
                        // toString() turns a null url into the text "null", so a null url and an
                        // empty url both take the speech path.
                        if (templateAdapter?.data?.get(position)?.source_url.toString()
                                .isEmpty() || templateAdapter?.data?.get(
                                position
                            )?.source_url.toString() == "null"
                        ) {
                            // The whole row bean goes to the synthesizer, which reads it instead
                            // of a file.
                            templateAdapter?.data?.get(position)
                                ?.let { playbackController?.startSpeaking(it) }
                            isSpeaking = true
                        } else {
                            // Changing to a different url clears isPaused so the new file
                            // starts from position 0 instead of resuming the old one.
                            if (currentSourceUrl != templateAdapter?.data?.get(position)?.source_url) {
                                currentSourceUrl =
                                    templateAdapter?.data?.get(position)?.source_url.toString()
                                isPaused = false
                            }
                            // isPaused is true only after a stop tap paused this same url
                            // (see the rlyStop branch), so playback resumes where it stopped.
                            if (!isPaused) {
                                audioPlayer?.play(currentSourceUrl, 0)
                            } else {
                                audioPlayer?.resume()
                            }
                            // After any file start or resume the state means "playing a file", not
                            // paused and not speaking.
                            isPaused = false
                            isSpeaking = false
                        }
                    }
                }
            } else {
                showToast("正在滑动")
            }
        }
        // Each tap reports an analytics event and then opens the customer dialog with an empty
        // second argument.
        requireView().findViewById<TextView>(R.id.txtCustomer).setOnClickListener {
            MobclickAgent.onEvent(activity, AnalyticsEvent.Online_Service.eventId)
            DialogHelper.showAddCustomerDialog(activity as BaseActivity, "")
        }
        requireView().findViewById<TextView>(R.id.txtZhidao).setOnClickListener {
            HelpCenterActivity.start(activity as BaseActivity)
        }
        // Retry hides the no-data panel and restarts from categories, which in turn reload page 1
        // of templates.
        requireView().findViewById<TextView>(R.id.txtRefresh).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rlyNodata).visibility = View.GONE
            loadCategories()
        }
    }

    /**
     * 中断播放
     */
    private fun resetPlayback() {
        // Does nothing when no preview runs. Row flags and isSpeaking are left as they are because
        // its caller clears the list right after.
        if (isPlaying) {
            playbackController?.pausePlayback()
            isPaused = false
            isPlaying = false
            audioPlayer?.stop()
        }
    }

    /**
     * 清除播放状态
     */
    private fun clearPlayState() {
        // Skips an empty adapter; getOrNull leaves the flags alone when playingPosition is past
        // the current rows. It never stops a player, so callers stop them when needed.
        if (templateAdapter!!.data!!.size > 0) {
            templateAdapter?.data?.getOrNull(playingPosition)?.isPlay = false
            templateAdapter?.notifyDataSetChanged()
            isPaused = false
            isPlaying = false
            isSpeaking = false
        }
    }

    /**
     * 打开音频生产页面
     */
    private fun openAudioProduction(template: TemplateListBean.DataBean) {
        // The production page opens only in onNext of the addProduceClick request, so it waits
        // until that call answers.
        val add_produce_click_observer =
            object : BaseObserver<JSONObject>(activity as BaseActivity, false, true) {
                override fun onNext(response: Response<JSONObject>) {
                    super.onNext(response)
                    // Template fields are copied one by one into a ProduceBean, which travels to
                    // AudioProductionActivity as a Serializable under the key "data".
                    val data = ProduceBean()
                    data.title = template.title
                    data.words = template.article_content
                    data.bgm_id = template.bgm_id
                    data.announcer_id = template.announcer_id
                    data.bgm_url = template.bgm_play_url
                    data.source_url = template.source_url
                    data.announcer_name = template.announcer_name
                    data.bgm_title = template.bgm_title
                    data.status = template.status
                    data.announcer_imgurl = template.announcer_head_img
                    data.announcer_speaker_id = template.announcer_speaker_id
                    val bundle = Bundle()
                    bundle.putSerializable("data", data)
                    AudioProductionActivity.Companion.start(activity as BaseActivity, bundle)
                }
            }
        val produce_observable = App.getXtmService().addProduceClick(template.id)
        RequestHelper.request(produce_observable, add_produce_click_observer, 0L)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first because the category, banner and template callbacks use the
        // adapters and views it sets up.
        initViews()
        loadCategories()
        loadBanner()
        Executors.newSingleThreadExecutor()
    }

    /**
     * 加载模板
     */
    private fun loadTemplates(categoryId: String, page: Int) {
        // The refresh layout replaces its rows on page 1 and appends later pages, so it keeps
        // the page that is asked for.
        requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).pageIndex = page
        // Pages start at 1: page 3 asks for 20 rows from offset (3-1)*20 = 40.
        val produce_observable = App.getXtmService().getProduceList(categoryId, (page - 1) * 20, 20)
        val produce_observer =
            object : BaseObserver<TemplateListBean>(activity as BaseActivity, false, true) {
                override fun onCompleted() {
                    super.onCompleted()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed request shows the no-data panel with its retry button.
                    if (view == null) return
                    requireView().findViewById<RelativeLayout>(R.id.rlyNodata).visibility = View.VISIBLE
                }

                override fun onNext(response: Response<TemplateListBean>) {
                    super.onNext(response)
                    // An answer that comes after the view has gone changes nothing.
                    if (view == null) return
                    when (response.Status) {
                        200 -> {
                            requireView().findViewById<RelativeLayout>(R.id.rlyNodata).visibility = View.GONE
                            // Adds the new page to the rows already loaded and hands the whole
                            // list plus the server's total count to the refresh layout.
                            templateList.addAll(response.Result.data)
                            requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout)
                                .setResultData(
                                    activity,
                                    templateList,
                                    response.Result.count
                                )
                        }
                        // 501 shows the no-data panel, while any other non-200 status goes to the
                        // layout's setError with the server message.
                        501 -> {
                            requireView().findViewById<RelativeLayout>(R.id.rlyNodata).visibility =
                                View.VISIBLE
                        }
                        else -> {
                            requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout)
                                .setError(response.ErrorMsg, response.Status)
                        }
                    }
                }
            }
        RequestHelper.request(produce_observable, produce_observer)
    }

    /**
     * Besides the log line, only resets row and playback flags; the players themselves are not
     * touched.
     */
    override fun onLoginStart() {
        Logger.logDebug("hhh---, ${" 播放完成"}")
        clearPlayState()
    }

    override fun onLoginResult(player: SimpleExoPlayer) {
        Logger.logDebug("hhh---, ${" 正在播放"}")
    }

    /**
     * Every error except the exact text "资源已存在" is shown as a toast, and in all cases the flags
     * reset and the list reloads.
     */
    override fun onError(error: String?) {
        if (error != "资源已存在") {
            showToast(error)
        }
        clearPlayState()
        if (templateList.size > 0) {
            templateList.clear()
        }
        // Reloads the list from page 1 into an emptied list so the rows reflect the server state.
        loadTemplates(currentCategoryId, 1)
    }

    /**
     * Like onError, it resets flags, empties the list and reloads page 1 of the current category.
     */
    override fun onComplete() {
        clearPlayState()
        if (templateList.size > 0) {
            templateList.clear()
        }
        loadTemplates(currentCategoryId, 1)
    }

    /**
     * Shows a fixed playback-error toast and resets the flags without reloading the list.
     */
    override fun onLoginEnd() {
        showToast("播放出错")
        clearPlayState()
    }
    /**
     * banner click opens the item's jump url
     */
    private class BannerClickListener(private val response: Response<AdInfoRet>) :
        OnBannerListener {
        /**
         * The position indexes the response list captured when the banner was built, and the ad's
         * jumpUrl opens from the app's current activity.
         */
        override fun OnBannerClick(position: Int) {
            WebSchemeRedirect.openScheme(
                App.getApp().currentActivity!!,
                response.Result.list[position].jumpUrl,
                true
            )
        }
    }
}

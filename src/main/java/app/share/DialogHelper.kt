package app.share

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.MessageLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.bean.ArticleListBean
import com.melrovex.calculator.stall.bean.BgMusicBean
import com.melrovex.calculator.stall.bean.CategoryBean
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout
import com.melrovex.calculator.stall.ui.adapter.ArticleListAdapter
import com.melrovex.calculator.stall.ui.adapter.BgMusicListAdapter
import com.melrovex.calculator.stall.ui.adapter.CategoryListAdapter
import kotlin.concurrent.thread

/**
 * 描述：对话框帮助类
 */
object DialogHelper {
    /**
     * Shared by every article dialog. Each pure-text dialog replaces it, and loadArticleList
     * always fills the most recently created adapter. It must be assigned before the first article
     * result arrives.
     */
    private lateinit var articleAdapter: ArticleListAdapter
    /**
     * The list handed to each article request. Clearing it before a page-1 load keeps results from
     * the previous category or refresh out of the new list.
     */
    var articleList: ArrayList<ArticleListBean.DataBean>? = ArrayList()

    fun showSmsShareDialog(activity: BaseActivity, isAudio: Boolean) {
        val dialog = CustomDialog(activity, R.layout.layout_dialog_sms_share, 1.0)
        val pureTextLinear = dialog.findViewById<LinearLayout>(R.id.linearPureText)
        val rootView = dialog.findViewById<LinearLayout>(R.id.rootView)
        rootView.setOnClickListener { dialog.dismiss() }
        pureTextLinear.setOnClickListener {
            // The list is wired only when isPureTxt is true, so an audio share (isAudio true)
            // opens it without categories or articles.
            showArticleListDialog(activity, !isAudio, object : OnItemSelectListener {
                override fun onItemSelect(title: String) {
                    ShareSmsHelper.shareTextAction(activity, title)
                }
            })
        }
        dialog.show()
    }

    fun showArticleListDialog(
        activity: BaseActivity, isPureTxt: Boolean, listener: OnItemSelectListener?
    ) {
        val dialog = CustomDialog(activity, R.layout.layout_select_category, 0.6)
        val loadingView = dialog.findViewById<FrameLayout>(R.id.fLoadingView)
        LoadingHelper.showLoadingView(activity, loadingView)
        val categoryListView = dialog.findViewById<RecyclerView>(R.id.recyclerView_Category)
        val articleListView = dialog.findViewById<RecyclerView>(R.id.recyclerView_Title)
        val ptrLayout = dialog.findViewById<PullToRefreshLayout>(R.id.pullToRefreshLayout)
        val txtSubmit = dialog.findViewById<TextView>(R.id.txtAddCategory)
        val txtConfirm = dialog.findViewById<TextView>(R.id.txtConfirm)
        val txtCancel = dialog.findViewById<TextView>(R.id.txtCancel)
        val txtInvisibleCategory = dialog.findViewById<TextView>(R.id.txtInvisibleCategory)
        txtInvisibleCategory.visibility = View.GONE
        // Without isPureTxt, the dialog shows only the loading view. The lists and buttons below
        // stay unwired.
        if (isPureTxt) {
            val noContentView = View.inflate(activity, R.layout.activity_no_content, null)
            noContentView.visibility = View.GONE
            ptrLayout.setNoDataView(noContentView)
            val categoryAdapter = CategoryListAdapter()
            val categoryList = ArrayList<CategoryBean.DataBean>()
            // Captured and updated by the callbacks below. If no categories arrive, the first
            // article load runs with this initial value.
            var categoryId = ""
            CategoryLoader.getCategoryList(activity, object : CategoryLoader.CategoryListener {
                override fun onCategoriesLoaded(list: ArrayList<CategoryBean.DataBean>) {
                    categoryList.addAll(list)
                    Logger.logInfo("hhh---,categoryList   " + categoryList.size)
                    // An empty category result leaves the adapter as it is, but one article load
                    // still runs.
                    if (categoryList.size > 0) {
                        categoryAdapter.setNewData(categoryList)
                        categoryId = categoryList[0].id
                    }
                    loadArticleList(activity, categoryId, 1, ptrLayout)
                }
            }, 1)
            categoryListView.layoutManager = LinearLayoutManager(activity)
            categoryListView.adapter = categoryAdapter
            categoryAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (ptrLayout.scrollState == 0) {
                    for (i in categoryList.indices) {
                        categoryList[i].isSelected = i == position
                    }
                    categoryAdapter.notifyDataSetChanged()
                    // Tapping the current category again only refreshes the highlight. A different
                    // category clears the shared list and loads its page 1.
                    if (categoryId != categoryList[position].id) {
                        categoryId = categoryList[position].id
                        articleList?.clear()
                        loadArticleList(activity, categoryId, 1, ptrLayout)
                    }
                } else {
                    MessageLogger.show("正在滑动")
                }
            }
            // A fresh list per dialog, so items from an earlier dialog are not carried over.
            articleList = ArrayList()
            articleAdapter = ArticleListAdapter(articleList)
            articleListView.layoutManager = LinearLayoutManager(activity)
            articleListView.adapter = articleAdapter
            ptrLayout.setOnPullListener(object : PullToRefreshLayout.OnPtrListener {
                override fun onRefresh() {
                    articleList?.clear()
                    loadArticleList(activity, categoryId, 1, ptrLayout)
                }

                override fun onLoadMore() {
                    // Load-more asks for the page the pull layout is tracking. Refresh always
                    // restarts at page 1.
                    loadArticleList(activity, categoryId, ptrLayout.pageIndex, ptrLayout)
                }
            })
            txtSubmit.visibility = View.GONE
            // Declared outside the click handler, so it keeps its value between confirm taps.
            var selectedArticle: ArticleListBean.DataBean? = null
            txtConfirm.setOnClickListener {
                // If several articles are flagged, the last one wins. If none are flagged, the
                // listener is not called but the dialog still closes.
                for (i in 0 until articleAdapter.data.size) {
                    if (articleAdapter.data[i].isSelected) {
                        selectedArticle = articleAdapter.data[i]
                    }
                }
                // The flag is cleared before the content is handed over. Only a non-null content
                // string reaches the listener.
                selectedArticle?.isSelected = false
                articleAdapter.notifyDataSetChanged()
                selectedArticle?.content?.let { listener?.onItemSelect(it) }
                dialog.dismiss()
            }
            txtCancel.setOnClickListener { dialog.dismiss() }
        }
        dialog.show()
    }

    fun showSharePhotoDialog(activity: BaseActivity, shareSmsHelper: ShareSmsHelper) {
        val dialog = CustomDialog(activity, R.layout.layout_dialog_photo_share, 1.0)
        val rootView = dialog.findViewById<LinearLayout>(R.id.rootView)
        val linearQQ = dialog.findViewById<LinearLayout>(R.id.linearQQ)
        val linearWX = dialog.findViewById<LinearLayout>(R.id.linearWX)
        val linearPyq = dialog.findViewById<LinearLayout>(R.id.linearPyq)
        // With "smallFace" set, all three share targets are hidden and only a background tap does
        // anything.
        val litterFace = activity.intent.getBooleanExtra("smallFace", false)
        if (litterFace) {
            linearQQ.visibility = View.GONE
            linearWX.visibility = View.GONE
            linearPyq.visibility = View.GONE
        } else {
            linearQQ.visibility = View.VISIBLE
            linearWX.visibility = View.VISIBLE
            linearPyq.visibility = View.VISIBLE
        }
        // 延迟一秒后关闭对话框
        rootView.setOnClickListener {
            // The wait runs on its own thread so the main thread is not blocked. Every tap starts
            // another thread.
            thread {
                Thread.sleep(1000L)
                dialog.dismiss()
            }
        }
        // Share codes 1, 2 and 3 follow the QQ, WX and Pyq rows.
        linearQQ.setOnClickListener { shareSmsHelper.onStartShare(1) }
        linearWX.setOnClickListener { shareSmsHelper.onStartShare(2) }
        linearPyq.setOnClickListener { shareSmsHelper.onStartShare(3) }
        dialog.show()
    }

    fun showSelectChannelDialog(activity: BaseActivity, listener: OnChannelSelectListener?) {
        val dialog = CustomDialog(activity, R.layout.layout_select_video_channel, 0.75)
        dialog.show()
        val imgCheckVideo: ImageView = dialog.findViewById(R.id.imgCheckVideo)
        val imgCheckSms: ImageView = dialog.findViewById(R.id.imgCheckSms)
        val lnrVideo: LinearLayout = dialog.findViewById(R.id.lnrVideo)
        val lnrSms: LinearLayout = dialog.findViewById(R.id.lnrSms)
        val btnConfirm: Button = dialog.findViewById(R.id.btnConfirm)
        // A one-element array, so the click lambdas can change the value. 0 means video and 1
        // means SMS. Confirming without a tap reports 0.
        val showMine = intArrayOf(0)    // 视频对号
        lnrVideo.setOnClickListener {
            showMine[0] = 0
            imgCheckVideo.visibility = View.VISIBLE
            imgCheckSms.visibility = View.GONE
        }
        lnrSms.setOnClickListener {
            showMine[0] = 1
            imgCheckVideo.visibility = View.GONE
            imgCheckSms.visibility = View.VISIBLE
        }
        btnConfirm.setOnClickListener {
            dialog.dismiss()
            listener?.onChannelSelect(showMine[0])
        }
    }

    fun showSelectMusicSpeedDialog(activity: BaseActivity, listener: OnItemSelectListener?) {
        val dialog = CustomDialog(activity, R.layout.layout_select_music_speed, 0.75)
        dialog.show()
        val btnSpeedN: TextView = dialog.findViewById(R.id.btnSpeedN)
        val btnSpeed1_1: TextView = dialog.findViewById(R.id.btnSpeed1_1)
        val btnSpeed1_2: TextView = dialog.findViewById(R.id.btnSpeed1_2)
        val btnSpeed1_5: TextView = dialog.findViewById(R.id.btnSpeed1_5)
        val btnSpeedL: TextView = dialog.findViewById(R.id.btnSpeedL)
        btnSpeedN.setOnClickListener {
            // The listener receives the label string, not a number, so callers must match these
            // exact strings.
            listener?.onItemSelect("最慢")
            dialog.dismiss()
        }
        btnSpeed1_1.setOnClickListener {
            listener?.onItemSelect("较慢")
            dialog.dismiss()
        }
        btnSpeed1_2.setOnClickListener {
            listener?.onItemSelect("正常")
            dialog.dismiss()
        }
        btnSpeed1_5.setOnClickListener {
            listener?.onItemSelect("较快")
            dialog.dismiss()
        }
        btnSpeedL.setOnClickListener {
            listener?.onItemSelect("最快")
            dialog.dismiss()
        }
    }

    /**
     * 输入作品名称
     */
    fun showInputVideoNameDialog(activity: BaseActivity, listener: OnNameChangeListener?) {
        val dialog = CustomDialog(activity, R.layout.layout_dialog_input_name, 0.75)
        dialog.show()
        val nameEditText: EditText = dialog.findViewById(R.id.edtName)
        val confirmText: TextView = dialog.findViewById(R.id.txtConfirm)
        confirmText.setOnClickListener {
            // Only a zero-length name is rejected. A name made only of spaces is accepted.
            if (TextUtils.isEmpty(nameEditText.text.toString())) {
                MessageLogger.show("请输入作品名称")
            } else {
                // The second argument is 1 for a newly typed name. showCommonConfirmDialog passes
                // 0 for appending to an existing work.
                listener?.onNameChange(nameEditText.text.toString(), 1)
                dialog.dismiss()
            }
        }
        val cancelText: TextView = dialog.findViewById(R.id.txtCancel)
        cancelText.setOnClickListener { dialog.dismiss() }
    }

    fun showCommonConfirmDialog(activity: Activity, text: String?, listener: OnNameChangeListener?) {
        val dialog = CustomDialog(activity, R.layout.layout_dialog_common_confirm, 0.75)
        dialog.show()
        val txtDialogTip: TextView = dialog.findViewById(R.id.txtDialogTip)
        val txtCancel: TextView = dialog.findViewById(R.id.txtCancel)
        val txtConfirm: TextView = dialog.findViewById(R.id.txtConfirm)
        val txt = "追加"
        txtDialogTip.text = "已有视频作品“$txt”，直接追加至该作品？"
        txtConfirm.setOnClickListener {
            // The tip text never shows `text`. It is only passed on here, and a null value throws
            // when confirm is tapped.
            listener?.onNameChange(text!!, 0)
            dialog.dismiss()
        }
        txtCancel.setOnClickListener { dialog.dismiss() }
    }

    fun showBgMusicDialog(activity: BaseActivity, listener: OnBgMusicSelectListener) {
        val dialog = CustomDialog(activity, R.layout.layout_bg_music_select, 0.5)
        var loadingView: FrameLayout = dialog.findViewById(R.id.fLoadingView)
        LoadingHelper.showLoadingView(activity, loadingView)
        var selectedTitle: String? = ""
        var bgMusicAdapter: BgMusicListAdapter? = null
        val list = ArrayList<BgMusicBean.DataBean>()
        val titleText: TextView = dialog.findViewById(R.id.txtTitle);
        titleText.text = "背景音乐"
        val defaultMusicText: TextView = dialog.findViewById(R.id.txtDefaultMusic)
        defaultMusicText.setOnClickListener {
            selectedTitle = "背景音乐"
            // The default entry reports an empty DataBean together with the title "背景音乐".
            listener.onBgMusicSelect(BgMusicBean.DataBean(), selectedTitle)
            dialog.dismiss()
        }
        val cancelText: TextView = dialog.findViewById(R.id.txtCancel)
        cancelText.setOnClickListener { dialog.dismiss() }
        val bgMusic: RecyclerView = dialog.findViewById(R.id.recycleViewTitle)

        // 播放器
        var player: BgMusicPlayer? = null
        var playingUrl = ""
        var isPaused = false
        var playingPosition = 0
        dialog.setOnDismissListener {
            // Runs only when the list has items. It clears the play flag at playingPosition and
            // stops and releases the player.
            if (bgMusicAdapter?.data?.size ?: 0 > 0) {
                bgMusicAdapter?.data?.get(playingPosition)?.play=false
                bgMusicAdapter?.notifyDataSetChanged()
                player?.stop()
                player?.release()
            }
        }
        bgMusicAdapter =
            BgMusicListAdapter(list, MyAdapterListener(activity, list as ArrayList<BgMusicBean.DataBean>?, true))
        val llm = LinearLayoutManager(activity)
        bgMusic.layoutManager = llm
        bgMusic.adapter = bgMusicAdapter

        player = object : OnPlayProgressListener1<BgMusicPlayer?>(bgMusicAdapter) {
            override fun onPlayerDestroyed(player: BgMusicPlayer) {
            }

            // When a track finishes, the player is stopped and released, and the flag of the last
            // started item is cleared.
            override fun onPlayerCompleted(player: BgMusicPlayer) {
                player.stop()
                player.release()
                bgMusicAdapter?.data?.get(playingPosition)?.play = false
                bgMusicAdapter?.notifyDataSetChanged()

            }

            override fun onPlayerPaused(player: BgMusicPlayer) {
            }

            override fun onPlayerPlaying(player: BgMusicPlayer) {
            }

            override fun onPlayerStop(player: BgMusicPlayer) {
            }

            override fun onPlayerPreparing(player: BgMusicPlayer) {
            }

            override fun onPlayerError(msg: String?) {
                MessageLogger.show("背景音乐播放错误")
            }
        }
        // Loading is hidden whatever the result. A null result throws, and an empty one leaves the
        // list as it was.
        MyRequestUtil.getBgMusicListNet(activity, 1, 6, list) { result: ArrayList<BgMusicBean.DataBean?>?, code, pageIndex ->
            LoadingHelper.hideLoadingView(activity, loadingView)
            if (result!!.size > 0) {
                bgMusicAdapter?.setNewData(result)
            }
        }
        bgMusicAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.imgPlay -> {
                        // A different URL resets the pause state, so it plays from position 0. The
                        // same URL after a pause resumes instead.
                        if (playingUrl != bgMusicAdapter!!.data[position]?.play_url) {
                            playingUrl = bgMusicAdapter?.data?.get(position)?.play_url.toString()
                            isPaused = false
                        }
                        if (!isPaused) {
                            player?.play(playingUrl, 0)
                        } else {
                            player?.resume()
                        }
                        isPaused = false
                        // Only one row shows as playing at a time.
                        bgMusicAdapter!!.data.forEach {
                            it.play = false
                        }
                        bgMusicAdapter!!.data[position].play = true
                        bgMusicAdapter?.notifyDataSetChanged()
                        playingPosition = position
                    }
                    R.id.rlyStop -> {
                        // Marks the pause so the next play tap on the same URL resumes rather than
                        // restarts.
                        isPaused = true
                        bgMusicAdapter?.data?.get(position)?.play = false
                        bgMusicAdapter?.notifyDataSetChanged()
                        player?.pause()
                    }

                    // Playback is stopped and released before the choice is reported and the
                    // dialog closes.
                    R.id.txtUseTemplate -> {
                        bgMusicAdapter?.data?.get(position)?.play = false
                        bgMusicAdapter?.notifyDataSetChanged()
                        player?.stop()
                        player?.release()
                        selectedTitle = bgMusicAdapter?.data?.get(position)?.title.toString()
                        listener.onBgMusicSelect(
                            bgMusicAdapter!!.data[position], selectedTitle
                        )
                        dialog.dismiss()
                    }
                }
            }
        dialog.show()
    }

    fun showSpokesmanSelectDialog() {}

    fun showSpeedSelectDialog(activity: BaseActivity?, listener: OnItemSelectListener?) {
        // A null activity throws here. Only btnSpeedN is wired in this dialog.
        val dialog = CustomDialog(activity!!, R.layout.layout_select_music_speed, 0.35)
        val btnSpeedN = dialog.findViewById<TextView>(R.id.btnSpeedN)
        btnSpeedN.setOnClickListener {
            listener?.onItemSelect("最快")
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 加载分类下的文章列表
     */
    fun loadArticleList(
        activity: BaseActivity, categoryId: String, pageIndex: Int, ptrLayout: PullToRefreshLayout
    ) {
        MyRequestUtil.getArticleListNet(
            activity, false, categoryId, pageIndex, articleList
        ) { result, _, page ->
            if (page == 1) {
                // The dialog is not passed in, so the loading view is found through the pull
                // layout's root. fLoadingView must be in that same view tree.
                LoadingHelper.hideLoadingView(
                    activity, ptrLayout.rootView.findViewById<FrameLayout>(R.id.fLoadingView)
                )
            }
            if (result.size > 0) {
                if (page == 1) {
                    articleAdapter.setNewData(result)
                } else {
                    articleAdapter.addData(result)
                }
                // 0 is passed after a non-empty page, and -1 after an empty one.
                ptrLayout.finishLoadMore(0)
            } else {
                if (page == 1) {
                    // An empty first page clears the adapter, so items from the previous category
                    // do not stay on screen.
                    articleAdapter.setNewData(ArrayList())
                }
                ptrLayout.finishLoadMore(-1)
            }
        }
    }

    /**
     * 通用对话框负责类
     */
    class DialogView(
        private val dialog: CustomDialog, private val activity: Activity,
        private val contentLayoutId: Int
    ) {
        var cancelText: TextView
        var confirmText: TextView
        var dialogTitle: TextView
        var contentLay: FrameLayout

        /**
         * txtCancel, txtConfirm, txtTitle and fLay must all exist in the dialog's layout, since
         * these properties are non-null.
         */
        init {
            cancelText = dialog.findViewById(R.id.txtCancel)
            confirmText = dialog.findViewById(R.id.txtConfirm)
            dialogTitle = dialog.findViewById(R.id.txtTitle)
            contentLay = dialog.findViewById(R.id.fLay)
        }

        fun setConfirmAction(listener: OnClickListener?) {
            confirmText.setOnClickListener {
                dialog.dismiss()
            }
        }

        fun setListener(
            confirmListener: OnClickListener?, cancelListener: OnClickListener?
        ) {
            if (confirmListener != null) {
                confirmText.setOnClickListener(confirmListener)
            }
            confirmText.setOnClickListener { dialog.dismiss() }
            if (cancelListener != null) {
                cancelText.setOnClickListener(cancelListener)
            }
            cancelText.setOnClickListener { dialog.dismiss() }
        }

    }
}

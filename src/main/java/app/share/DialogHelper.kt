/*
 * Builds and shows the app's pop-up dialogs: bottom sheets for sharing, pickers for categories,
 * articles, background music and announcers, and small confirm, rename, speed, export and update
 * prompts. Every dialog is a CustomDialog. Sizing comes either from the layout-and-height-ratio
 * constructor or from the gravity constructor plus the fullScreen stretch applied in show(). List
 * dialogs first load categories through CategoryLoader. Picking a category then fetches pages
 * through RequestHelper, with 1-based pages turned into offsets of 20. The loaded rows go into the
 * lists held by this object (articleList, bgMusicList, announcerList), which are also what the
 * adapters display. The Create* methods return a dialog without showing it, so the caller must
 * call show() and attach the actions that are left unwired.
 */
package app.share

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Environment
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadCallback
import app.download.Downloader
import app.net.api.BaseObserver
import app.request.RequestHelper
import app.message.MessageLogger
import app.resid.AppConstant
import com.google.gson.Gson
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.bean.AnnouncerListBean
import com.melrovex.calculator.stall.bean.ArticleListBean
import com.melrovex.calculator.stall.bean.BgMusicBean
import com.melrovex.calculator.stall.bean.CategoryBean
import com.melrovex.calculator.stall.bean.DraftBoxBean
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout
import com.melrovex.calculator.stall.ui.adapter.AnchorAdapter
import com.melrovex.calculator.stall.ui.adapter.ArticleListAdapter
import com.melrovex.calculator.stall.ui.adapter.BgMusicListAdapter
import com.melrovex.calculator.stall.ui.adapter.CategoryListAdapter
import java.io.File
import org.json.JSONObject
import kotlin.concurrent.thread

/**
 * 描述：对话框帮助类
 */
object DialogHelper {
    /**
     * Assigned only on the pure-text path of showArticleListDialog and read by loadArticleList, so
     * calling loadArticleList before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var articleAdapter: ArticleListAdapter
    /**
     * Opens a full-height share sheet. Tapping the pure-text row opens the article picker, and the
     * picked article content is passed to ShareSmsHelper.shareTextAction.
     */
    fun showSmsShareDialog(activity: BaseActivity, isAudio: Boolean) {
        // A height ratio of 1.0 makes the sheet as tall as the screen, measured by ScreenUtil.
        val dialog = CustomDialog(activity, R.layout.layout_dialog_sms_share, 1.0)
        val pureTextLinear = dialog.findViewById<LinearLayout>(R.id.linearPureText)
        val rootView = dialog.findViewById<LinearLayout>(R.id.rootView)
        // Tapping anywhere on the root layout closes the sheet.
        rootView.setOnClickListener { dialog.dismiss() }
        pureTextLinear.setOnClickListener {
            // The article list is used for text only when isAudio is false, because isPureTxt is
            // passed as !isAudio.
            showArticleListDialog(activity, !isAudio, object : OnItemSelectListener {
                override fun onItemSelect(title: String?) {
                    ShareSmsHelper.shareTextAction(activity, title)
                }
            })
        }
        dialog.show()
    }

    /**
     * Bottom sheet with a category column and a paged article column. The chosen article's content
     * goes to the listener on confirm. Only when isPureTxt is true are lists loaded and buttons
     * wired; otherwise the sheet shows as laid out.
     */
    fun showArticleListDialog(
        activity: BaseActivity, isPureTxt: Boolean, listener: OnItemSelectListener?
    ) {
        // 0.6 of the screen height; for example, a 2000 px screen gives a 1200 px sheet.
        val dialog = CustomDialog(activity, R.layout.layout_select_category, 0.6)
        val loadingView = dialog.findViewById<FrameLayout>(R.id.fLoadingView)
        // The loading view stays up until loadArticleList receives page 1, which hides it.
        LoadingHelper.showLoadingView(activity, loadingView)
        val categoryListView = dialog.findViewById<RecyclerView>(R.id.recyclerView_Category)
        val articleListView = dialog.findViewById<RecyclerView>(R.id.recyclerView_Title)
        val ptrLayout = dialog.findViewById<PullToRefreshLayout>(R.id.pullToRefreshLayout)
        val txtSubmit = dialog.findViewById<TextView>(R.id.txtAddCategory)
        val txtConfirm = dialog.findViewById<TextView>(R.id.txtConfirm)
        val txtCancel = dialog.findViewById<TextView>(R.id.txtCancel)
        val txtInvisibleCategory = dialog.findViewById<TextView>(R.id.txtInvisibleCategory)
        txtInvisibleCategory.visibility = View.GONE
        if (isPureTxt) {
            val categoryList = ArrayList<CategoryBean.DataBean>()
            val categoryAdapter = CategoryListAdapter(activity, R.layout.category_list_item, categoryList)
            // Captured by the callbacks below, which read and update it, so it always holds the
            // category whose articles are shown.
            var categoryId = ""
            // Loader type 3 is also used by showArticleSelectDialog. When categories arrive, the
            // first becomes current and its articles load as page 1. With an empty result,
            // categoryId is left as it was and the load still runs.
            CategoryLoader().loadCategories(activity, 3, object : CategoryLoader.CategoryListener {
                override fun onCategoriesLoaded(list: ArrayList<CategoryBean.DataBean>) {
                    categoryList.addAll(list)
                    Logger.logInfo("hhh---,categoryList   " + categoryList.size)
                    if (categoryList.size > 0) {
                        categoryAdapter.setNewData(categoryList)
                        categoryId = categoryList[0].id
                    }
                    loadArticleList(activity, categoryId, 1, ptrLayout)
                }
            })
            categoryListView.layoutManager = LinearLayoutManager(activity)
            categoryListView.adapter = categoryAdapter
            // A tap marks only the tapped row as selected and reloads articles only when the
            // category actually changes.
            categoryAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (ptrLayout.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    for (i in categoryList.indices) {
                        categoryList[i].isSelected = i == position
                    }
                    categoryAdapter.notifyDataSetChanged()
                    // For example, tapping the already-current category only repaints the
                    // highlight and does not reload or clear the list.
                    if (categoryId != categoryList[position].id) {
                        categoryId = categoryList[position].id
                        articleList?.clear()
                        loadArticleList(activity, categoryId, 1, ptrLayout)
                    }
                } else {
                    MessageLogger.show("正在滑动")
                }
            }
            // Replaces the shared articleList with a fresh list, which the new adapter then
            // displays. Adapters built earlier keep whatever list they were given.
            articleList = ArrayList()
            articleAdapter = ArticleListAdapter(activity, R.layout.article_list_item, articleList)
            articleListView.layoutManager = LinearLayoutManager(activity)
            articleListView.adapter = articleAdapter
            // Refresh empties the list and asks for page 1. Load-more asks for the page index held
            // by the pull-to-refresh layout.
            ptrLayout.setPtrListener(object : PullToRefreshLayout.OnPtrListener {
                override fun onRefresh() {
                    articleList?.clear()
                    loadArticleList(activity, categoryId, 1, ptrLayout)
                }

                override fun onLoadMore() {
                    loadArticleList(activity, categoryId, ptrLayout.pageIndex, ptrLayout)
                }
            })
            // Adding a category is not offered in this picker.
            txtSubmit.visibility = View.GONE
            var selectedArticle: ArticleListBean.DataBean? = null
            // The last row flagged isSelected wins. Its flag is cleared so the row no longer looks
            // picked. The listener is called only if that article has content, and the sheet
            // closes in every case.
            txtConfirm.setOnClickListener {
                for (i in 0 until articleAdapter.data.size) {
                    if (articleAdapter.data[i].isSelected) {
                        selectedArticle = articleAdapter.data[i]
                    }
                }
                selectedArticle?.isSelected = false
                articleAdapter.notifyDataSetChanged()
                selectedArticle?.content?.let { listener?.onItemSelect(it) }
                dialog.dismiss()
            }
            txtCancel.setOnClickListener { dialog.dismiss() }
        }
        dialog.show()
    }

    /**
     * Full-height photo share sheet. The three rows pass codes 1, 2 and 3 to
     * shareSmsHelper.onStartShare.
     */
    fun showSharePhotoDialog(activity: BaseActivity, shareSmsHelper: ShareSmsHelper) {
        val dialog = CustomDialog(activity, R.layout.layout_dialog_photo_share, 1.0)
        val rootView = dialog.findViewById<LinearLayout>(R.id.rootView)
        val linearQQ = dialog.findViewById<LinearLayout>(R.id.linearQQ)
        val linearWX = dialog.findViewById<LinearLayout>(R.id.linearWX)
        val linearPyq = dialog.findViewById<LinearLayout>(R.id.linearPyq)
        // Read from the hosting activity's intent; when true, all three share rows are hidden.
        val smallFace = activity.intent.getBooleanExtra("smallFace", false)
        if (smallFace) {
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
            thread {
                Thread.sleep(1000L)
                dialog.dismiss()
            }
        }
        // Share taps leave the sheet open; only a tap on the root closes it.
        linearQQ.setOnClickListener { shareSmsHelper.onStartShare(1) }
        linearWX.setOnClickListener { shareSmsHelper.onStartShare(2) }
        linearPyq.setOnClickListener { shareSmsHelper.onStartShare(3) }
        dialog.show()
    }

    /**
     * Two-choice picker reporting 0 for the lnrVideo row and 1 for the lnrSms row.
     */
    fun showSelectChannelDialog(activity: BaseActivity, listener: OnChannelSelectListener?) {
        val dialog = CustomDialog(activity, R.layout.layout_select_video_channel, 0.75)
        dialog.show()
        val imgCheckVideo: ImageView = dialog.findViewById(R.id.imgCheckVideo)
        val imgCheckSms: ImageView = dialog.findViewById(R.id.imgCheckSms)
        val lnrVideo: LinearLayout = dialog.findViewById(R.id.lnrVideo)
        val lnrSms: LinearLayout = dialog.findViewById(R.id.lnrSms)
        val btnConfirm: Button = dialog.findViewById(R.id.btnConfirm)
        // A one-slot array that the three click lambdas share. It starts at 0, so confirming
        // without a tap reports the lnrVideo choice.
        val selectedChannel = intArrayOf(0)    // 视频对号
        lnrVideo.setOnClickListener {
            selectedChannel[0] = 0
            imgCheckVideo.visibility = View.VISIBLE
            imgCheckSms.visibility = View.GONE
        }
        lnrSms.setOnClickListener {
            selectedChannel[0] = 1
            imgCheckVideo.visibility = View.GONE
            imgCheckSms.visibility = View.VISIBLE
        }
        // The dialog is dismissed before the listener runs, so the listener may open another
        // dialog without overlap.
        btnConfirm.setOnClickListener {
            dialog.dismiss()
            listener?.onChannelSelect(selectedChannel[0])
        }
    }

    /**
     * Five-button speed picker. The listener receives one of five fixed text labels, ordered
     * slowest to fastest, not a numeric rate. Every button also dismisses.
     */
    fun showSelectMusicSpeedDialog(activity: BaseActivity, listener: OnItemSelectListener?) {
        val dialog = CustomDialog(activity, R.layout.layout_select_music_speed, 0.75)
        dialog.show()
        val btnSpeedN: TextView = dialog.findViewById(R.id.btnSpeedN)
        val btnSpeed1_1: TextView = dialog.findViewById(R.id.btnSpeed1_1)
        val btnSpeed1_2: TextView = dialog.findViewById(R.id.btnSpeed1_2)
        val btnSpeed1_5: TextView = dialog.findViewById(R.id.btnSpeed1_5)
        val btnSpeedL: TextView = dialog.findViewById(R.id.btnSpeedL)
        btnSpeedN.setOnClickListener {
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
        // A 0.75-height sheet that asks for a new work's name.
        val dialog = CustomDialog(activity, R.layout.layout_dialog_input_name, 0.75)
        dialog.show()
        val nameEditText: EditText = dialog.findViewById(R.id.edtName)
        val confirmText: TextView = dialog.findViewById(R.id.txtConfirm)
        confirmText.setOnClickListener {
            // Only a truly empty field is refused; a name of spaces passes and is reported as
            // typed.
            if (TextUtils.isEmpty(nameEditText.text.toString())) {
                MessageLogger.show("请输入作品名称")
            } else {
                // State 1 marks a newly entered name, while showCommonConfirmDialog reports 0.
                listener?.onNameChange(nameEditText.text.toString(), 1)
                dialog.dismiss()
            }
        }
        val cancelText: TextView = dialog.findViewById(R.id.txtCancel)
        cancelText.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Asks whether to append to an existing work named text. Confirm reports that name with state
     * 0.
     */
    fun showCommonConfirmDialog(activity: Activity, text: String?, listener: OnNameChangeListener?) {
        val dialog = CustomDialog(activity, R.layout.layout_dialog_common_confirm, 0.75)
        dialog.show()
        val txtDialogTip: TextView = dialog.findViewById(R.id.txtDialogTip)
        val txtCancel: TextView = dialog.findViewById(R.id.txtCancel)
        val txtConfirm: TextView = dialog.findViewById(R.id.txtConfirm)
        // If text is null, the Kotlin template prints the word null inside the quotes.
        txtDialogTip.text = "已有视频作品“$text”，直接追加至该作品？"
        txtConfirm.setOnClickListener {
            // The tip names the work, which is passed on here; a null value throws when confirm
            // is tapped.
            listener?.onNameChange(text!!, 0)
            dialog.dismiss()
        }
        txtCancel.setOnClickListener { dialog.dismiss() }
    }

    fun showSpokesmanSelectDialog() {}

    /**
     * Short 0.35-height version of the music speed picker. Only btnSpeedN gets a handler here, and
     * a null activity throws before the dialog is built.
     */
    fun showSpeedSelectDialog(activity: BaseActivity?, listener: OnItemSelectListener?) {
        val dialog = CustomDialog(activity!!, R.layout.layout_select_music_speed, 0.35)
        val btnSpeedN = dialog.findViewById<TextView>(R.id.btnSpeedN)
        btnSpeedN.setOnClickListener {
            listener?.onItemSelect("最慢")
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
        // Fetches one page for categoryId through MyRequestUtil, which also receives the shared
        // articleList. The callback's page number decides whether rows replace or extend the
        // adapter's data.
        MyRequestUtil.getArticleListNet(
            activity, false, categoryId, pageIndex, articleList
        ) { result, _, page ->
            if (page == 1) {
                // The loading view is found from the refresh layout's root view, because this
                // method has no reference to the dialog.
                LoadingHelper.hideLoadingView(
                    activity, ptrLayout.rootView.findViewById<FrameLayout>(R.id.fLoadingView)
                )
            }
            // Page 1 replaces the data. Later pages append. An empty page 1 clears the list, and
            // an empty later page leaves it unchanged.
            if (result.size > 0) {
                if (page == 1) {
                    articleAdapter.setNewData(result)
                } else {
                    articleAdapter.addData(result)
                }
            } else {
                if (page == 1) {
                    articleAdapter.setNewData(ArrayList())
                }
            }
            // Both the pull spinner and the load-more footer are stopped after every response,
            // empty or not.
            ptrLayout.isRefreshing = false
            ptrLayout.loading_layout.visibility = View.GONE
        }
    }

    /**
     * 通用对话框负责类
     */
    class DialogView(
        private val dialog: CustomDialog, private val activity: Activity,
        private val contentLayoutId: Int
    ) {
        /**
         * Looked up once in init from the dialog's layout; the content area contentLay receives
         * the inflated contentLayoutId.
         */
        var cancelText: TextView
        var confirmText: TextView
        var dialogTitle: TextView
        var contentLay: FrameLayout

        /**
         * txtCancel, txtConfirm, txtTitle and fLay must all exist in the dialog's layout, since
         * these properties are non-null (layout_dialog_view holds them). contentLayoutId is
         * inflated into fLay.
         */
        init {
            cancelText = dialog.findViewById(R.id.txtCancel)
            confirmText = dialog.findViewById(R.id.txtConfirm)
            dialogTitle = dialog.findViewById(R.id.txtTitle)
            contentLay = dialog.findViewById(R.id.fLay)
            View.inflate(activity, contentLayoutId, contentLay)
        }

        /**
         * Replaces any earlier confirm handler. The wrapper runs the listener first and then
         * dismisses, even when the listener is null.
         */
        fun setConfirmAction(listener: OnClickListener?) {
            confirmText.setOnClickListener {
                listener?.onClick(it)
                dialog.dismiss()
            }
        }

        /**
         * After this runs, each button calls its listener, if one was given, and then dismisses
         * the dialog.
         */
        fun setListener(
            confirmListener: OnClickListener?, cancelListener: OnClickListener?
        ) {
            if (confirmListener != null) {
                confirmText.setOnClickListener(confirmListener)
            }
            confirmText.setOnClickListener { confirmListener?.onClick(it); dialog.dismiss() }
            if (cancelListener != null) {
                cancelText.setOnClickListener(cancelListener)
            }
            cancelText.setOnClickListener { cancelListener?.onClick(it); dialog.dismiss() }
        }

    }

    /**
     * Shared across every dialog in this object. An adapter built from one of these lists shows
     * whatever is added to or cleared from it later, until the field is reassigned.
     */
    private var articleList: ArrayList<ArticleListBean.DataBean> = ArrayList()
    private var bgMusicList: ArrayList<BgMusicBean.DataBean> = ArrayList()
    private var announcerList: ArrayList<AnnouncerListBean.DataBean> = ArrayList()

    /**
     * Builds, but does not show, a centred confirm dialog. The title and message are hidden when
     * empty, and empty captions keep the layout's button text. The buttons run only the given
     * listeners and never dismiss by themselves.
     */
    fun createExitLoginDialog(
        activity: Activity,
        title: String,
        content: String,
        btnOKCaption: String,
        otherCaption: String,
        leftBtnRed: Boolean,
        confirmListener: View.OnClickListener?,
        cancelListener: View.OnClickListener?
    ): CustomDialog {
        val alertDialog =
            CustomDialog(activity, R.style.CustomConfirmDialog)
        alertDialog.setContentView(R.layout.qbb_dialog_exit_login)
        alertDialog.getWindow()!!.getAttributes().gravity = Gravity.CENTER
        // Back and outside taps do nothing, so the dialog closes only when a listener dismisses
        // it.
        alertDialog.setCancelable(false)
        val tvTitle = alertDialog.findViewById<View>(R.id.confirm_title) as TextView
        val txtMsg = alertDialog.findViewById<View>(R.id.confirm_msg) as TextView
        // With no title, the message gets 12 dp side padding and 15 dp bottom padding, for example
        // 36 px and 45 px at density 3.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        } else {
            tvTitle.visibility = View.GONE
            val padding =
                ScreenUtil.getInstance(activity).dp2px(12)
            txtMsg.setPadding(
                padding,
                0,
                padding,
                ScreenUtil.getInstance(activity).dp2px(15)
            )
        }
        if (!TextUtils.isEmpty(content)) {
            txtMsg.text = content
        } else {
            txtMsg.visibility = View.GONE
        }
        // Exposed so the caller can change the message text after creation.
        alertDialog.messageView = txtMsg
        val btnCancel = alertDialog.findViewById<View>(R.id.btnCancelConfirm) as Button
        if (!TextUtils.isEmpty(otherCaption)) {
            btnCancel.text = otherCaption
        }
        val btnOK = alertDialog.findViewById<View>(R.id.btnConfirm) as Button
        if (!TextUtils.isEmpty(btnOKCaption)) {
            btnOK.text = btnOKCaption
        }
        // Each listener must be non-null by the time its button is tapped; the !! throws
        // otherwise.
        btnOK.setOnClickListener(View.OnClickListener { v -> confirmListener!!.onClick(btnOK) })
        btnCancel.setOnClickListener(View.OnClickListener { v -> cancelListener!!.onClick(btnCancel) })
        // The buttons are stored on the dialog so the caller can change their text or handlers
        // later.
        alertDialog.confirmButton = btnOK
        alertDialog.cancelButton = btnCancel
        return alertDialog
    }

    /**
     * Returns the live shared list, the same object the adapters read, not a copy.
     */
    public fun getArticleList(): ArrayList<ArticleListBean.DataBean> {
        return articleList
    }

    public fun getBgMusicList(): ArrayList<BgMusicBean.DataBean> {
        return bgMusicList
    }

    public fun getAnnouncerList(): ArrayList<AnnouncerListBean.DataBean> {
        return announcerList
    }

    /**
     * Builds an unshown centred progress dialog whose message comes from content. An empty content
     * keeps the layout's text.
     */
    public fun createProgressDialog(activity: Activity, content: String): CustomDialog {
        val alertDialog = CustomDialog(
            activity, R.style.DialogCommonStyle, Gravity.CENTER,
            true
        )
        alertDialog.setContentView(R.layout.qbb_progress_dialog)
        // Outside taps are ignored, but setCancelable is not called here, so the platform default
        // still lets Back cancel the dialog.
        alertDialog.setCanceledOnTouchOutside(false)
        val txtMessage = alertDialog
            .findViewById<View>(R.id.tvMsg) as TextView
        if (!TextUtils.isEmpty(content)) {
            txtMessage.text = content
        }
        alertDialog.messageView = txtMessage
        return alertDialog
    }

    /**
     * Builds an unshown bottom share sheet stretched by show() to full screen. Only the cancel
     * text is wired. The two share rows are exposed as mainView and bottomView for the caller to
     * give handlers to.
     */
    @SuppressLint("ResourceType")
    fun createShareDialog(
        context: Activity,
        title: String,
        iconId: Int,
        ShareToGroup1: String,
        ShareToGroup2: String,
        ShareToTimeline1: String,
        ShareToTimeline2: String
    ): CustomDialog {
        val alertDialog =
            CustomDialog(context, R.style.CustomConfirmDialog)
        alertDialog.setContentView(R.layout.shape_dialog)
        // The window gravity is set through its attributes so the sheet sits at the bottom edge.
        alertDialog.getWindow()!!.getAttributes().gravity = Gravity.BOTTOM
        alertDialog.setFullScreen(true)
        alertDialog.setCancelable(true)
        (alertDialog.findViewById<View>(R.id.tv_title) as TextView).text = title
        val txtTitle = alertDialog.findViewById<View>(R.id.tv_title) as TextView
        alertDialog.messageView = txtTitle
        txtTitle.text = title
        val txtCancel = alertDialog.findViewById<View>(R.id.tv_cancle) as TextView
        txtCancel.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        val main = alertDialog.findViewById<View>(R.id.ll_wxhy)
        // ll_wxhy and ll_wxpyq are handed out without handlers; tapping them does nothing until
        // the caller adds one.
        alertDialog.mainView = main
        val bottom = alertDialog
            .findViewById<View>(R.id.ll_wxpyq)
        alertDialog.bottomView = bottom
        return alertDialog
    }

    /**
     * Shows a centred dialog whose text, txtContent, is filled by AddCustomerLoadCallback from the
     * dictionary entry requested below. Copy puts that text on the clipboard and closes the
     * dialog.
     */
    public fun showAddCustomerDialog(activity: BaseActivity, content: String) {
        val alertDialog = CustomDialog(
            activity, R.style.DialogCommonStyle, Gravity.CENTER,
            true
        )
        alertDialog.setContentView(R.layout.dialog_add_customer)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val txtContent = alertDialog.findViewById<View>(R.id.txtContent) as TextView
        // The request starts before show(), with a zero delay. Until the response arrives,
        // txtContent holds the layout's own text.
        RequestHelper.request(
            App.getXtmService().getDicInfoByKey("stallWechatCustomerService"),
            object : AddCustomerLoadCallback(txtContent, alertDialog, activity, activity, false, true) {},
            0L
        )
        val imgClose = alertDialog.findViewById<View>(R.id.imgClose) as ImageView
        imgClose.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        val txtCopy = alertDialog.findViewById<View>(R.id.txtCopy) as TextView
        txtCopy.setOnClickListener(View.OnClickListener {
            // Trimming drops every leading and trailing character at or below a space, which
            // covers whitespace and control characters.
            val copy = txtContent.text.toString().trim { it <= ' ' }
            ClipboardUtils(activity, copy).copyToClipboard()
            alertDialog.dismiss()
            MessageLogger.show("复制成功")
        })
        alertDialog.show()
    }

    /**
     * Export menu for a draft. The txtPhone entry downloads the audio to device storage and then
     * shows where it is. The txtWx entry shares a link item built here through WeixinShare.
     */
    public fun showExportDialog(activity: BaseActivity, data: DraftBoxBean.DataBean) {
        val alertDialog = CustomDialog(
            activity, R.style.CustomConfirmDialog1, Gravity.CENTER,
            true
        )
        alertDialog.setContentView(R.layout.dialog_export)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val txtPhone = alertDialog.findViewById<View>(R.id.txtPhone) as TextView
        // The menu closes first. The second dialog is built now but shown only after a successful
        // download.
        txtPhone.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            val dialog = CustomDialog(
                activity, R.style.CustomConfirmDialog1,
                Gravity.CENTER, true
            )
            dialog.setContentView(R.layout.dialog_export_phone)
            dialog.setCanceledOnTouchOutside(true)
            dialog.getWindow()?.setGravity(Gravity.CENTER)
            val txtContent = dialog.findViewById<View>(R.id.txtContent) as TextView
            // This path is display text only. The open button uses destination_file_path, the
            // same file under the device's storage.
            txtContent.setText("安卓/data/tmp/" + data.title + ".mp3")
            // Sets the draft's target path on data itself, so other code holding data sees it. For
            // example, a title of Demo gives Android/data/tmp/Demo.mp3 under external storage.
            data.destination_file_path = File(Environment.getExternalStorageDirectory(),
                "Android/data/tmp/" + data.title + ".mp3").path
            val txtOpen = dialog.findViewById<View>(R.id.txtOpen) as TextView
            // The open button asks the system to view the file as audio. It launches only if some
            // activity resolves the intent; otherwise a toast gives the folder to browse to.
            txtOpen.setOnClickListener(View.OnClickListener {
                // 首先，获取Intent去启动播放应用，这里的参数请根据实际情况设置
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val uri = Uri.fromFile(File(data.destination_file_path))
                intent.setDataAndType(uri, "audio/*")

                // 判断是否有应用可以接收这个Intent
                val packageManager = activity.packageManager
                val resolveInfos =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolveInfos.size > 0) {
                    // 你的手机上有应用可以播放这个音频文件
                    activity.startActivity(intent)
                } else {
                    // 没有应用可以播放这个音频文件
                    MessageLogger.show("请前往文件-》手机存储-》安卓-》data-》tmp打开")
                }
            })
            // The work's audio is saved first; the server counts the download and the dialog shows
            // where it lies.
            Downloader.start(data.source_url, File(data.destination_file_path), object : DownloadCallback() {
                // On success, localPath records the saved file so showDownloadCompletedDialog can
                // prefer it. The download count is reported without a progress view, and only then
                // does the path dialog appear.
                override fun onSuccess() {
                    data.localPath = data.destination_file_path
                    RequestHelper.request(App.getXtmService().addUserProduceDownload(data.id),
                        object : BaseObserver<JSONObject>(activity, false, false) {})
                    dialog.show()
                }

                // On failure, only a toast is shown and the path dialog never opens.
                override fun onFailure() {
                    MessageLogger.show("下载失败")
                }
            })
        })
        // The share item is filled before any tap. The description arrives later from a worker
        // thread, so a quick tap may share before the size is set.
        val item: WeixinShare.ShareItem = WeixinShare.ShareItem()
        item.setTitle(data.title + ".mp3")
        // The size is read over the network, so off the main thread.
        thread { item.setDescription(CacheUtils.getRemoteFileSize(data.source_url)) }
        item.setImageUrl("")
        item.setWebUrl(data.source_url)
        val txtWeixin = alertDialog.findViewById<View>(R.id.txtWx) as TextView
        // A new WeixinShare is created for each tap, given the prepared item, sent to
        // SharePlatform.WEIXIN_FRIEND, and then the menu closes.
        txtWeixin.setOnClickListener(View.OnClickListener {
            val weixinShare: WeixinShare = WeixinShare(activity)
            weixinShare.setShareItem(item)
            weixinShare.shareTo(SharePlatform.WEIXIN_FRIEND)
            alertDialog.dismiss()
        })
        val txtCancel = alertDialog.findViewById<View>(R.id.txtCancel) as TextView
        txtCancel.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        val txtQQ = alertDialog.findViewById<View>(R.id.txtQq) as TextView
        txtQQ.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
        })
        alertDialog.show()
    }

    /**
     * Tells the user where the download went and lets them open it in another app. A BgMusicPlayer
     * is set up for this dialog, and cancel pauses it.
     */
    public fun showDownloadCompletedDialog(
        activity: BaseActivity,
        content: String,
        url: String,
        data: DraftBoxBean.DataBean
    ) {
        // A new player for each dialog. Its completion handler clears the source so a later play
        // starts fresh.
        val mPlayer: BgMusicPlayer = BgMusicPlayer()
        val alertDialog = CustomDialog(
            activity, R.style.CustomConfirmDialog1, Gravity.CENTER,
            true
        )
        alertDialog.setContentView(R.layout.dialog_downloadc_completed)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val txtContent = alertDialog.findViewById<View>(R.id.txtContent) as TextView
        txtContent.setText("下载路径为： " + content)
        mPlayer.init(activity)
        mPlayer.setPlayListener(object : BgMusicPlayer.PlayListener {
            override fun onCompleted() {
                mPlayer.setSourceUrl(null)
            }
        })
        val txtCancel = alertDialog.findViewById<View>(R.id.txtCancel) as TextView
        // Cancel pauses the player before closing, so audio does not keep running after the dialog
        // is gone.
        txtCancel.setOnClickListener(View.OnClickListener {
            mPlayer.pause()
            alertDialog.dismiss()
        })
        val txtPlay = alertDialog.findViewById<View>(R.id.txtPlay) as TextView
        txtPlay.setOnClickListener(View.OnClickListener {
            // 首先，获取Intent去启动播放应用，这里的参数请根据实际情况设置
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // Prefers localPath, which the export download sets, and falls back to
            // destination_file_path when localPath is empty or null.
            var filePath: String?
            filePath = if (!TextUtils.isEmpty(data.localPath)) {
                data.localPath
            } else {
                data.destination_file_path
            }
            val uri = Uri.fromFile(File(filePath))
            intent.setDataAndType(uri, "audio/*")

            // 判断是否有应用可以接收这个Intent
            val packageManager = activity.packageManager
            val resolveInfos =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (resolveInfos.size > 0) {
                // 你的手机上有应用可以播放这个音频文件
                activity.startActivity(intent)
            } else {
                // 没有应用可以播放这个音频文件
                MessageLogger.show("请前往文件->手机存储->New->media_export打开")
            }
            // The dialog closes whether or not an app was found to play the file.
            alertDialog.dismiss()
        })
        alertDialog.show()
    }

    /**
     * Both buttons dismiss; only OK then calls the listener with the clicked view. A null listener
     * only closes the dialog.
     */
    public fun showWhetherCancelDialog(
        activity: BaseActivity,
        content: String,
        onClickListener: View.OnClickListener?
    ) {
        // Centred yes/no prompt whose title text is content; outside taps dismiss it without
        // calling anything.
        val alertDialog = CustomDialog(
            activity, R.style.CustomConfirmDialog1, Gravity.CENTER,
            true
        )
        alertDialog.setContentView(R.layout.dialog_whether_cancel)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val txtTitle = alertDialog.findViewById<View>(R.id.txtTitle) as TextView
        txtTitle.text = content
        val txtCancel = alertDialog.findViewById<View>(R.id.txtCancel) as TextView
        txtCancel.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            // The cancel button also calls the listener, passing txtCancel, so the listener must
            // compare the view it receives with the OK view to tell the two apart.
            onClickListener?.onClick(txtCancel)
        })
        val txtOk = alertDialog.findViewById<View>(R.id.txtOk) as TextView
        txtOk.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            onClickListener?.onClick(txtOk)
        })
        alertDialog.show()
    }

    /**
     * Rename dialog pre-filled with the current name; only OK reports a result.
     */
    public fun showChangeNameDialog(
        activity: BaseActivity,
        content: String,
        onNameChangeListener: OnNameChangeListener?
    ) {
        val alertDialog = CustomDialog(
            activity, R.style.CustomConfirmDialog1,
            Gravity.CENTER, true
        )
        alertDialog.setContentView(R.layout.dialog_change_name)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val edtName = alertDialog.findViewById<View>(R.id.edtName) as EditText
        edtName.setText(content)
        // Puts the cursor after the last character so typing appends. For example, Demo places it
        // at index 4.
        edtName.setSelection(content.length)
        val txtCancel = alertDialog.findViewById<View>(R.id.txtCancel) as TextView
        txtCancel.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
        })
        val txtOk = alertDialog.findViewById<View>(R.id.txtOk) as TextView
        txtOk.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            // OK reports the name as edited, with state 1.
            onNameChangeListener?.onNameChange(edtName.text.toString(), 1)
        })
        alertDialog.show()
    }

    /**
     * Five-choice speed dialog. The label reported is the TextView's own text, so whatever the
     * layout shows is what the listener receives. A toast confirms the choice.
     */
    public fun showSpeedDialog(activity: BaseActivity, listener: OnItemSelectListener) {
        val alertDialog =
            CustomDialog(activity, R.style.CustomConfirmDialog1, Gravity.CENTER, true)
        alertDialog.setContentView(R.layout.dialog_speed)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val txtCancel = alertDialog.findViewById<View>(R.id.txtCancel) as TextView
        txtCancel.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        val txtSlowest = alertDialog.findViewById<View>(R.id.txtSlowest) as TextView
        // Each choice dismisses, reports its text and then toasts that text followed by a success
        // suffix.
        txtSlowest.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            listener.onItemSelect(txtSlowest.text.toString())
            MessageLogger.show(txtSlowest.text.toString() + "设置成功")
        })
        val txtSlow = alertDialog.findViewById<View>(R.id.txtSlow) as TextView
        txtSlow.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            listener.onItemSelect(txtSlow.text.toString())
            MessageLogger.show(txtSlow.text.toString() + "设置成功")
        })
        val txtNormal = alertDialog.findViewById<View>(R.id.txtNormal) as TextView
        txtNormal.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            listener.onItemSelect(txtNormal.text.toString())
            MessageLogger.show(txtNormal.text.toString() + "设置成功")
        })
        val txtFast = alertDialog.findViewById<View>(R.id.txtFast) as TextView
        txtFast.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            listener.onItemSelect(txtFast.text.toString())
            MessageLogger.show(txtFast.text.toString() + "设置成功")
        })
        val txtFastest = alertDialog.findViewById<View>(R.id.txtFastest) as TextView
        txtFastest.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            listener.onItemSelect(txtFastest.text.toString())
            MessageLogger.show(txtFastest.text.toString() + "设置成功")
        })
        alertDialog.show()
    }

    /**
     * A tip with no buttons; it cannot be closed by an outside tap and closes itself 1500 ms after
     * being posted.
     */
    public fun showSuccessTips(activity: BaseActivity, content: String) {
        val alertDialog =
            CustomDialog(activity, R.style.CustomConfirmDialog1, Gravity.CENTER, true)
        alertDialog.setContentView(R.layout.dialog_success_tips)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val txtContent = alertDialog.findViewById<View>(R.id.txtContent) as TextView
        txtContent.text = content
        // The tip stays a moment, then the main thread closes it.
        Handler(Looper.getMainLooper()).postDelayed({
            alertDialog.dismiss()
        }, 1500L)
        alertDialog.show()
    }

    /**
     * Background-music picker. A horizontal category row drives a paged list in the shared
     * bgMusicList. Tapping a row plays or stops a preview. OK reports the item at the last tapped
     * position, along with the current category title.
     */
    public fun showBgMusicDialog(
        activity: BaseActivity,
        listener: OnBgMusicSelectListener
    ) {
        // Defaults used before any category is tapped: a generic label, and category id "0" for
        // refresh and paging.
        var bgMusicName = "背景音乐"
        var categoryID = "0"
        var isPlaying = false
        var selectedAudioId = ""
        // One preview player for the dialog. isPlaying and selectedAudioId track it through the
        // listener and the taps below.
        val player: BgMusicPlayer = BgMusicPlayer()
        var selectedPosition = 0
        val alertDialog =
            CustomDialog(activity, R.style.CustomConfirmDialog1, Gravity.CENTER, true)
        alertDialog.setContentView(R.layout.dialog_bg_music_change)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val rcyView = alertDialog.findViewById<View>(R.id.rcyView) as RecyclerView
        val rlyNoData = alertDialog.findViewById<View>(R.id.rlyNodata) as RelativeLayout
        val linearLayoutManager = LinearLayoutManager(activity)
        // Categories scroll sideways in rcyView, and the music list lives inside ptrLayout.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rcyView.setLayoutManager(linearLayoutManager)
        var categoryList: ArrayList<CategoryBean.DataBean> = ArrayList()
        val categoryListAdapter: CategoryListAdapter =
            CategoryListAdapter(activity, R.layout.category_list_item, categoryList)
        val ptrLayout = alertDialog.findViewById<View>(R.id.ptrLayout) as PullToRefreshLayout
        // Backed by the shared bgMusicList, so clearing that list here or in the dismiss listener
        // empties this adapter too.
        val bgMusicAdapter: BgMusicListAdapter =
            BgMusicListAdapter(activity, R.layout.dialog_bg_music_item, bgMusicList)
        val txtReFresh = alertDialog.findViewById<View>(R.id.txtRefresh) as TextView
        // A manual retry: it empties the list, hides the no-data view and reloads page 1 of the
        // current category.
        txtReFresh.setOnClickListener(View.OnClickListener {
            bgMusicList.clear()
            bgMusicAdapter.notifyDataSetChanged()
            rlyNoData.visibility = View.GONE
            loadBgMusic(activity, categoryID, 1, ptrLayout)
        })
        rcyView.setAdapter(categoryListAdapter)
        // BgMusicLoadCallback receives the values of categoryID and bgMusicName as they are now.
        // Later reassignments of these locals do not reach it.
        val bgMusicLoadCallback = object : BgMusicLoadCallback(
            categoryList, categoryListAdapter, categoryID, bgMusicName,
            activity, ptrLayout, rlyNoData
        ) {}
        val categoryLoader = CategoryLoader()
        // Loader type 2 fetches the music categories.
        categoryLoader.loadCategories(activity, 2, bgMusicLoadCallback)
        // Switching category resets paging to page 1, empties the list before the new page arrives
        // and moves the highlight to the tapped row.
        categoryListAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val stallCategoryId = categoryList[position].id
            bgMusicName = categoryList[position].title
            categoryID = stallCategoryId
            ptrLayout.setPageIndex(1)
            bgMusicList.clear()
            bgMusicAdapter.notifyDataSetChanged()
            loadBgMusic(activity, stallCategoryId, 1, ptrLayout)
            if (categoryListAdapter != null) {
                categoryListAdapter.setSelectedItemPosition(position)
                categoryListAdapter.notifyDataSetChanged()
            }
            // Switching category pauses the preview.
            player.pause()
        })
        // ptrLayout owns the list's RecyclerView. A limit of 20 matches the 20-item pages that
        // loadBgMusic asks for.
        ptrLayout.setAdapter(activity, bgMusicAdapter)
        ptrLayout.setLayoutManager(LinearLayoutManager(activity))
        ptrLayout.setLimit(20)
        ptrLayout.setPtrListener(object : PullToRefreshLayout.OnPtrListener {
            override fun onRefresh() {
                bgMusicList.clear()
                bgMusicAdapter.notifyDataSetChanged()
                rlyNoData.visibility = View.GONE
                loadBgMusic(activity, categoryID, 1, ptrLayout)
            }

            override fun onLoadMore() {
                bgMusicList.clear()
                bgMusicAdapter.notifyDataSetChanged()
                rlyNoData.visibility = View.GONE
                loadBgMusic(activity, categoryID, ptrLayout.getPageIndex(), ptrLayout)
            }
        })
        // Player events keep isPlaying and the highlighted URL in step with real playback. A
        // completion or error clears the highlight.
        val playListener: BgMusicPlayer.PlayListener =
            object : BgMusicPlayer.PlayListener {
                override fun onStartPlay(url: String?) {
                    isPlaying = true
                    bgMusicAdapter.selectItem = url
                    bgMusicAdapter.notifyDataSetChanged()
                }

                override fun onCompleted() {
                    isPlaying = false
                    bgMusicAdapter.selectItem = null
                    bgMusicAdapter.notifyDataSetChanged()
                }

                override fun onError(message: String?) {
                    isPlaying = false
                    bgMusicAdapter.selectItem = null
                    bgMusicAdapter.notifyDataSetChanged()
                }
            }
        player.init(activity)
        player.setPlayListener(playListener)
        // Row taps toggle the preview. Tapping the playing row stops it. Tapping it again plays it
        // from the start. Tapping another row stops the current one and plays the new one. For
        // example, taps on A, A, A play, stop and play A, and a tap on B then plays B.
        bgMusicAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = bgMusicAdapter.getItem(position) ?: return@OnItemChildClickListener
            selectedPosition = position
            // wasPlaying saves the flag before it is cleared, so it can tell stop from restart.
            if (item.id == selectedAudioId) {
                val wasPlaying = isPlaying
                bgMusicAdapter.setSelectIndex(position)
                bgMusicAdapter.setSelectedItemPause(position)
                bgMusicAdapter.selectItem = null
                bgMusicAdapter.notifyDataSetChanged()
                player.setSourceUrl(null)
                isPlaying = false
                if (!wasPlaying) {
                    player.play(item.source_url)
                    selectedAudioId = item.id
                }
            } else {
                bgMusicAdapter.setSelectIndex(position)
                bgMusicAdapter.setSelectedItemPause(position)
                bgMusicAdapter.selectItem = null
                bgMusicAdapter.notifyDataSetChanged()
                player.setSourceUrl(null)
                // The item's source_url must be non-null here, or the !! throws.
                player.play(item.source_url!!)
                selectedAudioId = item.id
            }
        })
        val rlyBg = alertDialog.findViewById<View>(R.id.rlyBg) as RelativeLayout
        rlyBg.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        val txtOk = alertDialog.findViewById<View>(R.id.txtOk) as TextView
        // selectedPosition starts at 0, so OK without any tap reports the first row, if the list
        // has one.
        txtOk.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            bgMusicAdapter.getItem(selectedPosition)?.let {
                listener.onBgMusicSelect(it, bgMusicName)
            }
        })
        // On dismiss, the shared list is emptied and the category highlight is removed, so the
        // next opening starts blank.
        alertDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            public override fun onDismiss(dialogInterface: DialogInterface) {
                bgMusicList.clear()
                if (bgMusicAdapter != null) {
                    bgMusicAdapter.notifyDataSetChanged()
                }
                if (categoryListAdapter != null) {
                    categoryListAdapter.setSelectedItemPosition(-1)
                    categoryListAdapter.notifyDataSetChanged()
                }
            }
        })
        alertDialog.show()
    }

    /**
     * Article picker with sideways categories. The chosen article's content goes to the listener
     * when OK is tapped with a valid selection.
     */
    public fun showArticleSelectDialog(
        activity: BaseActivity,
        listener: OnItemSelectListener
    ) {
        // Category id "0" is used for refresh and paging until a category is tapped.
        var categoryID = "0"
        val alertDialog =
            CustomDialog(activity, R.style.CustomConfirmDialog1, Gravity.CENTER, true)
        alertDialog.setContentView(R.layout.dialog_text_stencil)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val rcyView = alertDialog.findViewById<View>(R.id.rcyView) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rcyView.setLayoutManager(linearLayoutManager)
        var categoryList: ArrayList<CategoryBean.DataBean> = ArrayList()
        val categoryListAdapter: CategoryListAdapter =
            CategoryListAdapter(activity, R.layout.category_list_item, categoryList)
        val ptrLayout = alertDialog.findViewById<View>(R.id.ptrLayout) as PullToRefreshLayout
        // Backed by the shared articleList as it is at this call; the callback below refills that
        // same list.
        val articleListAdapter: ArticleListAdapter =
            ArticleListAdapter(activity, R.layout.article_list_item, articleList)
        rcyView.setAdapter(categoryListAdapter)
        // This callback does two jobs: it fills the category row when categories load, and it
        // replaces the articles when its doSuccess receives a response.
        val articleLoadCallback = object : ArticleLoadCallback(
            activity, activity, true, true
        ) {
            override fun onCategoriesLoaded(categories: ArrayList<CategoryBean.DataBean>) {
                categoryList.addAll(categories)
                categoryListAdapter.notifyDataSetChanged()
                super.onCategoriesLoaded(categories)
            }

            // A null parse result leaves the list as it was. Otherwise the whole list is replaced
            // and paging resets to page 1.
            override fun doSuccess(result: String?) {
                val bean = Gson().fromJson(result, ArticleListBean::class.java)
                if (bean == null) {
                    return
                }
                articleList.clear()
                articleList.addAll(bean.data)
                ptrLayout.setPageIndex(1)
                articleListAdapter.notifyDataSetChanged()
            }

            override fun doFailed(errorCode: Int, errorMsg: String?) {
                // failures are ignored here
            }
        }
        val categoryLoader = CategoryLoader()
        categoryLoader.loadCategories(activity, 3, articleLoadCallback)
        // Each tap fetches that category through loadArticle. That request's response is handled
        // by ArticleLoadCallback's own doSuccess, not by the override above.
        categoryListAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            categoryID = categoryList[position].id
            loadArticle(activity, categoryID)
            if (categoryListAdapter != null) {
                categoryListAdapter.selectItem = categoryID
                categoryListAdapter.notifyDataSetChanged()
            }
        })
        ptrLayout.setAdapter(activity, articleListAdapter)
        ptrLayout.setLimit(20)
        // Both refresh and load-more go through loadArticle, which always asks from offset 0.
        ptrLayout.setPtrListener(object : PullToRefreshLayout.OnPtrListener {
            public override fun onRefresh() {
                articleList.clear()
                articleListAdapter.notifyDataSetChanged()
                loadArticle(activity, categoryID)
            }

            public override fun onLoadMore() {
                loadArticle(activity, categoryID)
            }
        })
        var selectedArticle: ArticleListBean.DataBean? = null
        val txtOk = alertDialog.findViewById<View>(R.id.txtOk) as TextView
        // The dialog closes first. The listener is called only when the adapter's select index
        // lies inside articleList, and the content it receives may be null.
        txtOk.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            selectedArticle = articleListAdapter.getSelectedArticle()
            if (articleList != null && articleListAdapter.getSelectIndex() >= 0 && articleListAdapter.getSelectIndex() < articleList
                    .size
            ) {
                listener.onItemSelect(selectedArticle?.content)
            }
        })
        val rlyBg = alertDialog.findViewById<View>(R.id.rlyBg) as RelativeLayout
        rlyBg.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        alertDialog.show()
    }

    /**
     * Announcer picker built on the music dialog's layout with the OK button hidden. Tapping an
     * announcer's child view reports it and closes the dialog.
     */
    public fun showAnchorDialog(
        activity: BaseActivity,
        listener: OnAnnouncerSelectListener
    ) {
        // Empties the shared list first, so the adapter starts blank.
        announcerList.clear()
        var categoryID = ""
        val alertDialog =
            CustomDialog(activity, R.style.CustomConfirmDialog1, Gravity.CENTER, true)
        alertDialog.setContentView(R.layout.dialog_bg_music_change)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.getWindow()?.setGravity(Gravity.CENTER)
        val txtOk = alertDialog.findViewById<View>(R.id.txtOk) as TextView
        // There is no OK step here; picking a row is the confirmation.
        txtOk.setVisibility(View.GONE)
        val rcyView = alertDialog.findViewById<View>(R.id.rcyView) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rcyView.setLayoutManager(linearLayoutManager)
        var categoryList: ArrayList<CategoryBean.DataBean> = ArrayList()
        val categoryListAdapter: CategoryListAdapter =
            CategoryListAdapter(activity, R.layout.category_list_item, categoryList)
        val ptrLayout = alertDialog.findViewById<View>(R.id.ptrLayout) as PullToRefreshLayout
        val anchorListAdapter: AnchorAdapter =
            AnchorAdapter(activity, R.layout.dialog_anchor_item, announcerList)
        rcyView.setAdapter(categoryListAdapter)
        // Holds the category id as it is here, before any tap. doSuccess compares it with the
        // current categoryID.
        val tempCategoryId = categoryID
        val categoryLoader = CategoryLoader()
        val announcerLoadCallback = object : AnnouncerLoadCallback(
            activity, activity, true, true
        ) {
            override fun onCategoriesLoaded(categories: ArrayList<CategoryBean.DataBean>) {
                categoryList.addAll(categories)
                categoryListAdapter.notifyDataSetChanged()
                super.onCategoriesLoaded(categories)
            }

            override fun doSuccess(result: String?) {
                val bean = Gson().fromJson(result, AnnouncerListBean::class.java)
                // A response is applied only while categoryID still equals tempCategoryId. Once a
                // category tap changes categoryID, results come through loadAnnouncers'
                // AnnouncerListCallback instead.
                if (bean == null || !tempCategoryId.equals(categoryID)) {
                    return
                }
                announcerList.clear()
                announcerList.addAll(bean.data)
                ptrLayout.setPageIndex(1)
                anchorListAdapter.notifyDataSetChanged()
            }

            override fun doFailed(errorCode: Int, errorMsg: String?) {
                // failures are ignored here
            }
        }
        // Loader type 4 fetches the announcer categories.
        categoryLoader.loadCategories(activity, 4, announcerLoadCallback)
        categoryListAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (categoryList.size > position && position >= 0) {
                categoryID = categoryList.get(position).id
                loadAnnouncers(activity, categoryID, 1, ptrLayout)
                if (categoryListAdapter != null) {
                    categoryListAdapter.selectItem = categoryID
                    categoryListAdapter.notifyDataSetChanged()
                }
            }
        })
        ptrLayout.setAdapter(activity, anchorListAdapter)
        ptrLayout.setLimit(20)
        ptrLayout.setPtrListener(object : PullToRefreshLayout.OnPtrListener {
            public override fun onRefresh() {
                announcerList.clear()
                anchorListAdapter.notifyDataSetChanged()
                loadAnnouncers(activity, categoryID, 1, ptrLayout)
            }

            public override fun onLoadMore() {
                loadAnnouncers(activity, categoryID, ptrLayout.getPageIndex(), ptrLayout)
            }
        })
        // An out-of-range position shows a failure toast. A valid one reports the announcer,
        // closes the dialog and then marks that id as selected in the adapter.
        anchorListAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (announcerList.size <= position || position < 0) {
                MessageLogger.show("设置播音员失败")
                return@OnItemChildClickListener
            }
            val announcer = anchorListAdapter.getItem(position) ?: return@OnItemChildClickListener
            listener.onAnnouncerSelect(announcer)
            alertDialog.dismiss()
            anchorListAdapter.setSelectedItemId(announcer.id)
            anchorListAdapter.notifyDataSetChanged()
        })
        val rlyBg = alertDialog.findViewById<View>(R.id.rlyBg) as RelativeLayout
        rlyBg.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        val layBg = alertDialog.findViewById<View>(R.id.layBg) as LinearLayout
        // consumes clicks on the content area so they do not reach rlyBg
        layBg.setOnClickListener(View.OnClickListener { })
        alertDialog.show()
    }

    /**
     * Asks for one page of articles at offset 0, sized by AppConstant.ApiConfig.pageLimit, with no
     * delay. ArticleLoadCallback handles the response.
     */
    private fun loadArticle(activity: BaseActivity?, id: String) {
        RequestHelper.request(
            App.getXtmService().getArticleList(id, 0, AppConstant.ApiConfig.pageLimit),
            object : ArticleLoadCallback(activity, activity, false, true) {},
            0L
        )
    }

    /**
     * Requests one page of background music for categoryId; BgMusicPageCallback handles the
     * response using ptrLayout.
     */
    fun loadBgMusic(
        activity: BaseActivity, categoryId: String, currentPage: Int,
        ptrLayout: PullToRefreshLayout
    ) {
        // Pages are 1-based and hold 20 items, so the offset is (currentPage - 1) * 20. Page 1
        // gives offset 0, and page 3 gives offset 40. The layout keeps the page asked for.
        ptrLayout.pageIndex = currentPage
        RequestHelper.request(
            App.getXtmService().getBgmList(
                categoryId,
                (currentPage - 1) * 20, 20
            ),
            object : BgMusicPageCallback(ptrLayout, activity, activity, false, true) {}
        )
    }

    /**
     * Same offsets as the four-argument overload, for example page 2 gives offset 20. This
     * overload does not store the page on ptrLayout, and it passes rlyNodata to
     * AnnouncerPageCallback.
     */
    fun loadAnnouncers(
        activity: BaseActivity, categoryId: String, currentPage: Int,
        ptrLayout: PullToRefreshLayout,
        rlyNodata: RelativeLayout
    ) {
        RequestHelper.request(
            App.getXtmService().getAnnouncerList(
                categoryId,
                (currentPage - 1) * 20, 20
            ),
            object : AnnouncerPageCallback(rlyNodata, ptrLayout, activity, activity, false, true) {}
        )
    }

    /**
     * Stores the page on ptrLayout and asks for 20 announcers from offset (currentPage - 1) * 20.
     * AnnouncerListCallback handles the response.
     */
    fun loadAnnouncers(
        activity: BaseActivity, categoryId: String,
        currentPage: Int, ptrLayout: PullToRefreshLayout
    ) {
        ptrLayout.pageIndex = currentPage
        RequestHelper.request(
            App.getXtmService().getAnnouncerList(
                categoryId,
                (currentPage - 1) * 20, 20
            ),
            object : AnnouncerListCallback(ptrLayout, activity, activity, false, true) {}
        )
    }

    /**
     * Builds an unshown update prompt. The version and HTML release notes are filled in, and
     * cancel dismisses. The confirm button is exposed through confirmButton for the caller to
     * wire.
     */
    fun createUpdateDialog(
        context: Activity,
        title: String,
        version: String,
        content: String,
        btnOKCaption: String,
        fullScreen: Boolean = true
    ): CustomDialog {
        val alertDialog =
            CustomDialog(context, R.style.CustomConfirmDialog)
        alertDialog.setContentView(R.layout.mine_dialog_confirm_update_app)
        alertDialog.getWindow()!!.getAttributes().gravity = Gravity.CENTER
        val txtVersion =
            alertDialog.findViewById<View>(R.id.tv_version) as TextView
        if (!TextUtils.isEmpty(version)) {
            txtVersion.text = version
        }
        val txtMsg = alertDialog.findViewById<View>(R.id.confirm_msg) as TextView
        // Paragraph tags are turned into line breaks before the HTML is parsed. For example,
        // <p>a</p><p>b</p> becomes a<br>b<br>.
        if (!TextUtils.isEmpty(content)) {
            var msg = content
            msg = msg.replace("<p align=\"left\">", "")
            msg = msg.replace("</p>", "<br>")
            msg = msg.replace("<p>", "")
            if (fullScreen) txtMsg.gravity = Gravity.LEFT else txtMsg.gravity = Gravity.LEFT
            Logger.logInfo("hhh---," + "msg:" + msg)
            txtMsg.setText(Html.fromHtml(msg))
        } else {
            // Empty notes make the message INVISIBLE, so its space in the layout is kept.
            txtMsg.visibility = View.INVISIBLE
        }
        val btnOK = alertDialog.findViewById<View>(R.id.btnConfirm) as Button
        // An empty caption keeps the layout's own button text.
        if (btnOKCaption.length > 0) {
            btnOK.setText(btnOKCaption)
        }
        alertDialog.confirmButton = btnOK
        val btnCancel = alertDialog.findViewById<View>(R.id.btnCancelConfirm) as Button
        alertDialog.cancelButton = btnCancel
        btnCancel.setOnClickListener(View.OnClickListener { view: View? -> alertDialog.dismiss() })
        return alertDialog
    }

    /**
     * content may be null; showArticleSelectDialog passes an article's content as it is.
     */
    interface OnItemSelectListener {
        fun onItemSelect(content: String?)
    }

    public interface OnBgMusicSelectListener {
        public fun onBgMusicSelect(bgMusic: BgMusicBean.DataBean, result: String?)
    }

    public interface OnAnnouncerSelectListener {
        public fun onAnnouncerSelect(data: AnnouncerListBean.DataBean)
    }

    /**
     * state is 1 for a name typed or edited by the user, and 0 when the user agrees to append to
     * an existing work.
     */
    public interface OnNameChangeListener {
        public fun onNameChange(content: String, state: Int)
    }

    /**
     * Dialog base used by every method here. fullScreen tells show() to stretch the window. The
     * public view and button fields let callers reach views of dialogs built by this object. A
     * null context throws in the primary constructor.
     */
    open class CustomDialog(context: Context?, themeResId: Int) :
        Dialog(context!!, themeResId) {
        private var fullScreen = false
        public var messageView: TextView? = null
        var mainView: View? = null
        var bottomView: View? = null
        var confirmButton: Button? = null
        var cancelButton: Button? = null

        /**
         * Only passes the flag to Dialog.
         */
        override fun setCanceledOnTouchOutside(cancel: Boolean) {
            super.setCanceledOnTouchOutside(cancel)
        }

        /**
         * A sheet at the bottom of the screen holding layoutId, heightRatio of the screen high.
         */
        constructor(context: Context, layoutId: Int, heightRatio: Double) : this(context, R.style.CustomConfirmDialog) {
            // The content view is set first so the views can be found right after construction.
            // The window is then put at the bottom, full width, at heightRatio of the screen
            // height.
            setContentView(layoutId)
            getWindow()!!.setGravity(Gravity.BOTTOM)
            getWindow()!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (ScreenUtil.getInstance(context).getScreenHeight() * heightRatio).toInt())
        }

        /**
         * Outside taps cancel by default. The gravity is applied at once, while fullScreen takes
         * effect only when show() runs.
         */
        constructor(context: Context, themeResId: Int, gravity: Int, fullScreen: Boolean) : this(
            context,
            themeResId
        ) {
            setCanceledOnTouchOutside(true)
            this.fullScreen = fullScreen
            getWindow()!!.setGravity(gravity)
        }

        /**
         * With fullScreen set, the window becomes the screen width by the screen height minus the
         * status bar. For example, 2340 - 80 gives 2260 px.
         */
        public override fun show() {
            if (fullScreen) {
                val lp: WindowManager.LayoutParams = getWindow()!!.getAttributes()
                lp.width = ScreenUtil.getInstance(getContext()).getScreenWidth()
                lp.height = (ScreenUtil.getInstance(getContext()).getScreenHeight()
                        - ScreenUtil.getStatusBarHeight(getContext()))
                getWindow()!!.setAttributes(lp)
            }
            // Calling show() on a dialog already showing does nothing apart from re-applying the
            // size.
            if (!isShowing()) {
                super.show()
            }
        }

        /**
         * Must be called before show() to have an effect, because the size is applied only there.
         */
        public fun setFullScreen(fullScreen: Boolean) {
            this.fullScreen = fullScreen
        }
    }
}

package app.share

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.net.api.BaseObserver
import app.request.RequestHelper
import app.resid.AppConstant
import app.resid.view.BaseNetView
import com.google.gson.Gson
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.bean.AnnouncerListBean
import com.melrovex.calculator.stall.bean.ArticleListBean
import com.melrovex.calculator.stall.bean.BgMusicBean
import com.melrovex.calculator.stall.bean.CategoryBean
import com.melrovex.calculator.stall.bean.ShareConfigBean
import com.melrovex.calculator.stall.customview.refreshLayout.PullToRefreshLayout
import com.melrovex.calculator.stall.network.Response
import com.melrovex.calculator.stall.ui.adapter.CategoryListAdapter

/*
 * What DialogHelper's dialogs load and show through.
 */

/** Shows and hides a dialog's loading frame. */
object LoadingHelper {
    fun showLoadingView(activity: Activity, loadingView: FrameLayout?) {
        loadingView?.visibility = View.VISIBLE
    }

    fun hideLoadingView(activity: Activity, loadingView: FrameLayout?) {
        loadingView?.visibility = View.GONE
    }
}

/** Shares text by SMS; a photo share reports the chosen target: 1 QQ, 2 WeChat, 3 Moments. */
abstract class ShareSmsHelper {
    abstract fun onStartShare(target: Int)

    companion object {
        fun shareTextAction(activity: Activity, text: String?) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            intent.putExtra("sms_body", text)
            activity.startActivity(intent)
        }
    }
}

/** 0 for video, 1 for SMS. */
interface OnChannelSelectListener {
    fun onChannelSelect(channel: Int)
}

object MyRequestUtil {
    /**
     * Loads page pageIndex of a category's articles, adds its rows to list and hands them to the
     * callback with the status and the page.
     */
    fun getArticleListNet(
        activity: BaseActivity, showDialog: Boolean, categoryId: String, pageIndex: Int,
        list: ArrayList<ArticleListBean.DataBean>?,
        callback: (ArrayList<ArticleListBean.DataBean>, Int, Int) -> Unit
    ) {
        val limit = AppConstant.ApiConfig.pageLimit
        RequestHelper.request(App.getXtmService().getArticleList(categoryId, (pageIndex - 1) * limit, limit),
            object : BaseObserver<ArticleListBean>(activity, showDialog, true) {
                override fun onNext(t: Response<ArticleListBean>) {
                    super.onNext(t)
                    val result = ArrayList<ArticleListBean.DataBean>(t.Result?.data ?: emptyList())
                    list?.addAll(result)
                    callback(result, t.Status, pageIndex)
                }
            })
    }
}

/** Puts the customer service text into txtContent. */
open class AddCustomerLoadCallback(
    val txtContent: TextView, val dialog: Dialog, owner: BaseNetView?, view: BaseNetView?,
    showDialog: Boolean, showToast: Boolean
) : BaseObserver<ShareConfigBean>(view, showDialog, showToast) {
    override fun onNext(t: Response<ShareConfigBean>) {
        super.onNext(t)
        if (t.Status == 200) txtContent.text = t.Result.value
    }
}

/** Fills the music dialog's category strip, then loads the music of categoryID. */
open class BgMusicLoadCallback(
    val categoryList: ArrayList<CategoryBean.DataBean>, val categoryListAdapter: CategoryListAdapter,
    val categoryID: String, val bgMusicName: String, val activity: BaseActivity,
    val ptrLayout: PullToRefreshLayout, val rlyNoData: RelativeLayout
) : CategoryLoader.CategoryListener {
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean.DataBean>) {
        categoryList.addAll(categories)
        categoryListAdapter.notifyDataSetChanged()
        rlyNoData.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
        DialogHelper.loadBgMusic(activity, categoryID, 1, ptrLayout)
    }
}

/**
 * A list answer handed on as JSON to doSuccess, or its status and message to doFailed. As a
 * category listener it loads the list of all categories once they are known.
 */
abstract class JsonLoadCallback<T>(owner: BaseNetView?, view: BaseNetView?, showDialog: Boolean, showToast: Boolean) :
    BaseObserver<T>(view, showDialog, showToast), CategoryLoader.CategoryListener {

    open fun doSuccess(result: String?) {}

    open fun doFailed(errorCode: Int, errorMsg: String?) {}

    override fun onNext(t: Response<T>) {
        super.onNext(t)
        if (t.Status == 200) doSuccess(Gson().toJson(t.Result)) else doFailed(t.Status, t.ErrorMsg)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        doFailed(-1, e.message)
    }
}

open class ArticleLoadCallback(owner: BaseNetView?, view: BaseNetView?, showDialog: Boolean, showToast: Boolean) :
    JsonLoadCallback<ArticleListBean>(owner, view, showDialog, showToast) {

    /** The articles go into the shared list that the article dialog shows. */
    override fun doSuccess(result: String?) {
        val bean = Gson().fromJson(result, ArticleListBean::class.java) ?: return
        DialogHelper.getArticleList().clear()
        DialogHelper.getArticleList().addAll(bean.data)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean.DataBean>) {
        RequestHelper.request(App.getXtmService().getArticleList("", 0, AppConstant.ApiConfig.pageLimit), this)
    }
}

open class AnnouncerLoadCallback(owner: BaseNetView?, view: BaseNetView?, showDialog: Boolean, showToast: Boolean) :
    JsonLoadCallback<AnnouncerListBean>(owner, view, showDialog, showToast) {

    /** The announcers go into the shared list that the announcer dialog shows. */
    override fun doSuccess(result: String?) {
        val bean = Gson().fromJson(result, AnnouncerListBean::class.java) ?: return
        DialogHelper.getAnnouncerList().clear()
        DialogHelper.getAnnouncerList().addAll(bean.data)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean.DataBean>) {
        RequestHelper.request(App.getXtmService().getAnnouncerList("", 0, AppConstant.ApiConfig.pageLimit), this)
    }
}

/**
 * Hands one page to the refresh layout, and keeps the shared list holding the same rows as the
 * layout's adapter.
 */
abstract class PageCallback<T, E>(val ptrLayout: PullToRefreshLayout, owner: BaseNetView?, view: BaseNetView?, showDialog: Boolean, showToast: Boolean) :
    BaseObserver<T>(view, showDialog, showToast) {

    abstract fun shared(): ArrayList<E>

    abstract fun rows(result: T): List<E>

    abstract fun count(result: T): Int

    override fun onNext(t: Response<T>) {
        super.onNext(t)
        if (t.Status == 200) {
            if (ptrLayout.pageIndex == 1) shared().clear()
            shared().addAll(rows(t.Result))
            ptrLayout.setResultData(ptrLayout.context, rows(t.Result), count(t.Result))
        } else {
            ptrLayout.setError(t.ErrorMsg, t.Status)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ptrLayout.setError(e.message, -1)
    }
}

open class BgMusicPageCallback(ptrLayout: PullToRefreshLayout, owner: BaseNetView?, view: BaseNetView?, showDialog: Boolean, showToast: Boolean) :
    PageCallback<BgMusicBean, BgMusicBean.DataBean>(ptrLayout, owner, view, showDialog, showToast) {
    override fun shared() = DialogHelper.getBgMusicList()
    override fun rows(result: BgMusicBean): List<BgMusicBean.DataBean> = result.data
    override fun count(result: BgMusicBean) = result.count
}

open class AnnouncerListCallback(ptrLayout: PullToRefreshLayout, owner: BaseNetView?, view: BaseNetView?, showDialog: Boolean, showToast: Boolean) :
    PageCallback<AnnouncerListBean, AnnouncerListBean.DataBean>(ptrLayout, owner, view, showDialog, showToast) {
    override fun shared() = DialogHelper.getAnnouncerList()
    override fun rows(result: AnnouncerListBean): List<AnnouncerListBean.DataBean> = result.data
    override fun count(result: AnnouncerListBean) = result.count
}

/** As AnnouncerListCallback, and shows rlyNodata while the list is empty. */
open class AnnouncerPageCallback(val rlyNodata: RelativeLayout, ptrLayout: PullToRefreshLayout, owner: BaseNetView?, view: BaseNetView?, showDialog: Boolean, showToast: Boolean) :
    AnnouncerListCallback(ptrLayout, owner, view, showDialog, showToast) {
    override fun onNext(t: Response<AnnouncerListBean>) {
        super.onNext(t)
        rlyNodata.visibility = if (shared().isEmpty()) View.VISIBLE else View.GONE
    }
}

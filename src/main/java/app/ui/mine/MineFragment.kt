/*
 * Builds the account tab: it inflates the layout, wires each entry's click handler, places a
 * banner ad and fills the work, draft and coin figures from a network request. In onViewCreated
 * the fragment registers with EventBus, binds listeners, which also shows the stored nickname and
 * avatar, creates the ad and starts the first load. Later CmdEvent posts cause the name and counts
 * to be refreshed. Every view lookup goes through requireView, so these calls only work between
 * onViewCreated and onDestroyView, and the EventBus registration follows the same span.
 */
package app.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.resid.AnalyticsEvent
import app.resid.AppConstant
import app.resid.BaseFragment
import app.resid.UserInfoModel
import app.net.api.BaseObserver
import app.request.RequestHelper
import app.share.ClickUtils
import app.share.DialogHelper
import app.share.ScreenUtil
import app.share.SharePlatform
import app.share.WeixinShare
import app.login2.LoginDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.ad.bean.CmdEvent
import com.melrovex.calculator.stall.ad.imp.CSJBannerAD
import com.melrovex.calculator.stall.bean.ProduceInfoBean
import com.melrovex.calculator.stall.network.Response
import com.melrovex.calculator.stall.ui.activity.mine.DraftBoxActivity
import com.melrovex.calculator.stall.ui.activity.mine.EarnCoinsActivity
import com.melrovex.calculator.stall.ui.activity.mine.ExpensesRecordActivity
import com.melrovex.calculator.stall.ui.activity.mine.GoldCoinDetailsActivity
import com.melrovex.calculator.stall.ui.activity.mine.HelpCenterActivity
import com.melrovex.calculator.stall.ui.activity.mine.MyCreationActivity
import com.melrovex.calculator.stall.ui.activity.mine.PersonalinfoActivity
import com.melrovex.calculator.stall.ui.activity.mine.SetActivity
import com.melrovex.calculator.stall.ui.activity.mine.TopUpActivity
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The "mine" tab: user info, coin balance and entries to the account pages.
 */
class MineFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to the container here because the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order below matters: everything after this line reads views through requireView,
        // which only works once onCreateView has returned a view.
        super.onViewCreated(view, savedInstanceState)

        // register EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber is registered twice, so the check keeps a
            // repeated onViewCreated on the same instance from failing.
            EventBus.getDefault().register(this)
        }

        // Listeners are bound before the first load so taps work at once, and this call also shows
        // the stored nickname and avatar before any response arrives.
        bindClickListeners()
        initBannerAd()
        // The first fetch of counts and coins runs on every view creation, so returning to the tab
        // after its view was destroyed reloads the figures.
        loadProduceInfo()
    }

    /**
     * Unregistering goes with the view, so no event arrives while no view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // ----- 网络加载 -----
    private fun loadProduceInfo() {
        // The request runs asynchronously and delivers its result to the observer below; the parts
        // of the response shown here are Status and Result.
        RequestHelper.request(
            App.getXtmService().produceInfo,
            object : BaseObserver<ProduceInfoBean>(activity as BaseActivity, true, true) {
                override fun onError(e: Throwable) {
                    // Errors are only passed to the base observer, so nothing on screen changes
                    // and no retry is made here.
                    super.onError(e)
                }

                override fun onNext(t: Response<ProduceInfoBean>) {
                    super.onNext(t)
                    // Only status 200 changes the screen, while it is there. Other statuses and
                    // errors leave the previous numbers visible.
                    if (t.Status == 200 && view != null) {
                        // A count of 0 or less hides the badge; for example produce_num 3 shows
                        // "3", and a later response with 0 hides it again instead of showing "0".
                        if (t.Result.produce_num > 0) {
                            requireView().findViewById<TextView>(R.id.txtZpNum).text = t.Result.produce_num.toString()
                            requireView().findViewById<TextView>(R.id.txtZpNum).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.txtZpNum).visibility = View.GONE
                        }
                        if (t.Result.draft_num > 0) {
                            requireView().findViewById<TextView>(R.id.txtCgNum).text = t.Result.draft_num.toString()
                            requireView().findViewById<TextView>(R.id.txtCgNum).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.txtCgNum).visibility = View.GONE
                        }
                        // The coin total is saved to UserInfoModel before the label changes, so
                        // other screens that read the model see the same value.
                        UserInfoModel.setUserCoin(t.Result.user_coin)
                        requireView().findViewById<TextView>(R.id.user_coin).text = "金币数:  " + t.Result.user_coin
                    }
                }
            },
            0
        )
    }

    /**
     * MAIN delivery lets the handler touch views directly. Because unregistering happens in
     * onDestroyView, no event reaches this method while the view is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CmdEvent) {
        // LOGIN refreshes both the header and the counts, REFRESH_COIN reloads only the counts and
        // coins, and any other CmdEvent value is ignored.
        if (event == CmdEvent.LOGIN) {
            updateUserInfo()
            loadProduceInfo()
        } else if (event == CmdEvent.REFRESH_COIN) {
            loadProduceInfo()
        }
    }

    // ----- 广告 -----
    private fun initBannerAd() {
        // The first configured ad id is used. Height is two thirds of the screen width, truncated
        // before multiplying. Widths 1080 and 1081 both give 360 * 2 = 720. CSJBannerAD takes dp,
        // so both go in divided by the density.
        val density = ScreenUtil.getInstance(activity).getDensity(requireActivity())
        // The banner is drawn into the fl_ad container, so that view must exist in the layout. The
        // created object is not stored in any field.
        CSJBannerAD(
            activity,
            AppConstant.AdConfig.bannerIds[0],
            requireView().findViewById<FrameLayout>(R.id.fl_ad),
            (ScreenUtil.getInstance(activity).getScreenWidth() / density).toInt(),
            (ScreenUtil.getInstance(activity).getScreenWidth() / 3 * 2 / density).toInt()
        )
    }

    // ----- 点击监听等 -----
    private fun bindClickListeners() {
        // Each handler asks ClickUtils.isFastDoubleClick with its own view id, so a second quick
        // tap on the same entry does not open the page twice.
        requireView().findViewById<TextView>(R.id.user_coin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.user_coin)) {
                    GoldCoinDetailsActivity.Companion.start(activity as BaseActivity)
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlayJl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlayJl)) {
                    ExpensesRecordActivity.Companion.start(activity as BaseActivity)
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlyCg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlyCg)) {
                    MobclickAgent.onEvent(activity, AnalyticsEvent.drafts.eventId)
                    DraftBoxActivity.start(activity as BaseActivity)
                }
            }
        })

        // The "my work" entry logs its analytics event before the login check, so taps are counted
        // even when the user is not logged in.
        requireView().findViewById<RelativeLayout>(R.id.rlyZp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlyZp)) {
                    MobclickAgent.onEvent(activity, AnalyticsEvent.My_work.eventId)
                    if (!UserInfoModel.isLogin()) {
                        LoginDialog.showLoginDialog(activity as BaseActivity)
                    } else {
                        MyCreationActivity.launcher.start(activity as BaseActivity, 0)
                    }
                }
            }
        })

        // The avatar opens the profile page without checking login, while the name below checks it
        // first.
        requireView().findViewById<SimpleDraweeView>(R.id.iv_user_head).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.iv_user_head)) {
                    PersonalinfoActivity.start(activity as BaseActivity)
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlySet).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlySet)) {
                    SetActivity.Companion.start(activity as BaseActivity)
                }
            }
        })

        requireView().findViewById<TextView>(R.id.user_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.user_name)) {
                    if (!UserInfoModel.isLogin()) {
                        LoginDialog.showLoginDialog(activity as BaseActivity)
                    } else {
                        PersonalinfoActivity.start(activity as BaseActivity)
                    }
                }
            }
        })

        // Recharge opens TopUpActivity with 1 only for logged-in users; otherwise the login dialog
        // is shown and no page opens.
        requireView().findViewById<TextView>(R.id.txtCz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.txtCz)) {
                    MobclickAgent.onEvent(activity, AnalyticsEvent.Recharge.eventId)
                    if (!UserInfoModel.isLogin()) {
                        LoginDialog.showLoginDialog(activity as BaseActivity)
                    } else {
                        TopUpActivity.launch(activity as BaseActivity, 1)
                    }
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlyKf).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlyKf)) {
                    // The customer-service dialog gets an empty string as its second argument.
                    DialogHelper.showAddCustomerDialog(activity as BaseActivity, "")
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlyZjb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlyZjb)) {
                    MobclickAgent.onEvent(activity, AnalyticsEvent.Earn_gold_coins.eventId)
                    if (!UserInfoModel.isLogin()) {
                        LoginDialog.showLoginDialog(activity as BaseActivity)
                    } else {
                        EarnCoinsActivity.Companion.start(activity as BaseActivity)
                    }
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlyBz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlyBz)) {
                    HelpCenterActivity.start(activity as BaseActivity)
                }
            }
        })

        // The four share fields come from UserInfoModel at tap time, so a change to the stored
        // share info takes effect without rebinding.
        requireView().findViewById<RelativeLayout>(R.id.rlyFx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickUtils.isFastDoubleClick(R.id.rlyFx)) {
                    MobclickAgent.onEvent(activity, AnalyticsEvent.share.eventId)
                    share(
                        UserInfoModel.getShareInfo().getTitle(),
                        UserInfoModel.getShareInfo().getContent(),
                        UserInfoModel.getShareInfo().getImgUrl(),
                        UserInfoModel.getShareInfo().getLinkUrl()
                    )
                }
            }
        })

        // updateUserInfo runs last, after all listeners are set, and its result is the starting
        // state of the name and avatar views.
        updateUserInfo()
    }

    private fun updateUserInfo() {
        // A non-empty token is treated as logged in. With no token nothing is written, so the
        // texts from the layout stay, or whatever was shown before stays after a logout.
        if (!TextUtils.isEmpty(UserInfoModel.getToken())) {
            requireView().findViewById<TextView>(R.id.user_name).text = UserInfoModel.getNickName()
            requireView().findViewById<SimpleDraweeView>(R.id.iv_user_head).setImageURI(UserInfoModel.getHeadUri())
        }
    }

    /**
     * Builds the share item from the given texts and opens the share dialog on the current
     * activity, which requireActivity needs to be attached.
     */
    private fun share(title: String, des: String, imageUrl: String, webUrl: String) {
        val shareItem = WeixinShare.ShareItem()
        // 标题、描述为空时用应用名代替
        shareItem.title = if (title.isNullOrEmpty()) getString(R.string.app_name) else title
        shareItem.description = if (des.isNullOrEmpty()) getString(R.string.app_name) else des
        shareItem.imageUrl = imageUrl
        shareItem.setWebUrl(webUrl)

        val weixinShare = WeixinShare(requireActivity())
        weixinShare.setShareItem(shareItem)
        // The dialog offers SharePlatform.ALL. The remaining arguments are fixed values passed
        // straight to WeixinShare.
        weixinShare.showShareDialog(SharePlatform.ALL, "111", 0, "", null)
    }

}

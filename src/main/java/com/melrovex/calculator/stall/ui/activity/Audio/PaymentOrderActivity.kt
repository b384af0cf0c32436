/*
 * Shows the order for one work and takes payment with the user's coin balance or through WeChat
 * Pay. The work arrives serialized in the launching intent. setupViews fills the labels, wires the
 * two checkboxes so at most one payment method is ticked, and fetches the balance, after which
 * switchPayView picks the default method and which layout is shown. A successful coin payment
 * posts REFRESH_COIN, which this activity also receives to reload the balance; a WX_PLAY event
 * makes it ask the server about the last WeChat order.
 */
package com.melrovex.calculator.stall.ui.activity.Audio

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.ad.bean.BaseBean
import com.melrovex.calculator.stall.ad.bean.CmdEvent
import com.melrovex.calculator.stall.bean.ProduceInfoBean
import com.melrovex.calculator.stall.bean.UserProduceBean
import com.melrovex.calculator.stall.bean.WxPlayBean
import com.melrovex.calculator.stall.network.Response
import com.melrovex.calculator.stall.ui.activity.mine.MyCreationActivity
import com.melrovex.calculator.stall.ui.activity.mine.TopUpActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent
import app.statusbar.StatusBarHelper
import app.message.MessageLogger
import app.resid.AnalyticsEvent
import app.resid.AppConstant
import app.resid.ViewIds
import app.request.RequestHelper
import app.share.ActivityNavigator
import app.share.DialogHelper
import app.share.Logger
import app.share.WeixinShare
import app.net.api.BaseObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * coinChecked and wxChecked mirror the two checkboxes. The click handlers flip each box from these
 * fields rather than from the box itself, so any code that ticks a box must update its field in
 * the same step.
 */
class PaymentOrderActivity : BaseActivity() {
    var produce: UserProduceBean? = null
    var coinChecked = false
    var wxChecked = false
    private var packageSn: WxPlayBean.PackageSnBean? = null
    private var wxPlayBean: WxPlayBean? = null
    /**
     * Holds the last user_coin value from refreshCoinBalance. It is 0 until the first response
     * arrives, and payWithCoins checks the price against it before calling the server.
     */
    private var coinBalance = 0
    /**
     * Set to 1 when the top-up screen is opened, and reset to 0 in onResume and on every pay
     * click; queryWxPlayOrder opens the works screen only while it is 0.
     */
    private var resumeFlag = 0 // 1,跳转到充值界面

    /**
     * Refuses locally when the price exceeds the cached balance; for example, need_coins 120 with
     * a balance of 100 shows a message and sends no request. Otherwise the server charges the work
     * by its id.
     */
    fun payWithCoins() {
        if (produce!!.need_coins > coinBalance) {
            MessageLogger.show("金币不够请改变支付方式")
            return
        }
        if (this.produce == null || TextUtils.isEmpty(this.produce!!.getId())) {
            return
        }
        RequestHelper.request(
            App.getXtmService().payProduceWithCoin(this.produce!!.getId()!!),
            object : BaseObserver<BaseBean?>(this, false, false) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onNext(response: Response<BaseBean?>) {
                    super.onNext(response)
                    Logger.logDebug(response.ErrorMsg)
                    // Only status 200 counts as paid; any other status only writes ErrorMsg to the
                    // debug log.
                    if (response.Status == 200) {
                        // 成功支付，发送通知刷新余额余额
                        EventBus.getDefault().post(CmdEvent.REFRESH_COIN)

                        App.getApp().returnToHome(-1, null)

                        toast("已成功支付")
                        findViewById<CheckBox>(ViewIds.checkboxJb).setChecked(false)
                        // Deducts the price locally so switchPayView reflects the new balance at
                        // once. For example, a balance of 150 and a price of 120 leave 30, so the
                        // top-up layout shows and WeChat becomes ticked. The REFRESH_COIN event
                        // posted above also reloads the real balance from the server.
                        coinBalance -= produce!!.need_coins
                        switchPayView()
                        MyCreationActivity.launcher.start(this@PaymentOrderActivity, 1)
                    }
                }
            },
            0L
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_order)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        transparentBgEnable()
        StatusBarHelper.setColor(this, resources.getColor(R.color.bg_FA), 0)
        val extras = intent.extras
        if (extras != null) {
            // With no extras, produce stays null and setupViews leaves the order labels unfilled.
            produce = extras.getSerializable("data") as UserProduceBean
        }
        findViewById<ImageView>(ViewIds.imgBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(this@PaymentOrderActivity, AnalyticsEvent.Exit_payment.eventId)
                DialogHelper.showWhetherCancelDialog(
                    this@PaymentOrderActivity,
                    "是否放弃支付？",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The dialog's listener receives every button click; only the txtOk
                            // button closes the order screen.
                            if (v?.getId() == R.id.txtOk) {
                                this@PaymentOrderActivity.finish()
                            }
                        }
                    }
                )
            }
        })
        findViewById<TextView>(ViewIds.txtRightTitle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogHelper.showAddCustomerDialog(this@PaymentOrderActivity, "")
            }
        })
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(cmd: CmdEvent) {
        // Clears the WeChat tick and asks the server whether the stored order was paid.
        if (cmd == CmdEvent.WX_PLAY) {
            findViewById<CheckBox>(ViewIds.checkboxWx).setChecked(false)
            wxChecked = false
            queryWxPlayOrder()
        } else if (cmd == CmdEvent.REFRESH_COIN) {
            refreshCoinBalance()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen, for example from the top-up screen, clears the flag, so a
        // later WeChat order check can navigate again.
        resumeFlag = 0
    }

    /**
     * Fetches the user's coin count, shows it, then calls switchPayView, which re-selects the
     * default payment method. A choice the user made by hand is replaced after each refresh.
     */
    fun refreshCoinBalance() {
        RequestHelper.request(
            App.getXtmService().produceInfo,
            object : BaseObserver<ProduceInfoBean?>(this, true, true) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onNext(response: Response<ProduceInfoBean?>) {
                    super.onNext(response)
                    if (response.Status == 200) {
                        coinBalance = response.Result!!.user_coin
                        findViewById<TextView>(ViewIds.txtUserCoin).setText("余额" + coinBalance + "金币")
                        switchPayView()
                    }
                }
            },
            0L
        )
    }

    @SuppressLint("SetTextI18n")
    fun setupViews() {
        if (produce != null) {
            findViewById<TextView>(ViewIds.txtTitle).setText("作品名称: " + produce!!.title)
            findViewById<TextView>(ViewIds.txtNum).setText("作品字数: " + produce!!.words_num + "字")
            // need_money is divided by 100.0 for the yuan figure; for example, 1990 is shown as
            // 19.9元.
            findViewById<TextView>(ViewIds.txtCoin).setText("总价: " + produce!!.need_coins + "金币（= " + (produce!!.need_money / 100.0) + "元）")
            findViewById<TextView>(ViewIds.txtZb).setText("发音人: " + produce!!.announcer_name)
        }
        findViewById<CheckBox>(ViewIds.checkboxJb)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    (v as CheckBox).isChecked = !coinChecked
                    findViewById<CheckBox>(ViewIds.checkboxWx).setChecked(false)
                    wxChecked = false
                    coinChecked = v.isChecked
                }
            })
        findViewById<CheckBox>(ViewIds.checkboxWx)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    (v as CheckBox).isChecked = !wxChecked
                    findViewById<CheckBox>(ViewIds.checkboxJb).setChecked(false)
                    coinChecked = false
                    wxChecked = v.isChecked
                }
            })

        findViewById<TextView>(ViewIds.txtPlay)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    MobclickAgent.onEvent(this@PaymentOrderActivity, AnalyticsEvent.Exit_payment.eventId)
                    resumeFlag = 0

                    // The pay button reads the checkboxes directly, and coins take priority if
                    // both were somehow ticked.
                    val checkJb = findViewById<CheckBox>(ViewIds.checkboxJb).isChecked
                    Logger.logDebug("hhh---,checkJb   " + checkJb + "  checkWx    " + findViewById<CheckBox>(ViewIds.checkboxWx).isChecked + " ")
                    if (findViewById<CheckBox>(ViewIds.checkboxJb).isChecked) {
                        payWithCoins()
                    } else if (findViewById<CheckBox>(ViewIds.checkboxWx).isChecked) {
                        payWithWxPlay()
                    } else {
                        toast("请选择支付方式")
                    }
                }
            })
        findViewById<TextView>(ViewIds.txtCz)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Marks that the top-up screen was opened, which holds back navigation in
                    // queryWxPlayOrder until onResume clears the flag.
                    resumeFlag = 1
                    TopUpActivity.launch(this@PaymentOrderActivity, 0)
                }
            })

        // The balance is fetched after the listeners are set, because its response ticks boxes and
        // switches layouts.
        refreshCoinBalance()
    }

    fun queryWxPlayOrder() {
        // No WeChat order has been created on this screen yet, so there is nothing to query.
        if (TextUtils.isEmpty(wxPlayBean?.sn)) {
            return
        }
        RequestHelper.request(
            App.getXtmService().queryWxPay(wxPlayBean?.sn.toString()),
            object : BaseObserver<WxPlayBean?>(this@PaymentOrderActivity, false, true) {
                override fun onCompleted() {
                    super.onCompleted()
                }

                override fun onNext(response: Response<WxPlayBean?>) {
                    super.onNext(response)
                    // Besides status 200, the check also needs resumeFlag 0, meaning the top-up
                    // screen was not opened since the last resume or pay click.
                    val status = response.Status
                    // Only an order the server reports paid goes on to the works.
                    if (status == 200 && resumeFlag == 0) {  // 只有支付才跳转
                        MyCreationActivity.launcher.start(this@PaymentOrderActivity, 1)
                    }
                }
            })
    }

    // 微信支付
    private fun payWithWxPlay() {
        // A negative need_money means this work cannot be paid in money, so the user is pointed to
        // coins.
        if (produce!!.need_money < 0) {
            toast("请使用金币支付")
            return
        }

        if (this.produce == null || TextUtils.isEmpty(this.produce!!.getId())) {
            return
        }
        RequestHelper.request(
            App.getXtmService().createWxPay(2, this.produce!!.getId()!!),
            object : BaseObserver<WxPlayBean?>(this@PaymentOrderActivity, false, true) {
                override fun onCompleted() {
                    super.onCompleted()
                }

                override fun onNext(response: Response<WxPlayBean?>) {
                    super.onNext(response)
                    if (response.Status == 200) {
                        // The order is kept so queryWxPlayOrder can later look it up by its sn.
                        wxPlayBean = response.Result
                        packageSn = response.Result!!.package_sn
                        if (WeixinShare.helper
                                .isWeixinInstalled()
                        ) {
                            val req: SendAuth.Req = SendAuth.Req()
                            req.scope = "snsapi_userinfo"
                            req.state = "wechat_sdk_demo_test"
                            // The signed fields from package_sn are passed to the WeChat app; this
                            // screen checks the result only when a WX_PLAY CmdEvent reaches
                            // onEvent.
                            WeixinShare.helper.sendPay(
                                this@PaymentOrderActivity,
                                AppConstant.WeChat.appId,
                                packageSn?.partnerid!!,
                                packageSn?.prepayid!!,
                                packageSn?.packageValue!!,
                                packageSn?.noncestr!!,
                                packageSn?.timestamp!!,
                                packageSn?.sign!!
                            )
                        } else {
                            // Nothing is sent when WeChat is missing, and the created order is
                            // still kept in wxPlayBean.
                            MessageLogger.show("请安装微信app以后再使用此功能")
                        }
                    }
                }
            })
    }

    private fun switchPayView() {
        // An equal balance counts as affordable. With a balance of 100 and a price of 100, coins
        // are ticked and the pay layout shows; with 99, WeChat is ticked and the top-up layout
        // shows. Both fields are updated with their boxes to keep the click toggles consistent.
        if (coinBalance >= produce!!.need_coins) {
            findViewById<LinearLayout>(ViewIds.layPlay).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(ViewIds.layCz).setVisibility(View.GONE)
            findViewById<CheckBox>(ViewIds.checkboxJb).setChecked(true)
            coinChecked = true
            findViewById<CheckBox>(ViewIds.checkboxWx).setChecked(false)
            wxChecked = false
        } else {
            findViewById<LinearLayout>(ViewIds.layPlay).setVisibility(View.GONE)
            findViewById<LinearLayout>(ViewIds.layCz).setVisibility(View.VISIBLE)
            findViewById<CheckBox>(ViewIds.checkboxJb).setChecked(false)
            coinChecked = false
            findViewById<CheckBox>(ViewIds.checkboxWx).setChecked(true)
            wxChecked = true
        }
    }

    companion object {
        /**
         * Stores the work under the "data" key that onCreate reads back with getSerializable.
         */
        fun start(context: Context, produce: UserProduceBean) {
            val bundle = Bundle()
            bundle.putSerializable("data", produce)
            ActivityNavigator.start(
                context,
                PaymentOrderActivity::class.java,
                false,
                bundle
            )
        }
    }
}

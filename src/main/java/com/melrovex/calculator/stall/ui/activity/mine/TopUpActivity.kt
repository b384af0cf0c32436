/*
 * Recharge screen that loads coin packages from the server into a three-column grid, lets the user
 * pick one, creates a WeChat payment order and passes the returned signing fields to the WeChat
 * SDK. When a WX_PLAY CmdEvent arrives, the screen queries that order by its sn, reloads the list
 * and posts REFRESH_COIN. coinId and selectedCoin are set by both the list load and item clicks.
 * wxPlay and packageSn are set only when an order is created, and the status query reads them
 * later. EventBus registration in onCreate and removal in onDestroy limit event delivery to the
 * activity's lifetime.
 */
package com.melrovex.calculator.stall.ui.activity.mine

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.ad.bean.CmdEvent
import com.melrovex.calculator.stall.bean.CoinShopBean
import com.melrovex.calculator.stall.bean.WxPlayBean
import com.melrovex.calculator.stall.network.Response
import com.melrovex.calculator.stall.ui.adapter.MyWalletAdapter
import com.tencent.mm.opensdk.modelmsg.SendAuth

import app.resid.AppConstant
import app.resid.UserInfoModel
import app.request.RequestHelper
import app.share.ActivityNavigator
import app.share.ClickUtils
import app.share.Logger
import app.share.WeixinShare
import app.net.api.BaseObserver
import app.message.MessageLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

class TopUpActivity : BaseActivity() {
    private var adapter: MyWalletAdapter? = null

    //金币数量模型
    private var selectedCoin: CoinShopBean.CoinListBean? = null
    /**
     * Payment parameters of the most recently created order; only requestWxPay assigns it.
     */
    private var packageSn: WxPlayBean.PackageSnBean? = null

    //第三方支付模型
    private var wxPlay: WxPlayBean? = null

    /**
     * Backing list handed to the adapter; each successful load clears it and refills it.
     */
    private val coinList = ArrayList<CoinShopBean.CoinListBean>()

    //用户选择的金币数量
    private var coinId = ""

    //type 为 0 时，支付成功后关闭页面
    private var type = 1
    /**
     * initView must run before loadCoinShop so the adapter exists when the response arrives;
     * otherwise adapter?.setNewData would silently skip the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this) //EventBus注册事件
        val bundle = intent.extras
        if (bundle != null) {
            //取得bundle
            type = bundle.getInt("type")!!
        }
        Logger.logDebug("hhh---,  $type")
        setTitleTheme(R.color.bg_FA)
        setbackImg(R.mipmap.fanhui)
        title = "充值"
        setTitleColour(R.color.bg_262626)
        setRightTitle("充值明细", { _ ->
            RechargeDetailsActivity.Companion.start(this@TopUpActivity)
        }, R.color.bg_ea4b4b)
        initView()
        loadCoinShop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, so queryPayStatus and its view updates run there; only WX_PLAY
     * triggers any work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(s: CmdEvent) {
        if (s == CmdEvent.WX_PLAY) {
            queryPayStatus()
        }else if (s == CmdEvent.WAIVE_PLAY){
        }
    }

    /**
     * 获取充值金额列表
     */
    private fun loadCoinShop() {
        RequestHelper.request(App.getXtmService().coinShop, object : BaseObserver<CoinShopBean>(this, false, true) {
            override fun onCompleted() {
                super.onCompleted()
            }

            override fun onNext(t: Response<CoinShopBean>) {
                super.onNext(t)
                if (t.Status == 200) {
                    val list = t.Result.coin_list
                    // The first package is preselected on every load, so coinId is filled whenever
                    // a non-empty list arrives; an empty list leaves the previous selection in
                    // place.
                    if (list.size > 0) {
                        list[0].click = true
                        coinId = list[0].id
                        selectedCoin = list[0]

                    }
                    findViewById<TextView>(R.id.txtCoinNum).text = "金币数：" + t.Result.totalCoin
                    coinList.clear()
                    coinList.addAll(list)
                    // The adapter receives the same coinList instance, so the click handler's cast
                    // of adapter.data sees these beans.
                    adapter?.setNewData(coinList)
                }

            }


        })
    }


    private fun initView() {
        findViewById<TextView>(R.id.txtName).text = UserInfoModel.getNickName()
        findViewById<SimpleDraweeView>(R.id.iv_user_head).setImageURI(UserInfoModel.getHeadUri())
        findViewById<RecyclerView>(R.id.rv_reflect_data).layoutManager = GridLayoutManager(this, 3)
        adapter = MyWalletAdapter(R.layout.item_my_wallect, null)
        findViewById<RecyclerView>(R.id.rv_reflect_data).adapter = adapter
        // Moves the single highlight: tapping position 2 of 6 sets click true on index 2 and false
        // on 0, 1, 3, 4 and 5.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val coinData = adapter.data as ArrayList<CoinShopBean.CoinListBean>
            val coin = coinData[position]
            selectedCoin = coin
            // A null id becomes an empty string, which makes requestWxPay refuse with the
            // choose-amount message.
            coinId = coin.id?:""
            if (coinData.size > 0) {
                coinData.indices.forEach {
                    (coinData[it]).click = it == position
                    adapter.notifyDataSetChanged()
                }

            }
        }
        findViewById<CheckBox>(R.id.checkboxWx).isChecked = true


        findViewById<TextView>(R.id.txtPlay).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Repeated taps are filtered by ClickUtils, keyed by this view's id, so one burst
                // of clicks creates at most one order.
                if (!ClickUtils.isFastDoubleClick(R.id.txtPlay)) {
                    if (findViewById<CheckBox>(R.id.checkboxWx).isChecked) {
                        requestWxPay()
                    } else {
                        toast("请选择支付方式")
                    }
                }
            }

        })
    }


    /**
     * An empty or missing sn means no order has been created yet, so nothing is queried.
     */
    private fun queryPayStatus() {
        if (TextUtils.isEmpty(wxPlay?.sn)) {
            return
        }
        RequestHelper.request(
            App.getXtmService().queryWxPay(wxPlay?.sn.toString()),
            object : BaseObserver<WxPlayBean>(this, false, true) {
                override fun onCompleted() {
                    super.onCompleted()

                }

                override fun onNext(t: Response<WxPlayBean>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        //成功后，重新加载一遍金币充值列表
                        loadCoinShop()
                        // Unchecking WeChat means the next pay tap shows the choose-payment toast
                        // until the user checks it again.
                        findViewById<CheckBox>(R.id.checkboxWx).isChecked = false
                        //调用次接口表示完成了支付
                        EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
                        if (type == 0) {
                            finish()
                        }
                    }
                }
            })
    }

    /**
     * Both a non-empty coinId and a selected bean are required before an order is requested.
     */
    private fun requestWxPay() {
        if (!TextUtils.isEmpty(coinId) && selectedCoin != null){
            RequestHelper.request(
                App.getXtmService().createWxPay(1, coinId),
                object : BaseObserver<WxPlayBean>(this, false, true) {
                    override fun onCompleted() {
                        super.onCompleted()
                    }

                    override fun onNext(t: Response<WxPlayBean>) {
                        super.onNext(t)
                        if (t.Status == 200) {
                            // The order is stored so that a later WX_PLAY event can query it by
                            // sn.
                            wxPlay = t.Result
                            packageSn = t.Result.package_sn
                            if (WeixinShare.helper.isWeixinInstalled()) {
                                val req = SendAuth.Req()
                                req.scope = "snsapi_userinfo"
                                req.state = "wechat_sdk_demo_test"
                                // The !! operators throw if the response has no package_sn or no
                                // partnerid.
                                WeixinShare.helper.sendPay(
                                    this@TopUpActivity, AppConstant.WeChat.appId,
                                    packageSn?.partnerid!!,
                                    packageSn!!.prepayid,
                                    packageSn!!.packageValue,
                                    packageSn!!.noncestr,
                                    packageSn!!.timestamp,
                                    packageSn!!.sign
                                )
                            } else {
                                MessageLogger.show("请安装微信app以后再使用此功能")
                            }
                        }
                    }
                })
        }else{
            MessageLogger.show("请选择充值金额")
        }

    }

    /**
     * Callers choose type; 0 makes the page finish after a successful payment query.
     */
    companion object Launcher {
        fun launch(context: Context, type: Int) {
            val bundle = Bundle()
            bundle.putInt("type", type)
            ActivityNavigator.start(context,
                TopUpActivity::class.java, false, bundle)
        }

    }

}

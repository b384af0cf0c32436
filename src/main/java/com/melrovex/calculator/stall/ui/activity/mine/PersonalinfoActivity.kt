/*
 * Shows the signed-in user's head image and nickname under a title bar styled through
 * BaseActivity's setters, and start opens it through ActivityNavigator.
 */
package com.melrovex.calculator.stall.ui.activity.mine

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import app.resid.UserInfoModel
import app.share.ActivityNavigator

/**
 * 个人信息: the user's head image and name.
 */
class PersonalinfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personalinfo)
        setTitleTheme(R.color.bg_FA)
        setbackImg(R.mipmap.fanhui)
        setTitle("个人信息")
        setTitleColour(R.color.bg_262626)
        // The image and name are read from UserInfoModel only here, so a change made while the
        // screen is open shows only once it is created again.
        findViewById<SimpleDraweeView>(R.id.sdv_head).setImageURI(UserInfoModel.getHeadUri())
        findViewById<TextView>(R.id.tv_username).text = UserInfoModel.getNickName()
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.start(context, PersonalinfoActivity::class.java, false, null)
        }
    }
}

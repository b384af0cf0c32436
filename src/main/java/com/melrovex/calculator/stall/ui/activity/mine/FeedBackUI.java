/*
 * Collects feedback text and a contact string and sends them to the server. Tapping the submit
 * button runs submitFeedback, which reads both fields, stops with a message if either is empty,
 * and otherwise posts them through RequestHelper. The server's message is toasted on every
 * response, and the screen closes only on status 200. initData runs before initViews and has an
 * empty body.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.bean.BaseBean;
import com.melrovex.calculator.stall.network.Response;

import app.request.RequestHelper;
import app.share.ActivityNavigator;
import app.net.api.BaseObserver;
import app.message.MessageLogger;
import com.hjq.toast.ToastUtils;

public class FeedBackUI extends BaseActivity implements View.OnClickListener {
    public EditText contentEdit;
    public EditText contactEdit;
    /**
     * Hold the values read at the last submit attempt and are overwritten on each tap.
     */
    public String contact, content;
    public Button submitButton;

    public static void start(Context context) {
        ActivityNavigator.start(context, FeedBackUI.class, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_ui);
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitle("意见反馈");
        setTitleColour(R.color.bg_262626);
        initData();
        initViews();
    }

    public final void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_content);
        contactEdit = (EditText) findViewById(R.id.edtLx);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    public final void initData() {

    }

    public final void submitFeedback() {
        contact = contactEdit.getText().toString();
        content = contentEdit.getText().toString();
        // Contact is checked before content, so when both are empty only the contact message
        // shows.
        if (TextUtils.isEmpty(contact)) {
            MessageLogger.INSTANCE.show("联系方式不能为空");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            MessageLogger.INSTANCE.show("内容不能为空");
            return;
        }

        // Content is passed first and contact second to submitFeedback, which is the reverse of
        // the order in which they were read.
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().submitFeedback(content, contact), new BaseObserver<BaseBean>(this, false, false) {
            @Override
            public void onNext(Response<BaseBean> t) {
                super.onNext(t);
                // ErrorMsg is toasted whatever the status. Only status 200 finishes the screen, so
                // a rejected submit leaves the typed text in place for another try.
                ToastUtils.show(t.ErrorMsg);
                if (t.Status != 200) return;
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Only passes the error to BaseObserver and keeps the screen open.
                super.onError(e);
            }
        }, 0L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows either the user service agreement or the privacy policy in a WebView. start stores the
 * requested type in the intent extras, and onCreate reads it: 1 loads the agreement and 2 loads
 * the privacy policy. Each loader fetches the document's HTML, wraps it with wrapHtml, loads it
 * into webView and stops the loading layout. Errors are shown on the loading layout, and its
 * reload button sends the request again.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.ProtocolBean;
import com.melrovex.calculator.stall.bean.SecretBean;
import com.melrovex.calculator.stall.customview.refreshLayout.LoadingLayout;
import com.melrovex.calculator.stall.network.Response;

import app.request.RequestHelper;
import app.share.ActivityNavigator;
import app.net.api.BaseObserver;

public class WebTextUI extends BaseActivity {

    public WebView webView;

    public LoadingLayout loadingLayout;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_text_ui);
        // Throws if the activity starts without extras. start always supplies them. With any type
        // other than 1 or 2, no title is set and nothing loads at first.
        int mType = this.getIntent().getExtras().getInt("type");
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitleColour(R.color.bg_262626);
        if (mType == 1) {
            setTitle("用户服务协议");
            // The request starts before webView and loadingLayout are assigned below, and its
            // callbacks use those fields once a response comes back.
            this.loadUserProtocol();
        } else if (mType == 2) {
            setTitle("隐私政策");
            this.loadPrivacyPolicy();
        }
        this.webView = findViewById(R.id.web_introduction);
        this.loadingLayout = findViewById(R.id.loading_frame);
        // After a failed load the reload button asks for the same document again.
        this.loadingLayout.getReloadButton().setOnClickListener(v -> {
            // Any type other than 1 takes the else branch here, so a retry for an unknown type
            // loads the privacy policy.
            loadingLayout.startLoading();
            if (mType == 1) loadUserProtocol(); else loadPrivacyPolicy();
        });
    }

    public void loadUserProtocol() {
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getProtocol(), new BaseObserver<ProtocolBean>(this, true, true) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Transport errors always show the no_network image with a fixed message, whatever
                // the cause.
                WebTextUI.this.loadingLayout.failedLoading(R.mipmap.no_network, "没有网络，请检查你的网络设置");
            }


            @Override
            public void onNext(Response<ProtocolBean> response) {
                super.onNext(response);
                // A non-200 status shows the fail_to_load image with the server's message.
                // Transport errors in onError show no_network instead.
                if (response.Status != 200) {
                    WebTextUI.this.loadingLayout.failedLoading(R.mipmap.fail_to_load, response.ErrorMsg);
                    return;
                }
                // The returned fragment becomes the body of a full page and is loaded with no base
                // URL as UTF-8 HTML.
                String html = response.Result.getProtocol();
                html = WebTextUI.this.wrapHtml(html);
                WebTextUI.this.webView.loadDataWithBaseURL(null, "" + html, "text/html", "utf-8", null);
                WebTextUI.this.loadingLayout.stopLoading();
            }
        }, 0L);
    }

    public void loadPrivacyPolicy() {
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getSecret(), new BaseObserver<SecretBean>(this, true, true) {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                WebTextUI.this.loadingLayout.failedLoading(R.mipmap.no_network, "没有网络，请检查你的网络设置");
            }


            @Override
            public void onNext(Response<SecretBean> response) {
                super.onNext(response);
                // Same status rule as the agreement: any status other than 200 shows fail_to_load
                // with the server's ErrorMsg.
                if (response.Status != 200) {
                    WebTextUI.this.loadingLayout.failedLoading(R.mipmap.fail_to_load, response.ErrorMsg);
                    return;
                }
                // Reads the policy HTML from the result and loads it the same way as the
                // agreement.
                String html = response.Result.getSecret();
                html = WebTextUI.this.wrapHtml(html);
                WebTextUI.this.webView.loadDataWithBaseURL(null, "" + html, "text/html", "utf-8", null);
                WebTextUI.this.loadingLayout.stopLoading();
            }
        }, 0L);
    }

    /**
     * The value of type is stored under "type", which onCreate reads to choose the document.
     */
    public static void start(Context context, int type) {
        // Type goes into a fresh Bundle that ActivityNavigator attaches as the extras.
        Bundle bundle = new Bundle();// 创建Bundle对象
        bundle.putInt("type", type);
        ActivityNavigator.start(context, WebTextUI.class, false, bundle);

    }

    /**
     * Wraps the fragment in a page whose viewport matches the device width and disables zoom, with
     * CSS that keeps images within the page width. The content is inserted as is, without
     * escaping.
     */
    public final String wrapHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>" + content + "</body></html>";
    }
}

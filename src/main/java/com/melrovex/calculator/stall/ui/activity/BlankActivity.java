/*
 * Turns a link intent or a push intent into a URI and relaunches it as an implicit intent, or
 * simply closes. The URI comes from the intent data, or else from the "Push_Url" extra and then
 * the "url" extra. isPush is set whenever the data was absent and extras exist.
 */
package com.melrovex.calculator.stall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrovex.calculator.stall.App;

public class BlankActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        Uri uri = getIntent().getData();
        boolean isPush = false;

        if (uri == null && bundle != null) {
            isPush = true;
            String url = bundle.getString("Push_Url");
            if (TextUtils.isEmpty(url)) {
                url = bundle.getString("url");
            }
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
            }
        }

        if (uri != null) {
            // Forwards only when the app has no open activities; otherwise this screen just
            // finishes.
            if (App.Companion.getApp().getActivityCount() <= 0) {
                Intent intent = new Intent();
                intent.setData(uri);
                intent.putExtra("isPush", isPush);
                startActivity(intent);
            }
            finish();
        } else {
            finish();
        }

    }
}

/*
 * Shows the about screen: the app name, a version row, and three tappable rows for a policy page,
 * an agreement page and an update check. After the layout and title bar are set, initViews finds
 * the views, makes this activity the click listener for all three rows, and asks UpdateChecker
 * whether the stored version code is newer to choose what the version row shows. onClick routes by
 * view id, ignores a tap when isFastDoubleClick reports it for that row, and then opens WebTextUI
 * with a page number or runs an update check.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;

import app.resid.UserInfoModel;
import app.share.ActivityNavigator;
import app.share.ClickUtils;
import app.share.UpdateChecker;

public class AboutMineUI extends BaseActivity implements View.OnClickListener {
    public RelativeLayout updateLayout, policyLayout, agreementLayout;
    public TextView versionText;

    /**
     * Static entry point, so other screens open this one through ActivityNavigator instead of
     * building the intent themselves.
     */
    public static void start(Context context) {
        ActivityNavigator.start(context, AboutMineUI.class, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mine_ui);
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitle("关于我们");
        setTitleColour(R.color.bg_262626);
        // initViews has to come after setContentView, because before the layout is inflated
        // findViewById finds nothing and the setText and setOnClickListener calls would fail.
        initViews();
    }

    public final void initViews() {
        versionText = (TextView) findViewById(R.id.tv_version);

        View versionView = findViewById(R.id.view_version);
        policyLayout = (RelativeLayout) findViewById(R.id.rl_policy);
        updateLayout = (RelativeLayout) findViewById(R.id.rlyGx);
        agreementLayout=(RelativeLayout)findViewById(R.id.rl_agreement);
        TextView appname = (TextView) findViewById(R.id.tv_app_name);
        appname.setText(getString(R.string.app_name));
        agreementLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);

        // A newer stored version code shows the marker view and puts that code in the text.
        // Otherwise the marker is hidden and the installed version name from App is shown.
        if (UpdateChecker.Companion.hasNewVersion(UserInfoModel.getVerCode())) {
            versionView.setVisibility(View.VISIBLE);
            versionText.setText("发现新版本" + UserInfoModel.getVerCode());
        } else {
            versionView.setVisibility(View.GONE);
            versionText.setText(App.Companion.getApp().getVersionName(this));
        }
        updateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_policy:
                // The tap is acted on only when isFastDoubleClick returns false for this row's own
                // id, so each row is checked separately.
                if (!ClickUtils.isFastDoubleClick(R.id.rl_policy)) {
                    // The policy row passes 2 and the agreement row passes 1, and that number is
                    // the only thing that tells the two WebTextUI pages apart.
                    WebTextUI.start(this, 2);
                }
                break;
            case R.id.rl_agreement:
                if (!ClickUtils.isFastDoubleClick(R.id.rl_agreement)){
                    WebTextUI.start(this, 1);
                }
                break;
            case R.id.rlyGx:
                if (!ClickUtils.isFastDoubleClick(R.id.rlyGx)) {
                    // 更新
                    try {
                        // Any exception from building or running the check is caught below and
                        // only printed, so a failed check leaves the screen as it was.
                        new UpdateChecker(this, this).checkUpdate(false,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
    }
}

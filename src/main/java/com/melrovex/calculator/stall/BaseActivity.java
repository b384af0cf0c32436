/*
 * Gives each screen a shared frame and helpers. setContentView wraps the screen's layout in
 * activity_base, so the title bar helpers can find their views only after it has run. Each
 * instance adds itself to App in onCreate. In onDestroy it closes any progress dialog and removes
 * itself from App's activity stack. Permission checks keep one pending callback, which
 * onRequestPermissionsResult answers. showDialog and dismissDialog share a single dialog field.
 */
package com.melrovex.calculator.stall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.message.MessageLogger;
import app.resid.view.BaseNetView;
import app.share.DialogHelper;

/**
 * Base of every screen: a title bar above the screen's own layout, the progress dialog of
 * requests, toasts and runtime permissions. Each screen joins App's activity stack while it lives.
 */
public class BaseActivity extends AppCompatActivity implements BaseNetView {

    /**
     * Maps short names to manifest permission strings. getPermissionName gives the string that
     * checkPermission takes.
     */
    public enum Permission {
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
        EXTRA_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
        MODIFY_AUDIO_SETTINGS(Manifest.permission.MODIFY_AUDIO_SETTINGS),
        ACCESS_NETWORK_STATE(Manifest.permission.ACCESS_NETWORK_STATE),
        FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

        private final String permissionName;

        Permission(String permissionName) {
            this.permissionName = permissionName;
        }

        public String getPermissionName() {
            return permissionName;
        }
    }

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * onRequestPermissionsResult uses this request code to ignore results of requests made
     * elsewhere.
     */
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Only the latest pending callback is held. A second checkPermission with missing permissions,
     * made before the first is answered, replaces it.
     */
    private PermissionCallback permissionCallback;
    /**
     * This is null whenever no progress dialog is held.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.Companion.getApp().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed here so it does not outlive the screen.
        dismissDialog();
        Stack<Activity> stack = App.Companion.getApp().getActivityStack();
        // The stack may be null, and then removal is skipped.
        if (stack != null) {
            stack.remove(this);
        }
        super.onDestroy();
    }

    /**
     * The screen's layout goes below the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        ViewGroup container = root.findViewById(R.id.layContainer);
        // attachToRoot is true, so the screen's layout goes straight into layContainer and gets
        // its layout params from it.
        LayoutInflater.from(this).inflate(layoutResID, container, true);
        super.setContentView(root);
        // This is set after super.setContentView because toolbar_back can only be found once root
        // is attached. The back button always finishes the screen.
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
    }

    /**
     * The title bar takes the colour; its title and back arrow turn white on a dark one.
     */
    public void setTitleTheme(int colorRes) {
        // colorRes is a resource id, not a colour value, and is resolved here first.
        int color = getResources().getColor(colorRes);
        findViewById(R.id.titleView).setBackgroundColor(color);
        // A luminance below 0.5 counts as dark. Black (luminance 0) turns the title and arrow
        // white, while white (luminance 1) leaves them as they are; nothing is reset to a dark
        // colour.
        if (Color.luminance(color) < 0.5f) {
            ((TextView) findViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);
            ((ImageView) findViewById(R.id.toolbar_back)).setColorFilter(Color.WHITE);
        }
    }

    public void setbackImg(int imageRes) {
        ((ImageView) findViewById(R.id.toolbar_back)).setImageResource(imageRes);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The null check means a call made before setContentView has placed the title bar only
        // sets the activity title.
        TextView titleText = findViewById(R.id.toolbar_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleColour(int colorRes) {
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Shows the right-hand text button. colorRes is a resource id, as in setTitleColour. Nothing
     * in this class hides the button again.
     */
    public void setRightTitle(String text, View.OnClickListener listener, int colorRes) {
        TextView rightTitle = findViewById(R.id.txtRightTitle);
        rightTitle.setText(text);
        rightTitle.setTextColor(getResources().getColor(colorRes));
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(listener);
    }

    /**
     * Takes the title bar out, for screens that have none or bring their own.
     */
    public void hideTitleBar() {
        // The bar is removed from its parent rather than hidden. Later lookups of titleView then
        // return null, so setTitleTheme, and a second call to this method, need it still in place.
        View titleBar = findViewById(R.id.titleView);
        ((ViewGroup) titleBar.getParent()).removeView(titleBar);
    }

    /**
     * For screens that draw their own title bar over their own background.
     */
    public void transparentBgEnable() {
        hideTitleBar();
    }

    public void toast(String msg) {
        MessageLogger.INSTANCE.show(msg);
    }

    /**
     * Returns the activity itself, so BaseNetView callers get a Context tied to this screen.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Reports onGranted once every permission is held, asking the user for those missing.
     */
    public void checkPermission(String[] permissions, PermissionCallback callback) {
        // An empty array has nothing missing, so onGranted runs at once.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else {
            // Only the missing permissions are requested. For example, asking for two with one
            // already held requests just one. The callback waits for onRequestPermissionsResult.
            permissionCallback = callback;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no pending callback, are left to super alone.
        // The callback is not cleared after use.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        // Any denial returns silently, since there is no denied callback. An empty grantResults
        // contains no denial, so it reaches onGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionCallback.onGranted();
    }

    @Override
    public void showDialog(String msg) {
        // Any previous dialog is closed first, so at most one progress dialog is held.
        dismissDialog();
        progressDialog = DialogHelper.INSTANCE.createProgressDialog(this, msg);
        progressDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even if the dialog was not showing, so a stale dialog is never
        // kept.
        progressDialog = null;
    }
}

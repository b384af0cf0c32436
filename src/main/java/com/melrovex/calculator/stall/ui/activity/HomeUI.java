/*
 * Main screen with two tabs in a non-swipeable CustomViewPager, switched from a
 * BottomNavigationView. The navigation listener and the pager listener each reset both icons to
 * unselected and then set the selected icon on the chosen item, so the two views stay in step
 * whichever one changes the page. onCreate builds the tabs and opens the page given by the
 * AppConstant.extraKey extra. It also wires the record button, checks for updates and passes any
 * incoming link URI to WebSchemeRedirect; onNewIntent repeats the link step. View lookups go
 * through findCachedView, which memoizes findViewById by id.
 */
package com.melrovex.calculator.stall.ui.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.WebSchemeRedirect;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.ui.activity.Audio.AudioProductionActivity;
import com.melrovex.calculator.stall.util.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import app.message.MessageLogger;
import app.resid.AnalyticsEvent;
import app.resid.AppConstant;
import app.resid.ViewIds;
import app.share.ActivityNavigator;
import app.share.ClickUtils;
import app.share.UpdateChecker;
import app.statusbar.StatusBarHelper;
import app.ui.mine.MineFragment;
import app.ui.mine.TemplateListFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public final class HomeUI extends BaseActivity {

    /**
     * Time of the last back press that showed the exit hint.
     */
    public long lastBackPressTime;
    /**
     * Tab order: index 0 is TemplateListFragment and index 1 is MineFragment, matching the menu
     * item positions.
     */
    public ArrayList<Fragment> fragments = new ArrayList();// select_nav_bottom fragment

    /**
     * Switches without the slide animation; with two fragments the valid pages are 0 and 1.
     */
    public final void setPage(int page) {
        CustomViewPager viewPager = (CustomViewPager) findCachedView(ViewIds.viewpager);
        viewPager.setCurrentItem(page, false);
    }

    public final void showIndex() {
        setPage(0);
    }

    public final void showMine() {
        setPage(1);
    }

    /**
     * Tells the tabs that the login state changed.
     */
    public final void refresh() {
        EventBus.getDefault().post(CmdEvent.LOGIN);
    }


    public final void initNavigation() {

        BottomNavigationView navigation = (BottomNavigationView) findCachedView(ViewIds.navigation);

        // A null tint list lets the mipmap icons keep their own colors instead of being tinted.
        navigation.setItemIconTintList(null);
        ((BottomNavigationView) findCachedView(ViewIds.navigation)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item) {

                // Both icons go back to unselected first, then only the tapped item gets its
                // selected icon.
                resetNavIcons();

                switch (item.getItemId()) {
                    case R.id.navigation_0:
                        ((CustomViewPager) findCachedView(ViewIds.viewpager)).setCurrentItem(0, false);
                        item.setIcon(R.mipmap.bottom_0_selected);
                        return true;
                    case R.id.navigation_1:
                        ((CustomViewPager) findCachedView(ViewIds.viewpager)).setCurrentItem(1, false);
                        item.setIcon(R.mipmap.bottom_1_selected);
                        return true;

                    // Returning false leaves any other menu item unselected.
                    default:
                        return false;
                }

            }
        });
        ArrayList<Fragment> fragments = new ArrayList();
        fragments.add(new TemplateListFragment());
        fragments.add(new MineFragment());
        this.fragments = fragments;
        ((CustomViewPager) findCachedView(ViewIds.viewpager)).setSlidingEnable(false);
        ((CustomViewPager) findCachedView(ViewIds.viewpager)).setAdapter(new FragmentAdapter(this.getSupportFragmentManager(), this.fragments));
        ((CustomViewPager) findCachedView(ViewIds.viewpager)).setOffscreenPageLimit(3);
        ((CustomViewPager) findCachedView(ViewIds.viewpager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Also fires when code changes the page, for example setPage from onCreate, so the
            // bottom menu follows the pager. menu.getItem(position) relies on the menu order
            // matching the page order.
            @Override
            public void onPageSelected(int position) {
                resetNavIcons();
                BottomNavigationView navigationView = (BottomNavigationView) HomeUI.this.findCachedView(ViewIds.navigation);
                Menu menu = navigationView.getMenu();
                MenuItem menuItem = menu.getItem(position);
                menuItem.setChecked(true);
                switch (menuItem.getItemId()) {
                    case R.id.navigation_0:
                        menu.getItem(position).setIcon(R.mipmap.bottom_0_selected);
                        break;
                    case R.id.navigation_1:
                        menu.getItem(position).setIcon(R.mipmap.bottom_1_selected);
                        break;

                }

            }


        });
        // Runs after the fragments list is filled, because refreshRecordingFragment scans it.
        this.refreshRecordingFragment();
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms are 1500 apart, so the second kills the app.
        // Presses at 10000 ms and 12500 ms are 2500 apart, so the hint shows again and the timer
        // restarts.
        if (now - this.lastBackPressTime > 2000L) {
            MessageLogger.INSTANCE.show("再按一次退出程序");
            this.lastBackPressTime = now;
        } else {
            App.Companion.getApp().killApp();
        }

    }

    /**
     * Serves pages straight from the given list, with getCount equal to its size.
     */
    public final class FragmentAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList;

        @Override
        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
            // Only the shown tab is resumed, so leaving a tab pauses it.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // The unchecked cast stores the wildcard list as List<Fragment>; the adapter only
            // reads from it.
            this.fragmentList = (List<Fragment>) fragmentList;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_home_ui);
        hideTitleBar();
        this.setStatusBar(null);
        this.initNavigation();
        // Without the extra, the first tab (page 0) is shown.
        setPage(getIntent().getIntExtra(AppConstant.extraKey, 0));


        ((LinearLayout) findCachedView(ViewIds.layAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // isFastDoubleClick, keyed on this view id, filters repeat taps before the event
                // is logged and the recording screen opens.
                if (!ClickUtils.isFastDoubleClick(R.id.layAdd)) {
                    MobclickAgent.onEvent(HomeUI.this, AnalyticsEvent.Recording_voice.getEventId());
                    AudioProductionActivity.Companion.start(HomeUI.this, null);
                }
            }
        });

        (new UpdateChecker(this, this)).checkUpdate(false, false);
        // Handles a link carried by the launching intent; onNewIntent covers links that reach an
        // instance that already exists.
        openLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openLink(intent);
    }

    /**
     * A link into the app (SCHEME://app/..., see the manifest) that started or reached this screen.
     */
    public final void openLink(Intent intent) {
        // Intents without data, such as a plain start through Launcher, are ignored.
        if (intent.getData() != null) {
            WebSchemeRedirect.Companion.handleUri(this, intent.getData(), intent.getExtras(), true, true, false, R.color.white);
        }
    }


    public final void resetNavIcons() {
        BottomNavigationView navigation = (BottomNavigationView) this.findCachedView(ViewIds.navigation);
        Menu menu = navigation.getMenu();
        menu.findItem(R.id.navigation_0).setIcon(R.mipmap.bottom_0_unselected);
        menu.findItem(R.id.navigation_1).setIcon(R.mipmap.bottom_1_unselected);

    }

    /**
     * Passes the index of the TemplateListFragment tab (0 with the current list) to
     * App.returnToHome; refreshDraftFragment does the same for the MineFragment tab (index 1).
     */
    public final void refreshRecordingFragment() {

        int fragmentCount =  fragments.size();
        for (int i = 0; i < fragmentCount; i++) {
            if (this.fragments.get(i) instanceof TemplateListFragment) {
                App.Companion.getApp().returnToHome(i, null);
            }
        }
    }

    public final void refreshDraftFragment() {
        int fragmentCount =  this.fragments.size();

        for (int i = 0; i < fragmentCount; i++) {
            if (this.fragments.get(i) instanceof MineFragment) {
                App.Companion.getApp().returnToHome(i, null);
            }
        }

    }

    public final void setStatusBar(View view) {
        StatusBarHelper.setTranslucent(this, 0, view);
        StatusBarHelper.setLightMode(this);
    }


    public HashMap viewCache;

    /**
     * The first lookup of an id calls findViewById and stores the result, and later lookups reuse
     * it. A null result is stored too, so that id is searched again on the next lookup.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    /**
     * Stateless helper exposed through the static launcher field, so callers write
     * HomeUI.launcher.start(context).
     */
    public static final class Launcher {

        public final void start(Context context) {
            ActivityNavigator.start(context, HomeUI.class, false, null);
        }

        public Launcher() {
        }
    }


    public static final Launcher launcher = new Launcher();

}

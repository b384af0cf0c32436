/*
 * Robolectric tests of the launch path: from WelcomeActvity to a single HomeUI with a device
 * token, the update dialog that stops the start when the server's versions are raised, the return
 * to the launch screen after a refused token, and the bottom navigation moving the ViewPager.
 * setUp prepares AppDriver's server and grants the start permissions. tearDown sets the versions
 * back to "1" and "1", so that one test's raised versions are not seen by the next.
 */
package com.melrovex.calculator.stall.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resid.UserInfoModel;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() {
        AppDriver.server();
        AppDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        AppDriver.server().setVersions("1", "1");
    }

    private Activity launch() {
        // setup() runs create, start and resume, and visible() attaches the window so that views
        // can be clicked.
        return Robolectric.buildActivity(WelcomeActvity.class).setup().visible().get();
    }

    @Test
    public void startReachesHomeOnceWithADeviceToken() {
        Activity welcome = launch();
        Activity[] home = {null};
        // The assignment inside the condition keeps the first activity that followNextActivity
        // returns.
        assertTrue(AppDriver.runUntil(() -> (home[0] = AppDriver.followNextActivity()) != null, 20000));
        assertTrue(home[0] instanceof HomeUI);
        assertTrue(welcome.isFinishing());
        // a screen opens over HomeUI and closes again
        AppDriver.followed.pause().stop().restart().resume();
        // HomeUI must come back to RESUMED after the screen over it closes.
        assertEquals(Lifecycle.State.RESUMED, ((HomeUI) home[0]).getLifecycle().getCurrentState());
        assertFalse(UserInfoModel.getToken().isEmpty());
        assertFalse(UserInfoModel.getDeviceId().isEmpty());
        // After 3 more seconds, no second HomeUI may have been started.
        AppDriver.runUntil(() -> false, 3000);
        assertNull("HomeUI opens once", AppDriver.followNextActivity());
    }

    @Test
    public void aStartConfigAboveTheAppsVersionStopsAtTheUpdateDialog() {
        AppDriver.server().setVersions("3", "2");
        launch();
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the second value given to setVersions.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        AppDriver.runUntil(() -> false, 3000);
        // No activity is started, so the start stays on the dialog.
        assertNull(AppDriver.followNextActivity());
    }

    @Test
    public void aRefusedTokenLeadsBackToTheLaunchScreen() {
        // The server refuses this token, and the saved login state is set to true so that HomeUI
        // uses it.
        UserInfoModel.saveAccessToken("tok-refused");
        UserInfoModel.setLoginState(true);
        Robolectric.buildActivity(HomeUI.class).setup().visible();
        Activity[] next = {null};
        assertTrue(AppDriver.runUntil(() -> (next[0] = AppDriver.followNextActivity()) != null, 10000));
        assertTrue(next[0] instanceof WelcomeActvity);
        // Login state is cleared on the way back to the launch screen.
        assertFalse(UserInfoModel.isLogin());
    }

    @Test
    public void theBottomNavigationSwitchesTheTabs() {
        HomeUI home = Robolectric.buildActivity(HomeUI.class).setup().visible().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertNotNull(home.getSupportFragmentManager().getFragments());
        navigation.setSelectedItemId(R.id.navigation_1);
        assertEquals(1, pager.getCurrentItem());
        navigation.setSelectedItemId(R.id.navigation_0);
        assertEquals(0, pager.getCurrentItem());
        // Drops the start requests that HomeUI queued during this test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}

/*
 * Checks under Robolectric that the test's application object is the one App exposes, that the
 * channel falls back to its default, and that each of App's three base URLs is a configured host
 * joined to an API version with a trailing slash, read back by reflection.
 */
package com.melrovex.calculator.stall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.resid.AppConstant;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Reads a private String field of App by name; it throws NoSuchFieldException if no such field
     * exists and ClassCastException if the field holds something other than a String.
     */
    private static String field(App app, String name) throws Exception {
        Field field = App.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(app);
    }

    @Test
    public void appStartsWithItsServicesOnTheConfiguredServers() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.Companion.getApp());
        // The package holds no META-INF/channel_* entry.
        assertEquals("default", AppConstant.channel);
        assertEquals(AppConstant.ApiConfig.BASE_URL + "/" + AppConstant.ApiConfig.API_VERSION + "/", field(app, "baseUrl"));
        assertEquals(AppConstant.ApiConfig.LOGIN_BASE_URL + "/" + AppConstant.ApiConfig.LOGIN_API_VERSION + "/", field(app, "loginBaseUrl"));
        // The file URL is expected to pair File_BASE_URL with LOGIN_API_VERSION, so this assertion
        // pins that pairing.
        assertEquals(AppConstant.ApiConfig.File_BASE_URL + "/" + AppConstant.ApiConfig.LOGIN_API_VERSION + "/", field(app, "fileBaseUrl"));
        assertNotNull(App.Companion.getXtmService());
        assertNotNull(App.Companion.getXtmLoginService());
        assertNotNull(App.Companion.getXtmFileService());
    }
}

package com.melrovex.calculator.stall;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resid.AppConstant;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStarts() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("default", AppConstant.channel);
        assertEquals(app, App.Companion.getApp());
    }
}

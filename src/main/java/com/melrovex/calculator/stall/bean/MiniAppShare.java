package com.melrovex.calculator.stall.bean;

/**
 * What a WeChat mini program share needs: the fallback web page, the mini program's user name
 * (appId) and the page path inside it.
 */
public class MiniAppShare {

    public String webUrl;
    public String appId;
    public String pageUrl;

    public String getWebUrl() {
        return webUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}

package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * Ads of one category tag (e.g. the home banner). A null or empty list hides the banner.
 */
public class AdInfoRet {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One slide: the image shown and the address opened on a click.
     */
    public static class ListBean {

        public String imgUrl;
        public String jumpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}

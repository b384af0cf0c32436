package com.melrovex.calculator.stall.bean;

/**
 * The announcer and background music a new work starts with. Either may be null.
 */
public class AudioDefaultBean {

    public AnnouncerListBean.DataBean default_announcer_info;
    public BgMusicBean.DataBean default_bgm_info;

    public AnnouncerListBean.DataBean getDefault_announcer_info() {
        return default_announcer_info;
    }

    public BgMusicBean.DataBean getDefault_bgm_info() {
        return default_bgm_info;
    }
}

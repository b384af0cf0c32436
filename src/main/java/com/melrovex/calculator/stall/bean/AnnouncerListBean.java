package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * One page of announcers. count is stored apart from data, so it need not match data.size(), and
 * data stays null until set.
 */
public class AnnouncerListBean {

    public int count;
    public List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One announcer (voice). IDs are strings; compare them with equals().
     */
    public static class DataBean {

        public String id;
        public String name;
        public String describe;
        public String head_img;
        /**
         * The speech engine's speaker id, passed on as text.
         */
        public String speaker_id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getSpeaker_id() {
            return speaker_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * One page of background music. count is stored apart from data, so it need not match
 * data.size(), and data stays null until set.
 */
public class BgMusicBean {

    public int count;
    public List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One track. An empty DataBean (all null) stands for "no background music".
     */
    public static class DataBean {

        public String id;
        public String title;
        public String play_url;
        public String source_url;
        /**
         * Whether the row is playing; list state, not sent by the server. Kotlin callers use the
         * field as .play, Java callers isPlay()/setPlay().
         */
        public boolean play = false;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getSource_url() {
            return source_url;
        }

        public boolean isPlay() {
            return play;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}

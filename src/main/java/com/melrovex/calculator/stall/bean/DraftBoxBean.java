package com.melrovex.calculator.stall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's works or drafts. count is stored apart from data, so it need not match
 * data.size(), and data stays null until set.
 */
public class DraftBoxBean {

    public int count;
    public List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One work. Serializable without a declared serialVersionUID (it travels in Intents under
     * "data"), so changing the field list changes the computed UID.
     */
    public static class DataBean implements Serializable {

        /**
         * IDs are strings; compare them with equals().
         */
        public String id;
        public String user_id;
        public String title;
        public String announcer_id;
        public String bgm_id;
        public String words;
        public int words_num;
        /**
         * need_money is in hundredths of a yuan.
         */
        public int need_coins;
        public int need_money;
        public String source_url;
        public String status;
        public String create_time;
        public String update_time;
        public String announcer_name;
        public String announcer_head_img;
        public String announcer_speaker_id;
        public String bgm_title;
        public String bgm_play_url;
        /**
         * The fields below are local state, not sent by the server. category is 1 for a finished
         * work and 0 for a draft; isExpand opens the row's action panel; localPath and
         * destination_file_path are where an exported copy lies on the device (null until set).
         */
        public int category;
        public boolean isExpand = false;
        public String localPath;
        public String destination_file_path;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAnnouncer_id() {
            return announcer_id;
        }

        public String getBgm_id() {
            return bgm_id;
        }

        public String getWords() {
            return words;
        }

        public int getWords_num() {
            return words_num;
        }

        public int getNeed_coins() {
            return need_coins;
        }

        public int getNeed_money() {
            return need_money;
        }

        public String getSource_url() {
            return source_url;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getAnnouncer_name() {
            return announcer_name;
        }

        public String getAnnouncer_head_img() {
            return announcer_head_img;
        }

        public String getAnnouncer_speaker_id() {
            return announcer_speaker_id;
        }

        public String getBgm_title() {
            return bgm_title;
        }

        public String getBgm_play_url() {
            return bgm_play_url;
        }

        public int getCategory() {
            return category;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getDestination_file_path() {
            return destination_file_path;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }
    }
}

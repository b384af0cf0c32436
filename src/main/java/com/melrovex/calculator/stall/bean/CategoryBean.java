package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * One page of categories. count is stored apart from data, so it need not match data.size(), and
 * data stays null until set.
 */
public class CategoryBean {

    public int count;
    public List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * IDs are strings; compare them with equals().
         */
        public String id;
        public String title;
        /**
         * List state, not sent by the server. Kotlin callers reach it both as .selected (the
         * field) and as .isSelected (isSelected()/setSelected()).
         */
        public boolean selected = false;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

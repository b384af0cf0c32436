package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * One page of articles (texts to dub). count is stored apart from data, so it need not match
 * data.size(), and data stays null until set.
 */
public class ArticleListBean {

    public int count;
    public List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        public String title;
        public String content;
        /**
         * List state kept on the item, not sent by the server: both start false. The accessors
         * are isSelected()/setSelected() and isExpand()/setExpand().
         */
        public boolean isSelected = false;
        public boolean isExpand = false;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }
    }
}

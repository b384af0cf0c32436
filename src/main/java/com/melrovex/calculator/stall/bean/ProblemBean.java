package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * The help center's questions; list stays null until set.
 */
public class ProblemBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One question: content is HTML.
     */
    public static class ListBean {

        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}

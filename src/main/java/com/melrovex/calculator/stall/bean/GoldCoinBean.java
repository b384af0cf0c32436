package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * One page of coin income records. total is stored apart from list, so it need not equal
 * list.size(), and list stays null until set.
 */
public class GoldCoinBean {

    public int total;
    public List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * Coins received, shown as "+count".
         */
        public int count;
        public String createTime;
        public String typeName;
        /**
         * A code kept as text: "100" watching a video, "101" top-up, others dubbing payment.
         */
        public String type;

        public int getCount() {
            return count;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getType() {
            return type;
        }
    }
}

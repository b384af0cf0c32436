package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * The coin-earning tasks of today and the user's balance.
 */
public class CoinTaskBean {

    public int totalCoin;
    public List<ListBean> list;

    public int getTotalCoin() {
        return totalCoin;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One task. It can be done again while currentLimit is below limit.
     */
    public static class ListBean {

        /**
         * Sent as relationId to addCoinOrder; compare with equals().
         */
        public String id;
        public String name;
        public String notes;
        public String minImg;
        public int limit;
        public int currentLimit;
        /**
         * Sent as the coin order's type, as text.
         */
        public int coinTypeId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNotes() {
            return notes;
        }

        public String getMinImg() {
            return minImg;
        }

        public int getLimit() {
            return limit;
        }

        public int getCurrentLimit() {
            return currentLimit;
        }

        public int getCoinTypeId() {
            return coinTypeId;
        }
    }
}

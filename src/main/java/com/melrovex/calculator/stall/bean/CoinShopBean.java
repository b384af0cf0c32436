package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * The coin packages on sale and the user's current balance.
 */
public class CoinShopBean {

    public int totalCoin;
    public List<CoinListBean> coin_list;

    public int getTotalCoin() {
        return totalCoin;
    }

    public List<CoinListBean> getCoin_list() {
        return coin_list;
    }

    public static class CoinListBean {

        /**
         * Sent as item_id to createWxPay; compare with equals().
         */
        public String id;
        /**
         * amount (the price) and coin (what the package gives) are shown as text as they come.
         */
        public String amount;
        public String coin;
        /**
         * Whether the package is the selected one; list state, not sent by the server.
         */
        public boolean click = false;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getCoin() {
            return coin;
        }

        public boolean getClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}

/*
 * Holds a list of order records, each a ListBean, plus a total count. All fields are public, so
 * direct access and the getters and setters reach the same state.
 */
package com.melrovex.calculator.stall.bean;

import java.util.List;

public class OrderByTypeBean {

    /**
     * Set on its own and never taken from list's size, so a total of 5 next to a 2-entry list is
     * kept as given.
     */
    public int total;
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {

        /**
         * amount and coin are text, not numbers, so any arithmetic must parse them first. id is
         * the only int field here.
         */
        public String amount;
        public String coin;
        public int id;
        public String pay_time;

        public String getAmount() {
            return amount;
        }

        public String getCoin() {
            return coin;
        }

        public int getId() {
            return id;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }
    }
}

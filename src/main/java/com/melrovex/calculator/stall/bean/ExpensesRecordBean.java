package com.melrovex.calculator.stall.bean;

import java.util.List;

/**
 * One page of spending records. total is stored apart from list, so it need not equal
 * list.size(), and list stays null until set.
 */
public class ExpensesRecordBean {

    public int total;
    public List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        public String title;
        public String pay_time;
        /**
         * 3 means paid in coins; any other value means paid in money.
         */
        public int pay_type;
        /**
         * Shown as text as it comes, followed by the unit.
         */
        public String payment;

        public String getTitle() {
            return title;
        }

        public String getPay_time() {
            return pay_time;
        }

        public int getPay_type() {
            return pay_type;
        }

        public String getPayment() {
            return payment;
        }
    }
}

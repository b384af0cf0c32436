/*
 * Groups three counts that travel together: drafts, productions and user coins. All are ints that
 * read 0 until set, and they are stored as given with no range check.
 */
package com.melrovex.calculator.stall.bean;

public class ProduceInfoBean {

    public int draft_num;
    public int produce_num;
    public int user_coin;

    public int getDraft_num() {
        return draft_num;
    }

    public int getProduce_num() {
        return produce_num;
    }

    public int getUser_coin() {
        return user_coin;
    }

    public void setDraft_num(int draft_num) {
        this.draft_num = draft_num;
    }

    public void setProduce_num(int produce_num) {
        this.produce_num = produce_num;
    }

    public void setUser_coin(int user_coin) {
        this.user_coin = user_coin;
    }
}

/*
 * Wraps a reply made of three parts: res as a boolean outcome, msg as text, and data as a
 * UserProduceBean. data stays null until set, so check it before use.
 */
package com.melrovex.calculator.stall.bean;

public class UpdateUserBean {

    public String msg;
    public UserProduceBean data;
    public boolean res;

    public String getMsg() {
        return msg;
    }

    public UserProduceBean getData() {
        return data;
    }

    public boolean isRes() {
        return res;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(UserProduceBean data) {
        this.data = data;
    }

    public void setRes(boolean res) {
        this.res = res;
    }

}

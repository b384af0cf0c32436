package com.melrovex.calculator.stall.bean;

/**
 * One dictionary entry looked up by key (e.g. the customer service WeChat id); value is null
 * until set.
 */
public class ShareConfigBean {

    public String value;

    public String getValue() {
        return value;
    }
}

package com.melrovex.calculator.stall.bean;

/**
 * Synthesis chances: chance_num left, out of limit_num.
 */
public class NumberSynthBean {

    public int chance_num;
    public int limit_num;

    public int getChance_num() {
        return chance_num;
    }

    public int getLimit_num() {
        return limit_num;
    }
}

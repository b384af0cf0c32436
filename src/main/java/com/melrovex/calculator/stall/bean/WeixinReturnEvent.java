/*
 * Carries one int return code as an event, and it reads 0 until set.
 */
package com.melrovex.calculator.stall.bean;

public class WeixinReturnEvent {
    public int returnCode;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}

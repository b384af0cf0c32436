/*
 * Carries one WeChat SendAuth.Resp as an event object, and resp stays null until set.
 */
package com.melrovex.calculator.stall.bean;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeixinLoginReturnEvent {
    public SendAuth.Resp resp;

    public SendAuth.Resp getResp() {
        return resp;
    }

    public void setResp(SendAuth.Resp resp) {
        this.resp = resp;
    }
}

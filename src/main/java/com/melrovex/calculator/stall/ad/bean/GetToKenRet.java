package com.melrovex.calculator.stall.ad.bean;

/**
 * Token returned by the login API, by device id or by WeChat code. Null until set.
 */
public class GetToKenRet {

    public String access_token;

    public String getAccess_token() {
        return access_token;
    }
}

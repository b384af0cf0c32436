/*
 * Generic envelope for a server reply: a status code, the server time, a typed Result payload, an
 * error message, a success flag, and isCache, which starts as false.
 */
package com.melrovex.calculator.stall.network;

import com.melrovex.calculator.stall.NoProguard;

public class Response<T> implements NoProguard {

    public int Status;
    public long ServerTime;
    public T Result;
    public String ErrorMsg;
    public Boolean success;
    public Boolean isCache = false;

    @Override
    public String toString() {
        return "Response{" +
                "Status=" + Status +
                ", ServerTime=" + ServerTime +
                ", Result=" + Result +
                ", errmsg='" + ErrorMsg + '\'' +
                ", success=" + success +
                ", isCache=" + isCache +
                '}';
    }
}

/*
 * Wraps a single protocol text, which stays null until setProtocol or a direct assignment sets it.
 */
package com.melrovex.calculator.stall.bean;

public class ProtocolBean {

    public String protocol;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}

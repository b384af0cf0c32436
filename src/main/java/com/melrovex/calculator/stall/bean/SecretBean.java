package com.melrovex.calculator.stall.bean;

/**
 * Holds the privacy policy as HTML; null until set.
 */
public class SecretBean {

    public String secret;

    public String getSecret() {
        return secret;
    }
}

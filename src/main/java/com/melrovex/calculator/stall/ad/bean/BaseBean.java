package com.melrovex.calculator.stall.ad.bean;

/**
 * Result of the simple POSTs (coin order, coin payment, feedback). Callers read only the
 * Response's Status and ErrorMsg, so this holds no fields and any JSON object (or null) parses.
 */
public class BaseBean {
}

package com.melrovex.calculator.stall.ad.bean;

/**
 * Commands posted on EventBus. Subscribers take a CmdEvent and compare it with ==.
 */
public enum CmdEvent {
    /** The user has logged in. */
    LOGIN,
    /** The coin balance changed; screens that show it reload it. */
    REFRESH_COIN,
    /** WeChat Pay finished successfully. */
    WX_PLAY,
    /** WeChat Pay was cancelled by the user. */
    WAIVE_PLAY,
    /** WeChat login was cancelled. */
    WX_LOGIN_CANCEL,
    /** Speech synthesis failed. */
    SYNTH_ERROR
}

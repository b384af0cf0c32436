// Stand-in for the Baidu speech synthesis SDK (not served): engine mode. The stand-in synthesizes
// locally in every mode.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    OFFLINE,
    MIX
}

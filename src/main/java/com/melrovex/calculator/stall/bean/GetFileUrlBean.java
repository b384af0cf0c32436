package com.melrovex.calculator.stall.bean;

/**
 * Reply to an upload: audio is the URL of the mixed audio file.
 */
public class GetFileUrlBean {

    public String audio;

    public String getAudio() {
        return audio;
    }
}

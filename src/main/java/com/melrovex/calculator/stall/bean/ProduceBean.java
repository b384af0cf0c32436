/*
 * Carries one production record as a mutable set of text fields plus a boolean flag and an int,
 * with a getter and setter for each and a toString that prints them all. It implements
 * Serializable and every field is a String, int or boolean, so a whole instance can go through
 * Java serialization as is. Nothing checks or links the fields, and each setter stores its
 * argument unchanged, null included.
 */
package com.melrovex.calculator.stall.bean;

import java.io.Serializable;

public class ProduceBean implements Serializable {

    public String announcer_id;
    public String bgm_id;
    public String words;
    public String title;
    public String bgm_url;
    public String id;
    public String announcer_name;
    public String bgm_title;
    public String source_url;
    /**
     * Starts false on every new instance. Because it is public, code can change it directly as
     * well as through setModify.
     */
    public boolean isModify = false;
    public String status;
    public String announcer_imgurl;
    /**
     * A primitive int, so it reads 0 until set, while the String fields read null.
     */
    public int pcmTime;
    public String announcer_speaker_id;

    public String getAnnouncer_id() {
        return announcer_id;
    }

    public String getAnnouncer_imgurl() {
        return announcer_imgurl;
    }

    public String getAnnouncer_name() {
        return announcer_name;
    }

    public String getAnnouncer_speaker_id() {
        return announcer_speaker_id;
    }

    public String getBgm_id() {
        return bgm_id;
    }

    public String getBgm_title() {
        return bgm_title;
    }

    public String getBgm_url() {
        return bgm_url;
    }

    public String getId() {
        return id;
    }

    public int getPcmTime() {
        return pcmTime;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getWords() {
        return words;
    }

    /**
     * The getter shares the name isModify with the field, and Java keeps methods and fields apart,
     * so both resolve.
     */
    public boolean isModify() {
        return isModify;
    }

    public void setAnnouncer_id(String announcer_id) {
        this.announcer_id = announcer_id;
    }

    public void setAnnouncer_imgurl(String announcer_imgurl) {
        this.announcer_imgurl = announcer_imgurl;
    }

    public void setAnnouncer_name(String announcer_name) {
        this.announcer_name = announcer_name;
    }

    public void setAnnouncer_speaker_id(String announcer_speaker_id) {
        this.announcer_speaker_id = announcer_speaker_id;
    }

    public void setBgm_id(String bgm_id) {
        this.bgm_id = bgm_id;
    }

    public void setBgm_title(String bgm_title) {
        this.bgm_title = bgm_title;
    }

    public void setBgm_url(String bgm_url) {
        this.bgm_url = bgm_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The parameter is named modify, not isModify, so the plain assignment reaches the field
     * without this.
     */
    public void setModify(boolean modify) {
        isModify = modify;
    }

    public void setPcmTime(int pcmTime) {
        this.pcmTime = pcmTime;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWords(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        // Builds a one-line dump in declaration order, putting String fields in single quotes and
        // leaving isModify and pcmTime unquoted. A null String prints as the text null inside the
        // quotes, for example words='null'.
        return "ProduceBean{" +
                "announcer_id='" + announcer_id + '\'' +
                ", bgm_id='" + bgm_id + '\'' +
                ", words='" + words + '\'' +
                ", title='" + title + '\'' +
                ", bgm_url='" + bgm_url + '\'' +
                ", id='" + id + '\'' +
                ", announcer_name='" + announcer_name + '\'' +
                ", bgm_title='" + bgm_title + '\'' +
                ", source_url='" + source_url + '\'' +
                ", isModify=" + isModify +
                ", status='" + status + '\'' +
                ", announcer_imgurl='" + announcer_imgurl + '\'' +
                ", pcmTime=" + pcmTime +
                ", announcer_speaker_id='" + announcer_speaker_id + '\'' +
                '}';
    }
}

/*
 * Describes one user production with a getter and setter for each field. It holds ids, a title,
 * words, a word count, coin and money amounts, a source URL and timestamps. It implements
 * Serializable and holds only Strings and ints, so instances can pass through Java serialization
 * whole. No setter validates or derives anything.
 */
package com.melrovex.calculator.stall.bean;

import java.io.Serializable;

public class UserProduceBean implements Serializable {

    public String id;
    public String user_id;
    public String title;
    public String announcer_id;
    public String bgm_id;
    public String words;
    /**
     * Stored apart from words and never recomputed, so after setWords the count keeps its old
     * value unless setWords_num is also called.
     */
    public int words_num;
    /**
     * need_coins and need_money are plain ints with no unit conversion or sign check. Negative
     * values are kept as given, and both read 0 until set.
     */
    public int need_coins;
    public int need_money;
    public String source_url;
    /**
     * Timestamps are kept as text exactly as supplied, with no parsing.
     */
    public String create_time;
    public String update_time;
    public String announcer_name;

    public String getAnnouncer_id() {
        return announcer_id;
    }

    public String getAnnouncer_name() {
        return announcer_name;
    }

    public String getBgm_id() {
        return bgm_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public int getNeed_coins() {
        return need_coins;
    }

    public int getNeed_money() {
        return need_money;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWords() {
        return words;
    }

    public int getWords_num() {
        return words_num;
    }

    public void setAnnouncer_id(String announcer_id) {
        this.announcer_id = announcer_id;
    }

    public void setAnnouncer_name(String announcer_name) {
        this.announcer_name = announcer_name;
    }

    public void setBgm_id(String bgm_id) {
        this.bgm_id = bgm_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeed_coins(int need_coins) {
        this.need_coins = need_coins;
    }

    public void setNeed_money(int need_money) {
        this.need_money = need_money;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setWords_num(int words_num) {
        this.words_num = words_num;
    }


}

package com.melrovex.calculator.stall.ad.bean;

/**
 * The signed-in user as the login API returns it; UserInfoModel.saveUserInfo keeps it.
 */
public class UserInfoRet {

    /**
     * IDs are strings; compare them with equals().
     */
    public String user_id;
    public String nickname;
    /**
     * URL of the head image, shown through SimpleDraweeView.setImageURI.
     */
    public String head_img;
    /**
     * An int, so a missing value reads as 0.
     */
    public int user_coin;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getUser_coin() {
        return user_coin;
    }
}

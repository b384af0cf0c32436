/*
 * Models a start-up reply with four parts: a DeviceId string, a TaoPassword string, an Update
 * block and a WeiXin block. The nested UpdateBean and WeiXinBean types hold the last two. A
 * further nested AdParameterBean holds a set of integer parameters with built-in defaults. Every
 * type is a plain holder with public fields and matching getters and setters, and none of them
 * validates or derives anything. The outer fields start null, so a caller reading getUpdate() or
 * getWeiXin() must handle a missing block.
 */
package com.melrovex.calculator.stall.bean;

public class StartRet {
    /**
     * Each field has an initializer, so a fresh instance already holds the listed values, for
     * example Nvalue 20 and scale 30. A setter only replaces the one value it names.
     */
    public static class AdParameterBean {

        /**
         * The fields form groups with one pattern: Nvalue with Kvalue, NvalueSplash with
         * KvalueSplash, and NvalueVideo with K1valueVideo and K2valueVideo. Each value is
         * independent, and nothing here ties a K value to its N value.
         */
        public int Nvalue=20;
        public int Kvalue=15;
        public int NvalueSplash=20;
        public int KvalueSplash=15;
        public int NvalueVideo=10;
        public int K1valueVideo=6;
        public int K2valueVideo=4;
        public int scale=30;

        public int getK1valueVideo() {
            return K1valueVideo;
        }

        public int getK2valueVideo() {
            return K2valueVideo;
        }

        public int getKvalue() {
            return Kvalue;
        }

        public int getKvalueSplash() {
            return KvalueSplash;
        }

        public int getNvalue() {
            return Nvalue;
        }

        public int getNvalueSplash() {
            return NvalueSplash;
        }

        public int getNvalueVideo() {
            return NvalueVideo;
        }

        public int getScale() {
            return scale;
        }

        public void setK1valueVideo(int K1valueVideo) {
            this.K1valueVideo = K1valueVideo;
        }

        public void setK2valueVideo(int K2valueVideo) {
            this.K2valueVideo = K2valueVideo;
        }

        public void setKvalue(int Kvalue) {
            this.Kvalue = Kvalue;
        }

        public void setKvalueSplash(int KvalueSplash) {
            this.KvalueSplash = KvalueSplash;
        }

        public void setNvalue(int Nvalue) {
            this.Nvalue = Nvalue;
        }

        public void setNvalueSplash(int NvalueSplash) {
            this.NvalueSplash = NvalueSplash;
        }

        public void setNvalueVideo(int NvalueVideo) {
            this.NvalueVideo = NvalueVideo;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }
    }

    /**
     * Capitalized field names are used as they stand, and the accessors repeat them, as
     * getDeviceId does for DeviceId.
     */
    public String DeviceId;
    public String TaoPassword;
    public UpdateBean Update;
    public WeiXinBean WeiXin;

    public String getDeviceId() {
        return DeviceId;
    }

    public String getTaoPassword() {
        return TaoPassword;
    }

    /**
     * Returns the stored nested object itself, so changes made through the returned object show in
     * this StartRet.
     */
    public StartRet.UpdateBean getUpdate() {
        return Update;
    }

    public StartRet.WeiXinBean getWeiXin() {
        return WeiXin;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public void setTaoPassword(String TaoPassword) {
        this.TaoPassword = TaoPassword;
    }

    public void setUpdate(StartRet.UpdateBean Update) {
        this.Update = Update;
    }

    public void setWeiXin(StartRet.WeiXinBean WeiXin) {
        this.WeiXin = WeiXin;
    }


    /**
     * VerCode and LowVerCode are Strings, so comparing them as numbers needs parsing first. Any of
     * the five fields can be null.
     */
    public static class UpdateBean {

        public String VerCode;
        public String DownUrl;
        public String VerMsg;
        public String LowVerCode;
        public String LowMsg;

        public String getDownUrl() {
            return DownUrl;
        }

        public String getLowMsg() {
            return LowMsg;
        }

        public String getLowVerCode() {
            return LowVerCode;
        }

        public String getVerCode() {
            return VerCode;
        }

        public String getVerMsg() {
            return VerMsg;
        }

        public void setDownUrl(String DownUrl) {
            this.DownUrl = DownUrl;
        }

        public void setLowMsg(String LowMsg) {
            this.LowMsg = LowMsg;
        }

        public void setLowVerCode(String LowVerCode) {
            this.LowVerCode = LowVerCode;
        }

        public void setVerCode(String VerCode) {
            this.VerCode = VerCode;
        }

        public void setVerMsg(String VerMsg) {
            this.VerMsg = VerMsg;
        }
    }

    /**
     * Holds four text fields, Title, LinkUrl, ImgUrl and Content, all null until set.
     */
    public static class WeiXinBean {

        public String Title;
        public String LinkUrl;
        public String ImgUrl;
        public String Content;

        public String getContent() {
            return Content;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}

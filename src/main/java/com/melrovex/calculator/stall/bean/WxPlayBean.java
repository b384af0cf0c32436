package com.melrovex.calculator.stall.bean;

/**
 * A WeChat Pay order. sn is the order number that queryWxPay takes; package_sn holds what the
 * WeChat SDK's PayReq needs. Whether the order is paid is told by the Response's Status (200)
 * of queryWxPay, not by a field here.
 */
public class WxPlayBean {

    public String sn;
    public PackageSnBean package_sn;

    public String getSn() {
        return sn;
    }

    public PackageSnBean getPackage_sn() {
        return package_sn;
    }

    /**
     * Copied into PayReq unchanged (partnerId, prepayId, packageValue, nonceStr, timeStamp,
     * sign); all are text and callers require every one to be non-null.
     */
    public static class PackageSnBean {

        public String partnerid;
        public String prepayid;
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}

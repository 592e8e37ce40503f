/*
 * Reply with status, errmsg and a result carrying an order id plus seven strings that a WeChat app
 * payment request is built from. Timestamp is a String too, and none of the values is changed
 * here, so they are passed on exactly as received, which matters because sign was computed over
 * them. Like the other replies, any field the reply lacks stays null, or 0 for status.
 */
package com.jaltavex.zhong.Enerty;

import com.google.gson.annotations.SerializedName;

// WeChat pay parameters (getPayParm payType 3); JSON key "package" is read into package1.
public class WechatEnerty {
    private int status;
    private String errmsg;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Sits beside the payment fields, as orderId does in AliPayEnerty's result.
         */
        private String orderId;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword and cannot name a field, so the Gson annotation maps the JSON
         * key onto package1; a library that ignores this annotation leaves package1 null.
         */
        @SerializedName("package")
        private String package1;
        private String noncestr;
        /**
         * Held as a String, not a number, so its digits pass on unchanged.
         */
        private String timestamp;
        private String sign;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackage1() {
            return package1;
        }

        public void setPackage1(String package1) {
            this.package1 = package1;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}

/*
 * Carries status, errmsg and a result holding two strings. Fields start unset, so absent keys read
 * as null, or 0 for status.
 */
package com.jaltavex.zhong.Enerty;

// Alipay order parameters (getPayParm payType 1).
public class AliPayEnerty {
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
         * Kept as one opaque string; nothing here builds or checks it.
         */
        private String paysign;
        private String orderId;

        public String getPaysign() {
            return paysign;
        }

        public void setPaysign(String paysign) {
            this.paysign = paysign;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}

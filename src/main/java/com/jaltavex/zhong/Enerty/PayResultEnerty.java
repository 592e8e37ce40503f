/*
 * Holds only status and errmsg with no result part, so the outcome is judged from status alone.
 */
package com.jaltavex.zhong.Enerty;

// Reply of getPayResult.
public class PayResultEnerty {
    private int status;
    private String errmsg;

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
}

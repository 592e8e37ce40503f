/*
 * Status starts at 0, so a reply lacking it reads as not ok, and errmsg then stays null.
 */
package com.jaltavex.zhong.Enerty;

// Plain reply {status (1 = ok), errmsg}.
public class RegisterEnerty {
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

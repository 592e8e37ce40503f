/*
 * Plain holder of three header strings; it computes none of them, so callers set each value before
 * it is used.
 */
package com.jaltavex.zhong.Enerty;

// Header values authCode, t and s added to every request.
public class RequestHeaderEnerty {
    private String authCode;
    private String t;
    private String s;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}

/*
 * Row model filled by the app, not parsed: type is a string code, id an int resource, and ischeck
 * a selection flag that starts false.
 */
package com.jaltavex.zhong.Enerty;

// Local pay-type row: type "1" Alipay / "2" WeChat, id = logo drawable.
public class PayTypeEnerty {
    /**
     * A String, so compare codes with equals rather than ==.
     */
    private String type;
    private String payName;
    private int id;
    private boolean ischeck;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}

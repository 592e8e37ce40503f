/*
 * Built through its constructor with all three values at once; the setters allow later changes,
 * such as moving the checked flag from one row to another.
 */
package com.jaltavex.zhong.Enerty;

// Local label/amount model (name, id or amount, checked flag).
public class TestBean {
    private String name;
    /**
     * Meaning depends on the caller, since the same int holds either an id or an amount.
     */
    private int id;
    private boolean ischeck;

    public TestBean(String name, int id, boolean ischeck) {
        this.name = name;
        this.id = id;
        this.ischeck = ischeck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

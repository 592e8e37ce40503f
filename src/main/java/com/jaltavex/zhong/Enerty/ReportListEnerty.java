/*
 * Holds a list of entries, each a flat set of ten string fields with a getter and a setter apiece
 * and no other logic. Nothing here checks or converts values, so a field stays null until its
 * setter runs. getList returns the stored list itself, not a copy, so a caller that changes it
 * changes this object.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

public class ReportListEnerty {

    /**
     * Null until setList is called, so callers reading getList must handle null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created without an outer ReportListEnerty instance.
     */
    public static class ListBean {
        private String bgly;
        private String bgmc;
        private String bglx;
        private String bglxm;
        private String xtxh;
        private String bgdh;
        private String sqrq;
        private String sqks;
        private String sqys;
        private String bgrq;

        public String getBgly() {
            return bgly;
        }

        public void setBgly(String bgly) {
            this.bgly = bgly;
        }

        public String getBgmc() {
            return bgmc;
        }

        public void setBgmc(String bgmc) {
            this.bgmc = bgmc;
        }

        public String getBglx() {
            return bglx;
        }

        public void setBglx(String bglx) {
            this.bglx = bglx;
        }

        public String getBglxm() {
            return bglxm;
        }

        public void setBglxm(String bglxm) {
            this.bglxm = bglxm;
        }

        public String getXtxh() {
            return xtxh;
        }

        public void setXtxh(String xtxh) {
            this.xtxh = xtxh;
        }

        public String getBgdh() {
            return bgdh;
        }

        public void setBgdh(String bgdh) {
            this.bgdh = bgdh;
        }

        public String getSqrq() {
            return sqrq;
        }

        public void setSqrq(String sqrq) {
            this.sqrq = sqrq;
        }

        public String getSqks() {
            return sqks;
        }

        public void setSqks(String sqks) {
            this.sqks = sqks;
        }

        public String getSqys() {
            return sqys;
        }

        public void setSqys(String sqys) {
            this.sqys = sqys;
        }

        public String getBgrq() {
            return bgrq;
        }

        public void setBgrq(String bgrq) {
            this.bgrq = bgrq;
        }
    }
}

/*
 * Reply holding status, errmsg and a result that wraps a list of stays, each a flat record of
 * eleven strings with no nesting and no selection flag. Every value is kept as the text received,
 * so any arithmetic or ordering must parse it where it is used and allow for null when a key was
 * absent. Reading an entry goes through getResult().getList().get(i), and either of the first two
 * levels may be null.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Inpatient stays of a patient (searchPatientRecord type 2).
public class HospitalizationEnerty {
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

    /**
     * Same result-and-list wrapper shape as the other record replies in this package; getList is
     * null when unset.
     */
    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Same name and String type as the brid on DepartmentEnerty cards.
             */
            private String brid;
            private String zyid;
            private String zyhm;
            /**
             * Stored as received text; nothing here parses or checks its form.
             */
            private String ryrq;
            private String zyksmc;
            /**
             * Held as a String, not a number: parse it at the point of use and expect null when
             * the key is missing.
             */
            private String yue;
            private String sfzh;
            private String yblx;
            private String zyys;
            private String ryzd;
            private String zych;

            public String getBrid() {
                return brid;
            }

            public void setBrid(String brid) {
                this.brid = brid;
            }

            public String getZyid() {
                return zyid;
            }

            public void setZyid(String zyid) {
                this.zyid = zyid;
            }

            public String getZyhm() {
                return zyhm;
            }

            public void setZyhm(String zyhm) {
                this.zyhm = zyhm;
            }

            public String getRyrq() {
                return ryrq;
            }

            public void setRyrq(String ryrq) {
                this.ryrq = ryrq;
            }

            public String getZyksmc() {
                return zyksmc;
            }

            public void setZyksmc(String zyksmc) {
                this.zyksmc = zyksmc;
            }

            public String getYue() {
                return yue;
            }

            public void setYue(String yue) {
                this.yue = yue;
            }

            /**
             * Kept as a plain string; this class does no masking or checking of it.
             */
            public String getSfzh() {
                return sfzh;
            }

            public void setSfzh(String sfzh) {
                this.sfzh = sfzh;
            }

            public String getYblx() {
                return yblx;
            }

            public void setYblx(String yblx) {
                this.yblx = yblx;
            }

            public String getZyys() {
                return zyys;
            }

            public void setZyys(String zyys) {
                this.zyys = zyys;
            }

            public String getRyzd() {
                return ryzd;
            }

            public void setRyzd(String ryzd) {
                this.ryzd = ryzd;
            }

            public String getZych() {
                return zych;
            }

            public void setZych(String zych) {
                this.zych = zych;
            }
        }
    }
}

/*
 * Reply shaped as status, errmsg and a result wrapping a list of cards, each with three strings
 * and a boolean. CheckCardPop lists these cards, sets ischeck true on the tapped one and false on
 * every other, redraws, and passes the tapped card to its listener, so the flag tracks the current
 * pick.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Outpatient cards of a patient (searchPatientRecord type 1); ischeck is a local UI flag.
public class DepartmentEnerty {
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
         * Null until set, so callers check both result and list before reading entries.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String brid;
            private String mzkh;
            private String mzye;
            /**
             * Starts false; after a tap in CheckCardPop exactly one card of the shown list is
             * true.
             */
            private boolean ischeck;

            public String getBrid() {
                return brid;
            }

            public void setBrid(String brid) {
                this.brid = brid;
            }

            public String getMzkh() {
                return mzkh;
            }

            public void setMzkh(String mzkh) {
                this.mzkh = mzkh;
            }

            public String getMzye() {
                return mzye;
            }

            public void setMzye(String mzye) {
                this.mzye = mzye;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}

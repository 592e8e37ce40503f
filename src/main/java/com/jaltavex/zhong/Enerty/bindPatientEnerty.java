/*
 * Reply of status, errmsg and a result holding the bound-patient list as LoginEnerty.ListBean
 * items, the same element type as the login data's list, so one list can replace the other
 * directly.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Reply of bindPatient/removePatient: the updated list of bound patients in result.list.
public class bindPatientEnerty {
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
         * Element type is shared with LoginEnerty; a field added there is read here too.
         */
        private List<LoginEnerty.ListBean> list;

        public List<LoginEnerty.ListBean> getList() {
            return list;
        }

        public void setList(List<LoginEnerty.ListBean> list) {
            this.list = list;
        }
    }
}

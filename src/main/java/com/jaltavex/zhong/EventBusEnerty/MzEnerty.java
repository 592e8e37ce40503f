/*
 * Reply with status, errmsg and a result wrapping a list of records, each three strings. It has
 * the same status, errmsg, result, list nesting as the replies in the Enerty package, so the same
 * null checks on result and list apply.
 */
package com.jaltavex.zhong.EventBusEnerty;

import java.util.List;

// Recharge records (getMzczjl / getZyczjl).
public class MzEnerty {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Kept as text; parse it where it is used and allow for null.
             */
            private String czje;
            /**
             * Stored as received text; nothing here parses it.
             */
            private String czsj;
            private String czfs;

            public String getCzje() {
                return czje;
            }

            public void setCzje(String czje) {
                this.czje = czje;
            }

            public String getCzsj() {
                return czsj;
            }

            public void setCzsj(String czsj) {
                this.czsj = czsj;
            }

            public String getCzfs() {
                return czfs;
            }

            public void setCzfs(String czfs) {
                this.czfs = czfs;
            }
        }
    }
}

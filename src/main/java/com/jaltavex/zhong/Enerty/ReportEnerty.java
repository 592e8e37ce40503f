/*
 * Reply with status, errmsg and a result wrapping a list of reports, each four strings. Reading an
 * entry takes getResult().getList().get(i), and either level may be null when the server leaves it
 * out.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Report list (auth/getBglb).
public class ReportEnerty {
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
             * Kept as a string code; compare with equals.
             */
            private String bglx;
            private String bgdh;
            private String bgmc;
            /**
             * Stored as received text; nothing here parses it.
             */
            private String bgrq;

            public String getBglx() {
                return bglx;
            }

            public void setBglx(String bglx) {
                this.bglx = bglx;
            }

            public String getBgdh() {
                return bgdh;
            }

            public void setBgdh(String bgdh) {
                this.bgdh = bgdh;
            }

            public String getBgmc() {
                return bgmc;
            }

            public void setBgmc(String bgmc) {
                this.bgmc = bgmc;
            }

            public String getBgrq() {
                return bgrq;
            }

            public void setBgrq(String bgrq) {
                this.bgrq = bgrq;
            }
        }
    }
}

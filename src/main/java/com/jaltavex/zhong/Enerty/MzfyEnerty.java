/*
 * Reply with status, errmsg and a result wrapping a list of fee lines, each four strings. The same
 * class is shared by both fee lists, so renaming a field changes how both replies are read.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Fee lines (getMzfy / getZyfy).
public class MzfyEnerty {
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

        /**
         * Entries carry no selection flag, unlike DepartmentEnerty cards.
         */
        public static class ListBean {
            private String sfxh;
            private String sfxm;
            /**
             * Kept as text: a total needs each value parsed where it is used, and that step must
             * deal with null or non-numeric text.
             */
            private String sfje;
            private String sfsj;

            public String getSfxh() {
                return sfxh;
            }

            public void setSfxh(String sfxh) {
                this.sfxh = sfxh;
            }

            public String getSfxm() {
                return sfxm;
            }

            public void setSfxm(String sfxm) {
                this.sfxm = sfxm;
            }

            public String getSfje() {
                return sfje;
            }

            public void setSfje(String sfje) {
                this.sfje = sfje;
            }

            public String getSfsj() {
                return sfsj;
            }

            public void setSfsj(String sfsj) {
                this.sfsj = sfsj;
            }
        }
    }
}

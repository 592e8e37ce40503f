/*
 * Holds a parsed reply as three levels: status and errmsg at the top, a result wrapper, and inside
 * it a t object with three strings. The fields have no initial values, so anything never set stays
 * null, or 0 for status.
 */
package com.jaltavex.zhong.Enerty;

// Latest app version: result.t {version, content, url}.
public class APkEnerty {
    private int status;
    private String errmsg;
    /**
     * May be null; check it before calling getT.
     */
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
     * Wrapper whose only field is t, so reaching the version takes
     * getResult().getT().getVersion().
     */
    public static class ResultBean {
        private TBean t;

        public TBean getT() {
            return t;
        }

        public void setT(TBean t) {
            this.t = t;
        }

        public static class TBean {
            private String version;
            private String content;
            private String url;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

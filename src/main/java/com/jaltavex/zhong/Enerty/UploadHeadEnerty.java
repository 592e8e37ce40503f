/*
 * Reply of status, errmsg and a result holding one image string. fastjson binds JSON keys through
 * these public setters, so renaming one changes which key is read.
 */
package com.jaltavex.zhong.Enerty;

// Reply of uploadAvatar (read with fastjson): result.image is the new avatar path.
public class UploadHeadEnerty {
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
         * The path string as sent; no base address is added here.
         */
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}

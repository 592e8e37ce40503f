/*
 * Holds one page of news entries, each four strings; there is no status or errmsg here, only the
 * list. Unset references start null.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// News page (data of getInfoList).
public class InfoMationEnerty {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String title;
        private String content;
        private String image;
        /**
         * Stored as given; no form or scheme check is made on it.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Holds one page of notices, each entry five strings; like the other page models it has no status
 * of its own.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Notice page (data of getNoticeList).
public class MessageEnerty {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * A String here, unlike the int id on LoginEnerty's patients, so compare with equals, not
         * ==.
         */
        private String id;
        private String title;
        /**
         * Kept as received text; sorting or showing it as a date needs parsing first.
         */
        private String sendDate;
        private String content;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSendDate() {
            return sendDate;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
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

/*
 * Holds a list of types carrying only a title string; with no id, the title is the only handle on
 * a type.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// News types (data of getInfoType).
public class InfoTypeEnerty {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

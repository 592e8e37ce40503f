/*
 * Holds a list of entries with one image string each; with no list set, getList returns null
 * rather than an empty list.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Banner images (data of getAppMainImage).
public class AppMainImageEnerty {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}

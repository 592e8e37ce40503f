// Stand-in for XUI (com.xuexiang.xui): one banner entry (an image url).
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {
    public String imgUrl;

    public BannerItem setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}

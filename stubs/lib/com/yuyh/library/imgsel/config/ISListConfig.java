// Stand-in for ImageSelector (ISListConfig): album screen options (selection limits, title bar and button colours).
package com.yuyh.library.imgsel.config;

import android.graphics.Color;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int btnBgColor = Color.TRANSPARENT;
    public int btnTextColor = Color.BLACK;
    public int statusBarColor = Color.BLACK;
    public int backResId;
    public String title = "图片";
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public boolean needCrop;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 400;
    public int outputY = 400;
    public boolean needCamera = true;
    public int maxNum = 9;

    public static class Builder {
        private final ISListConfig c = new ISListConfig();

        public Builder multiSelect(boolean v) {
            c.multiSelect = v;
            return this;
        }

        public Builder rememberSelected(boolean v) {
            c.rememberSelected = v;
            return this;
        }

        public Builder btnBgColor(int v) {
            c.btnBgColor = v;
            return this;
        }

        public Builder btnTextColor(int v) {
            c.btnTextColor = v;
            return this;
        }

        public Builder statusBarColor(int v) {
            c.statusBarColor = v;
            return this;
        }

        public Builder backResId(int v) {
            c.backResId = v;
            return this;
        }

        public Builder title(String v) {
            c.title = v;
            return this;
        }

        public Builder titleColor(int v) {
            c.titleColor = v;
            return this;
        }

        public Builder titleBgColor(int v) {
            c.titleBgColor = v;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            c.aspectX = aspectX;
            c.aspectY = aspectY;
            c.outputX = outputX;
            c.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean v) {
            c.needCrop = v;
            return this;
        }

        public Builder needCamera(boolean v) {
            c.needCamera = v;
            return this;
        }

        public Builder maxNum(int v) {
            c.maxNum = v;
            return this;
        }

        public ISListConfig build() {
            return c;
        }
    }
}

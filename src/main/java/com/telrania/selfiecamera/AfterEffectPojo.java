package com.telrania.selfiecamera;

import com.telrania.selfiecamera.serverStickerLoading.SubBannerPojo;

/**
 * Plain holder for one border, bokeh, lighting or template item. image, thumbnail and foreground
 * hold full URLs; only templates have a thumbnail and a foreground.
 */
public class AfterEffectPojo extends SubBannerPojo {

    private String thumbnail;
    private String foreground;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getForeground() {
        return foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }
}

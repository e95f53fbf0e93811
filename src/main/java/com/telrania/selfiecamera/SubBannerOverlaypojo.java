package com.telrania.selfiecamera;

import com.telrania.selfiecamera.serverStickerLoading.SubBannerPojo;

/**
 * Plain holder for one overlay of a pack: the same fields as a sticker of a pack.
 */
public class SubBannerOverlaypojo extends SubBannerPojo {
}

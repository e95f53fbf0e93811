package com.telrania.selfiecamera;

import com.telrania.selfiecamera.serverStickerLoading.StickerCategoryPojo;

/**
 * Plain holder for one overlay pack category: the same fields as a sticker pack category.
 */
public class OverlayCategoryPojo extends StickerCategoryPojo {
}

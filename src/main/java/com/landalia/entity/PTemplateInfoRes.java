package com.landalia.entity;

/**
 * Mutable result holder with four strings, gift, link, content and promotion text, and a showTemp
 * flag.
 */
public class PTemplateInfoRes {


    private String giftInfo;
    /**
     * Held as a plain String; nothing here checks that it is a well-formed link.
     */
    private String luckDrawLink;
    /**
     * Primitive boolean, so it reads false until set and can never be null.
     */
    private boolean showTemp;
    private String contentInfo;
    private String promotionDocInfo;

    public String getContentInfo() {
        return contentInfo;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public String getLuckDrawLink() {
        return luckDrawLink;
    }

    public String getPromotionDocInfo() {
        return promotionDocInfo;
    }

    /**
     * Uses the is prefix that JavaBeans tools expect for a getter of a primitive boolean.
     */
    public boolean isShowTemp() {
        return showTemp;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setLuckDrawLink(String luckDrawLink) {
        this.luckDrawLink = luckDrawLink;
    }

    public void setPromotionDocInfo(String promotionDocInfo) {
        this.promotionDocInfo = promotionDocInfo;
    }

    public void setShowTemp(boolean showTemp) {
        this.showTemp = showTemp;
    }
}

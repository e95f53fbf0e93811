/*
 * Carries the ten string fields of one banner entry, such as promo app, frame type, package id and
 * name, description, image, icon, call-to-action text, version and reference code, and exposes
 * each one through a matching getter and setter. Nothing is derived, converted or validated: each
 * getter returns exactly what its setter last stored.
 */
package com.telrania.selfiecamera;

/**
 * Every field starts as null and the setters accept null or empty strings without complaint, so
 * any code reading a banner has to handle values that were never set.
 */
public class BannerPOJO {

    /**
     * The fields are independent of each other; setting one never changes or checks another, so a
     * partly filled banner is a valid object.
     */
    private String promoApp;
    private String frameType;
    private String packageDesc;
    private String imageNew;
    private String icon;
    private String cta;
    private String version;
    private String packageId;
    private String packageName;
    private String refCode;

    public String getPromoApp() {
        return promoApp;
    }

    public void setPromoApp(String promoApp) {
        this.promoApp = promoApp;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public String getImageNew() {
        return imageNew;
    }

    public void setImageNew(String imageNew) {
        this.imageNew = imageNew;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }



}

package com.telrania.selfiecamera;

/**
 * Plain holder for one rotating promo icon. icon and appId hold full URLs (the server's base URL
 * plus the entry's value); packageAp holds the bare package name used to launch the installed app.
 */
public class PlayStorePOJO {

    private String name;
    private String icon;
    private String appId;
    private String packageAp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageAp() {
        return packageAp;
    }

    public void setPackageAp(String packageAp) {
        this.packageAp = packageAp;
    }
}

/*
 * Holds three string settings, an app name, an icon image value and an app id, behind plain
 * getters and setters, and is annotated with the Parse class name "AppSettings".
 */
package com.telrania.selfiecamera;

import com.parse.ParseClassName;

@ParseClassName("AppSettings")
public class AppSettings {

    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppiconImage() {
        return appiconImage;
    }

    public void setAppiconImage(String appiconImage) {
        this.appiconImage = appiconImage;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private String appiconImage;
    private String appId;
}

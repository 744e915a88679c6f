/*
 * Request body for the appStyle call declared in LoadAppStyle, carrying the app type and a width,
 * both as strings.
 */
package com.example.myzce.data;

public class LoadAppStyleBeans {
    private String AppType;
    /**
     * Width is a string, so a numeric value must be converted before it is set.
     */
    private String Width;

    public void setAppType(String AppType) {
        this.AppType = AppType;
    }

    public String getAppType() {
        return this.AppType;
    }

    public void setWidth(String Width) {
        this.Width = Width;
    }

    public String getWidth() {
        return this.Width;
    }
}

package com.example.myzce.library.popupwindow;

/**
 * One row of a CustomBottomDialog: its title and the page it opens.
 */
public class CustomItem {
    private String title;
    private String url;

    public CustomItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

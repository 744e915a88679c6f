package com.example.myzce.data;

/**
 * Sent by a page through setShare: what the share panel shares. img may be empty.
 */
public class ShareMsgBean {
    private String title;
    private String text;
    private String url;
    private String img;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}

/* Stand-in for Umeng share / WeChat sign-in (com.umeng.socialize), a service not to be had here: a web page to share. */
package com.umeng.socialize.media;

public class UMWeb {
    final String url;
    String title;
    String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "web " + url + " \"" + title + "\" " + description;
    }
}

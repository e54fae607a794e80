/*
 * Stand-in for the Umeng share SDK's web link (com.umeng.socialize.media.UMWeb), which the Maven registry
 * does not serve: a link to share with its title, description and thumbnail.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "web " + url + " title=" + title + " description=" + description + (thumb != null ? " thumb=" + thumb : "");
    }
}

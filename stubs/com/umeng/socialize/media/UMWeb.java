// Stand-in for Umeng share: a web card to share (URL, title, description, thumbnail).
package com.umeng.socialize.media;

/**
 * Only holds its fields; toString gives the text ShareAction puts into its error.
 */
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
        return "web " + url + " \"" + title + "\" \"" + description + "\"" + (thumb == null ? "" : " thumb " + thumb);
    }
}

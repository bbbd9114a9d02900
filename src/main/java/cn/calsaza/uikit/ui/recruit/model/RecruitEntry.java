/*
 * Holds an int type together with a title and an optional URL, and nothing can change these fields
 * after construction.
 */
package cn.calsaza.uikit.ui.recruit.model;

public class RecruitEntry {
    private int type;
    private String url;
    private String title;

    public RecruitEntry(int type, String url, String title) {
        this.type = type;
        this.url = url;
        this.title = title;
    }

    /**
     * Leaves url null, so getUrl returns null for entries built this way.
     */
    public RecruitEntry(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

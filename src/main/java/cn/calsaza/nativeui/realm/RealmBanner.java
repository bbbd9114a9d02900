/*
 * One cached home banner (HomeAdv in the schema): image address and link. The ad-tag flag and its
 * position are not stored, so a cached banner shows no tag.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;

public class RealmBanner extends RealmObject {

    private String advUrl;
    private String link;
    private boolean showAdvTag;
    private int advTagPosition;

    public RealmBanner() {
    }

    public RealmBanner(String advUrl, String link) {
        this.advUrl = advUrl;
        this.link = link;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public String getLink() {
        return link;
    }

    public boolean isShowAdvTag() {
        return showAdvTag;
    }

    public int getAdvTagPosition() {
        return advTagPosition;
    }
}

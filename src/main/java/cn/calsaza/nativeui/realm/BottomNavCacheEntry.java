/*
 * One cached footer navigation per page code: the tabs as JSON strings and the time they were
 * saved. code is the primary key, so insertOrUpdate replaces the entry of the same page.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BottomNavCacheEntry extends RealmObject {

    @PrimaryKey
    private String code;
    private RealmList<String> bottomNavigationInfos;
    private long timeMillis;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RealmList<String> getBottomNavigationInfos() {
        return bottomNavigationInfos;
    }

    public void setBottomNavigationInfos(RealmList<String> bottomNavigationInfos) {
        this.bottomNavigationInfos = bottomNavigationInfos;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}

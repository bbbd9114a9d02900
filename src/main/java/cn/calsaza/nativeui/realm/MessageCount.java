/*
 * Realm model of the unread-message counters, kept as a single row by RealmHelper and built from
 * the server's MessageCountResp.
 */
package cn.calsaza.nativeui.realm;

import cn.calsaza.nativeui.server.resp.MessageCountResp;
import io.realm.RealmObject;

public class MessageCount extends RealmObject {

    private int total;

    public MessageCount() {
    }

    public MessageCount(MessageCountResp resp) {
        this.total = resp.getTotal();
    }

    public int getTotal() {
        return total;
    }
}

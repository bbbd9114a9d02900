/*
 * An id and type-name pair with plain accessors. Because it implements Serializable, it can be
 * written through Java serialization.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;

public class ClassidModel implements Serializable {

    private String id;
    private String typename;


    public String getId() {
        return id;
    }


    public String getTypename() {
        return typename;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}

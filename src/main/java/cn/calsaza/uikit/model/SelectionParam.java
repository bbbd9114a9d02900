/*
 * A filter option: its id (sent to the server), its label and whether it is selected.
 */
package cn.calsaza.uikit.model;

// 筛选参数
public class SelectionParam {

    private String id;

    private String name;

    private boolean selected;

    public SelectionParam(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public SelectionParam(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

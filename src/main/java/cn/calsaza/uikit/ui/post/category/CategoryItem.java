/*
 * Mutable category node holding an id, a display name, optional children and a selected flag. The
 * adapters read and write these objects in place, so UI state travels with the objects between
 * binds.
 */
package cn.calsaza.uikit.ui.post.category;

import java.util.List;

public class CategoryItem {
    private int categoryId;
    private String name;
    /**
     * Stays null until set; the adapters need a non-null list here.
     */
    private List<CategoryItem> children;
    private boolean selected;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public List<CategoryItem> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(List<CategoryItem> children) {
        this.children = children;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

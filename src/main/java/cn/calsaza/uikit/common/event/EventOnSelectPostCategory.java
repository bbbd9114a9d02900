/*
 * Carries one CategoryItem from whoever posts the event to whoever receives it; the reference is
 * fixed in the constructor and can only be read back.
 */
package cn.calsaza.uikit.common.event;

import cn.calsaza.uikit.ui.post.category.CategoryItem;

public class EventOnSelectPostCategory {

    private final CategoryItem category;

    public EventOnSelectPostCategory(CategoryItem category) {
        this.category = category;
    }

    public CategoryItem getCategory() {
        return category;
    }

}

/*
 * Groups a titled list of MegagameImageItem entries as one row of a multi-type list. The type
 * given at construction is what getItemType reports, so a multi-item adapter picks the row's
 * layout from it.
 */
package cn.calsaza.uikit.ui.megagame.filter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MegagameSectionEntity implements MultiItemEntity {
    private List<MegagameImageItem> items;
    private String title;
    private int itemType;

    public MegagameSectionEntity(int type, List<MegagameImageItem> items, String title) {
        this.itemType = type;
        this.items = items;
        this.title = title;
    }

    public List<MegagameImageItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    /**
     * getType returns the same value as getItemType.
     */
    public int getType() {
        return itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

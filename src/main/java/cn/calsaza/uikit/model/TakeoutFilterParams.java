/*
 * The takeout business filter: sort code, chosen special tags and delivery styles (joined
 * with commas for the server).
 */
package cn.calsaza.uikit.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// 外卖筛选条件
public class TakeoutFilterParams {

    /**
     * Sort code sent to the server; it stays 0 until setSort is called.
     */
    private int sort;

    private List<String> specialTagList;

    private List<String> deliveryStyleList;

    public int getSort() {
        return sort;
    }

    public List<String> getSpecialTagList() {
        return specialTagList;
    }

    public List<String> getDeliveryStyleList() {
        return deliveryStyleList;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecialTagList(List<String> specialTagList) {
        this.specialTagList = specialTagList;
    }

    public void setDeliveryStyleList(List<String> deliveryStyleList) {
        this.deliveryStyleList = deliveryStyleList;
    }

    /**
     * Joins the chosen tags with commas, so ["3","7"] gives "3,7"; both a null list and an empty
     * list give "".
     */
    public String getSpecialTagIds() {
        return specialTagList == null ? "" : TextUtils.join(",", specialTagList);
    }

    public String getDeliveryStyle() {
        return deliveryStyleList == null ? "" : TextUtils.join(",", deliveryStyleList);
    }

    /**
     * A list handed in through setSpecialTagList may be fixed-size, so anything that isn't an
     * ArrayList is first copied into one before adding. The id is added only if absent, so this
     * method never creates duplicates.
     */
    public void addSpecialTagId(String id) {
        if (specialTagList == null) {
            specialTagList = new ArrayList<>();
        } else if (!(specialTagList instanceof ArrayList)) {
            specialTagList = new ArrayList<>(specialTagList);
        }
        if (!specialTagList.contains(id)) {
            specialTagList.add(id);
        }
    }

    public void removeSpecialTagId(String id) {
        if (specialTagList == null) {
            return;
        }
        // Copies first, so a list passed in through the setter is not changed here. remove(Object)
        // drops only the first equal entry, and an absent id leaves the contents as they were.
        specialTagList = new ArrayList<>(specialTagList);
        specialTagList.remove(id);
    }
}

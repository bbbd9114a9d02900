/*
 * A takeout sort option: the sort code sent to the server and its label.
 */
package cn.calsaza.uikit.model;

// 外卖排序
public class TakeoutSortCategory {

    private int sort;

    private String categoryName;

    public TakeoutSortCategory(int sort, String categoryName) {
        this.sort = sort;
        this.categoryName = categoryName;
    }

    public int getSort() {
        return sort;
    }

    public String getCategoryName() {
        return categoryName;
    }
}

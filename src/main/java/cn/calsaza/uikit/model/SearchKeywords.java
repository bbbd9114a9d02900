/*
 * A search keyword tag and the address it may carry.
 */
package cn.calsaza.uikit.model;

// 搜索关键词
public class SearchKeywords {

    private String keyword;

    private String url;

    public SearchKeywords(String keyword, String url) {
        this.keyword = keyword;
        this.url = url;
    }

    public String getKeyword() {
        return keyword;
    }
}

/*
 * The articles of one news topic: the topic's "list" object holds its own article list.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageNewsSpecificArticleResp {

    @SerializedName("list")
    private List<NewsSpecificArticleResp> specificArticleRespList;

    public List<NewsSpecificArticleResp> getSpecificArticleRespList() {
        return specificArticleRespList;
    }
}

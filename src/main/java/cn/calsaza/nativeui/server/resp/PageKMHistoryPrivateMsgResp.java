/*
 * One page of private-chat history (siteConfig/getImChatRoomLog), parsed with fastjson: the
 * messages come from the JSON key list, the paging from pageInfo.
 */
package cn.calsaza.nativeui.server.resp;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import cn.calsaza.nativeui.common.kumanIM.KumanMessage;

public class PageKMHistoryPrivateMsgResp {

    @JSONField(name = "list")
    private List<KumanMessage> pageMsgList;
    private PageInfoResp pageInfo;

    @JSONField(name = "list")
    public List<KumanMessage> getPageMsgList() {
        return pageMsgList;
    }

    @JSONField(name = "list")
    public void setPageMsgList(List<KumanMessage> pageMsgList) {
        this.pageMsgList = pageMsgList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }
}

/*
 * One page of private-chat history (siteConfig/getImChatRoomLog), parsed with fastjson: the
 * messages come from the JSON key list.
 */
package cn.calsaza.nativeui.server.resp;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import cn.calsaza.nativeui.common.kumanIM.KumanMessage;

public class PageKMHistoryPrivateMsgResp {

    @JSONField(name = "list")
    private List<KumanMessage> pageMsgList;

    @JSONField(name = "list")
    public List<KumanMessage> getPageMsgList() {
        return pageMsgList;
    }

    @JSONField(name = "list")
    public void setPageMsgList(List<KumanMessage> pageMsgList) {
        this.pageMsgList = pageMsgList;
    }
}

/*
 * Wraps a chat query reply as a state code plus the ChatInfoResp details, both filled by Gson.
 */
package cn.calsaza.nativeui.server.resp;

public class ChatResultResp {
    private int state;
    private ChatInfoResp info;

    public ChatInfoResp getInfo() {
        return info;
    }

    public int getState() {
        return state;
    }

    public void setInfo(ChatInfoResp info) {
        this.info = info;
    }

    public void setState(int state) {
        this.state = state;
    }
}

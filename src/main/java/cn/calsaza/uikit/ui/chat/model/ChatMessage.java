/*
 * Wraps one piece of ChatContent with an int type, a timestamp and a delivery status, giving the
 * chat a single object per message.
 */
package cn.calsaza.uikit.ui.chat.model;

public class ChatMessage {

    /**
     * Null until setStatus is called, because no constructor sets it.
     */
    private ChatContent.MsgStatus status;

    /**
     * MessageConverter sets 32 for the logged-in user's own messages, 31 for received ones and 30
     * for every link.
     */
    private int type;

    private long time;

    private ChatContent content;

    public ChatMessage() {

    }

    public ChatContent getContent(){
        return content;
    }


    public long getTime() {
        return time;
    }

    public ChatContent.MsgStatus getStatus(){
        return this.status;
    }

    public int getType() {
        return type;
    }

    public void setStatus(ChatContent.MsgStatus newStatus){
        this.status = newStatus;
    }

    public ChatMessage(int type, ChatContent content) {
        // Stamps the message with the current wall-clock time in milliseconds.
        this(type, System.currentTimeMillis(), content);
    }

    public ChatMessage(int type, long time, ChatContent content) {
        this.type = type;
        this.time = time;
        this.content = content;
    }


}

/*
 * One piece of chat content: the user it is attributed to and its kind; MsgStatus is the delivery
 * state a ChatMessage carries.
 */
package cn.calsaza.uikit.ui.chat.model;

public interface ChatContent {
    enum ContentType { TEXT, IMAGE, VOICE, VIDEO, LINK, LOCATION, REC_FRIEND, APPLY, HINT }

    enum MsgStatus { LOADING, SUCCESS, FAILED }

    String getUserId();

    ContentType getContentType();
}

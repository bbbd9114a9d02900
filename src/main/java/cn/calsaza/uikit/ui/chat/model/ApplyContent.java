/*
 * Immutable holder for an application message's text and the user id it is attributed to;
 * getContentType always reports ContentType.APPLY.
 */
package cn.calsaza.uikit.ui.chat.model;

public class ApplyContent implements ChatContent {
    private String content;
    private String userId;

    public ApplyContent(String content, String userId) {
        this.content = content;
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.APPLY;
    }
}

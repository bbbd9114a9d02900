/*
 * Plain text message with its attributed user id. The constructor's ContentType argument is not
 * stored, and getContentType always returns TEXT.
 */
package cn.calsaza.uikit.ui.chat.model;

public class TextContent implements ChatContent {
    private String content;
    private String userId;

    public TextContent(ContentType type, String content, String userId) {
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
        return ContentType.TEXT;
    }
}

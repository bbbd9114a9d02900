/*
 * Text-only chat content of type HINT that is not tied to any sender.
 */
package cn.calsaza.uikit.ui.chat.model;

public class HintContent implements ChatContent{
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.HINT;
    }

    @Override
    public String getUserId() {
        return "";
    }
}

/*
 * Holds an image message's URL and attributed user id, plus a progress value that starts at 0 and
 * can change later through setProgress.
 */
package cn.calsaza.uikit.ui.chat.model;

public class ImageContent implements ChatContent {
    private String url;
    private int progress;
    private String userId;

    public ImageContent(String url, String userId) {
        this.url = url;
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * MessageConverter fills this from the file's turl, or leaves it empty when the message has no
     * file content.
     */
    public String getUrl() {
        return url;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.IMAGE;
    }

    public void setSelected(boolean isSelected) {

    }
}

/*
 * Carries a voice message's audio URL, its duration and the user id it is attributed to. It also
 * holds a played flag, the only field that can change after construction, through setPlayed.
 */
package cn.calsaza.uikit.ui.chat.model;

public class VoiceContent implements ChatContent {
    private String url;
    /**
     * MessageConverter fills this from the file's audio time, and uses 0 when the message has no
     * file content.
     */
    private int duration;
    private boolean played;
    private String userId;

    public VoiceContent(String url, int duration, String userId, boolean played) {
        this.url = url;
        this.duration = duration;
        this.userId = userId;
        this.played = played;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public boolean getPlayed(){
        return this.played;
    }

    public void setPlayed(boolean played){
        this.played = played;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.VOICE;
    }
}

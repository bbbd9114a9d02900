/*
 * Server reply model (Gson): UploadResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds the reply for one uploaded file: state, file url and thumbnail url, file type and size,
 * original and stored name, type, poster image, and width and height. Every field is a string, so
 * size and dimensions must be parsed by callers that need numbers.
 */
public class UploadResp {

    private String turl;
    private String state;
    private String url;
    private String fileType;
    private String fileSize;
    private String original;
    private String name;
    private String type;
    private String poster;
    /**
     * Width and height are text, so a missing value is null rather than 0.
     */
    private String width;
    private String height;

    public String getTurl() {
        return turl;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getOriginal() {
        return original;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPoster() {
        return poster;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}

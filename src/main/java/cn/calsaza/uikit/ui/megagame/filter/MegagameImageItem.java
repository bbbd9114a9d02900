/*
 * Holds one selectable image option: its title, its image URL and a checked flag. Only the checked
 * flag can change after construction.
 */
package cn.calsaza.uikit.ui.megagame.filter;

public class MegagameImageItem {
    private String imageUrl;
    private String title;
    private boolean checked;

    /**
     * The constructor takes the title before imageUrl, which is not the order of the fields.
     */
    public MegagameImageItem(String title, String imageUrl, boolean checked) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.checked = checked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

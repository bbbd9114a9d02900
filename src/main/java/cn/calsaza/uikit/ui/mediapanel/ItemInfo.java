/*
 * Plain mutable holder for one panel item's key, label, position, value, extra and path.
 */
package cn.calsaza.uikit.ui.mediapanel;

public class ItemInfo {
    public String key;
    public String label;
    public int index;
    public String value;
    public String extra;

    public String path;
}

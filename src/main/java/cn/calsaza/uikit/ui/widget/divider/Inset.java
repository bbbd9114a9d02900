/*
 * Holds one offset, taken from the constructor's second argument and read back as a right inset.
 */
package cn.calsaza.uikit.ui.widget.divider;

class Inset {

    private int offset;

    public Inset() {

    }

    public int getOffset() {
        return offset;
    }


    public Inset(int offset, int right) {
        this.offset = right;
    }
}

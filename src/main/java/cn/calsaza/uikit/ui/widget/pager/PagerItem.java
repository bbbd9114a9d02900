/*
 * Pairs a page title with its fragment. Both values come only from the two-argument constructor;
 * the empty constructor leaves both null for good.
 */
package cn.calsaza.uikit.ui.widget.pager;

import androidx.fragment.app.Fragment;

public class PagerItem {

    private String title;
    private Fragment fragment;

    public PagerItem() {

    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public PagerItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;

    }


}

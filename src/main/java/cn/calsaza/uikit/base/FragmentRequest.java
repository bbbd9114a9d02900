/*
 * Holds a fragment together with an enabled flag, an optional tag and a request code. Only enabled
 * can change after construction. An unset tag is null and an unset requestCode is 0.
 */
package cn.calsaza.uikit.base;

import androidx.fragment.app.Fragment;

public class FragmentRequest {

    private Fragment fragment;
    private boolean enabled;
    private String tag;
    private int requestCode;

    public FragmentRequest(Fragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    public FragmentRequest(Fragment fragment, boolean enabled, String tag) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.tag = tag;
    }

    public FragmentRequest(Fragment fragment, boolean enabled, String tag, int requestCode) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.tag = tag;
        this.requestCode = requestCode;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getType() {
        return requestCode;
    }

    public String getTitle() {
        return tag;
    }

    public boolean isNeedRefresh() {
        return enabled;
    }

    public void setNeedRefresh(boolean enabled) {
        this.enabled = enabled;
    }
}

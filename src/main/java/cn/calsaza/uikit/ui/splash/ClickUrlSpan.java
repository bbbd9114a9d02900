/*
 * Link span that uses a fixed link color with no underline, and on click hands its URL to a
 * listener instead of opening it.
 */
package cn.calsaza.uikit.ui.splash;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class ClickUrlSpan extends URLSpan {

    private OnUrlClickListener listener;
    private final String url;

    public ClickUrlSpan(String url) {
        super(url);
        this.url = url;
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // This replaces URLSpan's own click handling, so with no listener set a click does
        // nothing.
        if (listener != null) {
            listener.onUrlClick(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets the color and underline itself and skips the super call, so every link looks the
        // same whatever the theme.
        int linkColor = Color.parseColor("#009FFF");
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }

    public interface OnUrlClickListener {

        /**
         * 链接被点击回调
         *
         * @param url 被点击的链接
         */
        void onUrlClick(String url);
    }
}

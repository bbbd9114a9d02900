/*
 * Link span for the login privacy text. A tap passes the span's url to an optional listener
 * instead of opening it, and the link is drawn in opaque black with no underline.
 */
package cn.calsaza.uikit.ui.login;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class LoginPrivacyUrlSpan extends URLSpan {
    private String url;
    private OnUrlClickListener listener;

    public LoginPrivacyUrlSpan(String url) {
        super(url);
        this.url = url;
    }

    public void setListener(OnUrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing, because the overridden onClick never calls the
        // default URLSpan behaviour.
        if (listener != null){
            listener.onUrlClick(url);
        }
    }

    //改变文本颜色
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FF000000"));
        ds.setUnderlineText(false); //去除超链接的下划线
    }

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }
}

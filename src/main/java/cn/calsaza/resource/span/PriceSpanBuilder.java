/*
 * 给文字中的某段加样式：applySpan 按文字找到第一次出现的位置加上样式；addClickSpan 使该段可点击
 * 并加上附加样式。
 */
package cn.calsaza.resource.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.calsaza.listener.OnUrlListener;

public class PriceSpanBuilder extends SpannableStringBuilder {

    public PriceSpanBuilder(String text) {
        // Null text becomes "", so toString() is never null in applySpan.
        super(text == null ? "" : text);
    }

    public PriceSpanBuilder applySpan(String target, Object span) {
        // Only the first occurrence is styled. Example: in "9.9 / 9.9" the target "9.9" gives
        // start 0, and the span covers 0 to 3. A null or empty target gives -1, and no span is
        // added.
        int start = target == null || target.isEmpty() ? -1 : toString().indexOf(target);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either end.
            setSpan(span, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public PriceSpanBuilder addClickSpan(String target, OnUrlListener listener, Object... spans) {
        // The clickable span and each extra span go through the same lookup, so they all cover the
        // same range. The listener receives the target text itself. Clicks only fire if the
        // TextView uses a movement method such as LinkMovementMethod.
        applySpan(target, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUrl(target);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 颜色由附加样式决定，不加下划线
                ds.setUnderlineText(false);
            }
        });
        // Extra spans are applied in the order given; with no extras, only the click span is
        // added.
        for (Object span : spans) {
            applySpan(target, span);
        }
        return this;
    }
}

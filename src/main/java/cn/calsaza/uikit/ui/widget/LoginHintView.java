/*
 * A frame layout that inflates a hint layout into itself and shows or hides a single hint text.
 * All constructors pass through the three-argument one, which stores the context and inflates the
 * layout before any setter can run.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class LoginHintView extends FrameLayout {

    private Context context;
    private TextView hintView;

    public LoginHintView(@NonNull Context context) {
        this(context, null);
    }

    public LoginHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(context, LayoutRes2.view_login_hint, this);
        hintView = root.findViewById(ViewIds.tv_login_hint);
    }

    public void setHint(String hint) {
        if (hintView == null) {
            return;
        }
        // Null and empty strings both hide the text view, since TextUtils.isEmpty treats null as
        // empty. Any other text is set and the view is made visible again, so a hidden hint comes
        // back on the next non-empty call.
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(GONE);
        } else {
            hintView.setText(hint);
            hintView.setVisibility(VISIBLE);
        }
    }
}

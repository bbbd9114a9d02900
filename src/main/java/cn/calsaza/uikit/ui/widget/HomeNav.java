/*
 * Inflates the nav item layout into this LinearLayout and keeps its label, its unselected and
 * selected icons, and its unread-count text as fields.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class HomeNav extends LinearLayout {
    private TextView navText;
    private ImageView unselectedIcon;
    private ImageView selectedIcon;
    private TextView unreadCountView;

    private final Context context;

    public HomeNav(Context context) {
        this(context, null);
    }

    public HomeNav(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNav(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views as children and returns this view,
        // so the lookups below search this view's own children.
        View rootView = LayoutInflater.from(this.context).inflate(LayoutRes2.view_home_nav, this);

        navText = rootView.findViewById(ViewIds.tv_nav);
        unselectedIcon = rootView.findViewById(ViewIds.iv_nav_unselected);
        selectedIcon = rootView.findViewById(ViewIds.iv_nav_selected);
        unreadCountView = rootView.findViewById(ViewIds.tv_unread_msg_count);
    }
}

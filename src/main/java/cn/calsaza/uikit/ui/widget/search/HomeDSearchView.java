/*
 * Shows a fixed search line whose text only the host sets. The field is made unfocusable once at
 * inflation, so it never takes typing or opens a keyboard. Taps are left to whatever listener the
 * host puts on the view.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class HomeDSearchView extends FrameLayout {

    private Context context;
    private TextView searchText;

    public HomeDSearchView(@NonNull Context context) {
        this(context, null);
    }

    public HomeDSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.view_home_d_search, this);
        searchText = (TextView) view.findViewById(ViewIds.et_search);
        // With focus off, the view only displays text. Any tap handling must come from outside
        // this class.
        searchText.setFocusable(false);
    }

    /**
     * A null label, possible only if the layout lacks the id, makes this do nothing.
     */
    public void setSearchText(String searchText) {
        if (this.searchText != null)
            this.searchText.setText(searchText);
    }

}

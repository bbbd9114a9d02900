/*
 * Takeout list title bar with back, search and location entries. Each click passes a
 * CommonUtil.isFastDoubleClick filter before reaching the listener. setLocAddress shortens long
 * addresses so the location label stays compact.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.uikit.base.BaseView;

public class TakeoutListTitleBar extends BaseView {

    private ImageView backIcon;

    private TextView searchText;
    private TextView locText;

    private TakeoutListTitleBarListener listener;

    public TakeoutListTitleBar(@NonNull Context context) {
        super(context);
    }

    public TakeoutListTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutListTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, R.layout.view_takeout_list_title_bar, this);
        backIcon = (ImageView) findView(view, R.id.iv_back);
        // All three entries share the same pattern: drop the tap if it is a fast double click,
        // then forward it only when a listener is set.
        backIcon.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(backIcon)) {
                return;
            }

            if (listener != null) {
                listener.onBackClick();
            }
        });

        searchText = (TextView) findView(view, R.id.tv_search);
        searchText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(searchText)) {
                return;
            }

            if (listener != null) {
                listener.onSearchClick();
            }
        });

        locText = (TextView) findView(view, R.id.tv_loc);
        locText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(locText)) {
                return;
            }

            if (listener != null) {
                listener.onLocClick();
            }
        });
    }


    /**
     * The address must not be null, because length() is called on it. Text longer than 9
     * characters becomes its first 8 plus "...": "ABCDEFGHIJ" (10 characters) shows as
     * "ABCDEFGH...", while a 9-character address shows in full.
     */
    public void setLocAddress(String address) {

        // locText is null until initView runs; calls made before that are ignored.
        if (locText != null) {
            if (address.length() > 9) {
                locText.setText(address.substring(0, 8) + "...");
            } else {
                locText.setText(address);
            }
        }

    }

    public void setOnClickTitleBarListener(TakeoutListTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {

    }

    public interface TakeoutListTitleBarListener {

        void onBackClick();

        void onSearchClick();

        void onLocClick();
    }
}

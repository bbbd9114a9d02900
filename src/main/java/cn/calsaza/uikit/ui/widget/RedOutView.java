/*
 * Shows a red packet that has run out: the sender's nickname plus three fixed labels. initView
 * inflates the layout and finds the views, setFromUser and setTexts only set text, and initData
 * has nothing to do.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

/**
 * 红包已领完View
 */
public class RedOutView extends BaseView {
    private TextView fromUserView;
    private TextView tooLateView;
    private TextView hasOutView;
    private TextView fromView;

    public RedOutView(@NonNull Context context) {
        super(context);
    }

    public RedOutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedOutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // View.inflate attaches the layout to this view, so the children are looked up from the
        // returned root.
        View view = View.inflate(context, LayoutRes2.view_red_out, this);
        fromUserView = view.findViewById(ViewIds.tv_red_from_user);
        tooLateView = (TextView) findView(view, ViewIds.tv_too_late);
        hasOutView = (TextView) findView(view, ViewIds.tv_red_has_out);
        fromView = (TextView) findView(view, ViewIds.tv_red_from);
    }

    /**
     * The nickname is shown exactly as given.
     */
    public void setFromUser(String nickName) {
        fromUserView.setText(nickName);
    }

    /**
     * config must not be null. The too-late, run-out and from labels each come from their own
     * config text.
     */
    public void setTexts(TextSiteConfigResp config) {
        tooLateView.setText(config.getTextATooLate());
        hasOutView.setText(config.getTextRedHasOut());
        fromView.setText(config.getTextRedFrom());
    }

    @Override
    public void initData() {

    }
}

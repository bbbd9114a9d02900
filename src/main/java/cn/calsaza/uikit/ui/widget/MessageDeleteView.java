/*
 * The swipe container of a conversation row: a horizontal scroller whose first child (the row
 * content, sized to this view's width) is followed by the delete button. Dragging left reveals the
 * button; on release the row snaps open when more than half of the button shows, else shut. While
 * it scrolls, the listener gets the revealed fraction (onRevealDelete once fully open, onHideDelete
 * otherwise). A tap on the content closes an open row, or reports the tap when the row is shut.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 消息侧滑删除容器
 */
public class MessageDeleteView extends HorizontalScrollView {

    private OnDeleteScrollListener scrollListener;
    private OnClickContentListener contentListener;
    /**
     * Set by setOpenState before the first layout; applied once the delete button has a width.
     */
    private boolean pendingOpen;

    public MessageDeleteView(@NonNull Context context) {
        this(context, null);
    }

    public MessageDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = contentView();
        if (content != null) {
            content.setOnClickListener(v -> {
                if (getScrollX() > 0) {
                    closeContent();
                    return;
                }
                if (contentListener != null) {
                    contentListener.onClickContent();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = contentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (content != null && width > 0 && content.getLayoutParams().width != width) {
            content.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingOpen && deleteWidth() > 0) {
            pendingOpen = false;
            scrollTo(deleteWidth(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getScrollX() > deleteWidth() / 2) {
                smoothScrollTo(deleteWidth(), 0);
            } else {
                smoothScrollTo(0, 0);
            }
            return true;
        }
        return handled;
    }

    @Override
    public void fling(int velocityX) {
        // Snapping is decided on release; a fling would leave the row half open.
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int deleteWidth = deleteWidth();
        if (scrollListener == null || deleteWidth <= 0) {
            return;
        }
        float alpha = Math.max(0f, Math.min(1f, l / (float) deleteWidth));
        if (l >= deleteWidth) {
            scrollListener.onRevealDelete(alpha);
        } else {
            scrollListener.onHideDelete(alpha);
        }
    }

    /**
     * 显示为展开状态（删除按钮可见）
     */
    public void setOpenState() {
        if (deleteWidth() > 0) {
            scrollTo(deleteWidth(), 0);
        } else {
            pendingOpen = true;
        }
    }

    /**
     * 显示为收起状态
     */
    public void setClosedState() {
        pendingOpen = false;
        scrollTo(0, 0);
    }

    /**
     * 平滑收起
     */
    public void closeContent() {
        pendingOpen = false;
        smoothScrollTo(0, 0);
    }

    public void setOnDeleteScrollListener(OnDeleteScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnClickContentListener(OnClickContentListener listener) {
        this.contentListener = listener;
    }

    private ViewGroup row() {
        return getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
    }

    private View contentView() {
        ViewGroup row = row();
        return row == null || row.getChildCount() == 0 ? null : row.getChildAt(0);
    }

    private int deleteWidth() {
        ViewGroup row = row();
        if (row == null) {
            return 0;
        }
        int width = 0;
        for (int i = 1; i < row.getChildCount(); i++) {
            width += row.getChildAt(i).getWidth();
        }
        return width;
    }

    /**
     * 删除按钮显隐监听
     */
    public interface OnDeleteScrollListener {
        void onHideDelete(float alpha);

        void onRevealDelete(float alpha);
    }

    /**
     * 内容点击监听
     */
    public interface OnClickContentListener {
        void onClickContent();
    }
}

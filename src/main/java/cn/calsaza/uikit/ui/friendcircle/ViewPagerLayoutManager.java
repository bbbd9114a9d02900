/*
 * 整页翻动的列表布局：LinearLayoutManager 加 PagerSnapHelper，一次停在一项上。第一项挂上时回调
 * onReset；滑动停下并停稳在某一项时回调 onItemUpdated(位置, 是否最后一项)；某项滑出时回调
 * onStateChanged(是否向后翻, 该项位置)。
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ShortVideoStateCallback stateCallback;
    /**
     * 最近一次滚动的位移，正数表示向后翻。
     */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (stateCallback != null && getChildCount() == 1) {
                stateCallback.onReset();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (stateCallback != null) {
                stateCallback.onStateChanged(drift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setStateCallback(ShortVideoStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null || stateCallback == null || getChildCount() != 1) {
            return;
        }
        int position = getPosition(snapView);
        stateCallback.onItemUpdated(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}

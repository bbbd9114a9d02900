/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks that carry the
 * child's layout position and the child view. The constructor builds a GestureDetector and feeds
 * it from an item touch listener registered on the list. The detector callbacks look up the child
 * under the touch point. Listeners are read at gesture time, so they can be set after
 * construction.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickHelper {
    private GestureDetector gestureDetector;
    private RecyclerView.SimpleOnItemTouchListener touchListener;
    private RecyclerView recyclerView;
    private OnItemClickListener clickListener;

    private OnItemLongClickListener longClickListener;

    public RecyclerItemClickHelper(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                //拿到点击了哪个Item(子View)
                if (longClickListener != null) {
                    // findChildViewUnder returns null when the press lands in a gap or in padding,
                    // so no callback fires then.
                    View child = RecyclerItemClickHelper.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        // Layout position reflects what is drawn now, which can differ from the
                        // adapter position while updates are pending.
                        int position = RecyclerItemClickHelper.this.recyclerView.getChildLayoutPosition(child);
                        longClickListener.onItemLongClick(position, child);
                    }
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                if (clickListener != null) {
                    //拿到点击了哪个Item(子View)
                    View child = RecyclerItemClickHelper.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        int position = RecyclerItemClickHelper.this.recyclerView.getChildLayoutPosition(child);
                        clickListener.onItemClick(position, child);
                        // Returning true makes onInterceptTouchEvent return true for this up
                        // event, so the RecyclerView takes the touch instead of leaving it to the
                        // child.
                        return true;
                    }
                }
                return super.onSingleTapUp(e);
            }
        });

        touchListener = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Every event passes through the detector, including the down that starts a
                // gesture. Interception is claimed only when the detector reports a handled tap,
                // so scrolling and child touches otherwise proceed normally.
                if (gestureDetector.onTouchEvent(e))
                    return true;
                return false;
            }
        };

        this.recyclerView.addOnItemTouchListener(touchListener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.clickListener = listener;

    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {

        this.longClickListener = listener;

    }

    //item点击事件回调接口
    public interface OnItemClickListener {

        void onItemClick(int postion, View view);

    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int postion, View view);
    }
}

/*
 * A vertical LinearLayoutManager that reports item inserts and range updates to an optional
 * listener. It also absorbs index errors that occur during layout.
 */
package cn.calsaza.uikit.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.Logger;

public class ChatLayoutManager extends LinearLayoutManager {

    private ItemChangeListener listener;

    public interface ItemChangeListener {
        void onItemInserted(int position);
        void onItemRangeUpdated(int startPosition, int endPosition);
    }

    public ChatLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ChatLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        if(listener != null){
            // Reports the current last index whatever the insert position was. Adding 2 items to a
            // list of 10 reports 11.
            listener.onItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        if(listener != null){
            // Converts the count into an inclusive range. Start 4 with count 3 reports 4 to 6.
            listener.onItemRangeUpdated(positionStart, positionStart + itemCount - 1);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is only logged, so that layout pass is
        // dropped instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.i("ChatLayoutManager meet an IndexOutOfBoundsException in RecyclerView");
        }
    }

}

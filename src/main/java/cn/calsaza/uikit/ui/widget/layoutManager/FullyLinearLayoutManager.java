/*
 * LinearLayoutManager for lists placed inside a scrolling parent (nested scrolling off, height
 * wrap_content): RecyclerView's auto-measure sizes such a list to all its items, so the parent
 * scrolls them.
 */
package cn.calsaza.uikit.ui.widget.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

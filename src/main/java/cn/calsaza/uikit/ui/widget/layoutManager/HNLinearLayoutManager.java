/*
 * The app's LinearLayoutManager for its vertical and horizontal lists.
 */
package cn.calsaza.uikit.ui.widget.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HNLinearLayoutManager extends LinearLayoutManager {

    public HNLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

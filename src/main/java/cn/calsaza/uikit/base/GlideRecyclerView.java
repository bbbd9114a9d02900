/*
 * A RecyclerView that pauses Glide's image requests while a fling settles and resumes them as
 * soon as the list is dragged or comes to rest, so images load for the rows that stay on screen.
 */
package cn.calsaza.uikit.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class GlideRecyclerView extends RecyclerView {

    public GlideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public GlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_SETTLING) {
            Glide.with(getContext()).pauseRequests();
        } else {
            Glide.with(getContext()).resumeRequests();
        }
    }
}

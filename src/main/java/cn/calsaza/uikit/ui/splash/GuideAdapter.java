/*
 * Shows guide images from a list of URLs as pages with rounded corners, and reports a leftward
 * drag on any page to a listener. The listener is handed to each holder when it is created, so it
 * must be set before the list first creates its views.
 */
package cn.calsaza.uikit.ui.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {

    /**
     * Owned by the adapter; setGuides replaces its contents rather than keeping the caller's list.
     */
    private final List<String> guides = new ArrayList<>();
    private final Context context;
    private OnGuideSwipeListener listener;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        String url = this.guides.get(position);
        // Loads the image at this position's URL into the page through GlideLoader with an ALL
        // rounded-corner type.
        GlideLoader.loadUrl(context, url, 0f, RoundedCornersTransformation.CornerType.ALL, 22, -1, holder.imageView);
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.view_guide, parent, false);
        // The holder captures the listener now, so a later setGuideListener call does not reach
        // holders that already exist.
        return new GuideViewHolder(view, listener);
    }

    public void setGuides(List<String> guides) {
        // Replaces the whole list and refreshes every page; the argument must be non-null because
        // addAll is called on it.
        if (!this.guides.isEmpty()) {
            this.guides.clear();
        }

        this.guides.addAll(guides);
        notifyDataSetChanged();
    }

    public void setGuideListener(OnGuideSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.guides.size();
    }

    public interface OnGuideSwipeListener {

        /**
         * 引导页向左滑动回调
         */
        void onLastGuideSwiped();
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        /**
         * X position where the current touch went down; each move is measured against it.
         */
        private float downX;

        @SuppressLint("ClickableViewAccessibility")
        GuideViewHolder(@NonNull View itemView, final OnGuideSwipeListener listener) {
            super(itemView);

            imageView = itemView.findViewById(ViewIds.iv_guide);
            // Returning true from ACTION_DOWN keeps this view receiving the rest of the gesture.
            imageView.setOnTouchListener((v, event) -> {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getX() - downX;
                        // Any move more than 5 pixels left of the down point fires the callback,
                        // and it fires again on each further move event, so one drag can call it
                        // several times.
                        if (dx < -5) {
                            if (listener != null) {
                                listener.onLastGuideSwiped();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        downX = 0;
                        break;
                }
                return true;
            });
        }
    }
}

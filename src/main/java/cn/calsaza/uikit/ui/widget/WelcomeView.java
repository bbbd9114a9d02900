/*
 * Hosts a horizontally paged guide list with a skip button and reports completion through a single
 * OnWelcomeFinishListener. The constructors chain to the three-argument one, which inflates and
 * wires everything at once, so setGuides, setSkipVisibility and setStatusBarHeight can be called
 * right after construction. Completion fires either when the adapter's guide callback runs while
 * the last page is fully shown, or when skip is tapped.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.splash.GuideAdapter;

import java.util.List;

public class WelcomeView extends FrameLayout {

    private Context context;
    private GuideAdapter adapter;
    private OnWelcomeFinishListener finishListener;

    private TextView skipView;

    private TextView initHintView;

    public WelcomeView(@NonNull Context context) {
        this(context, null);
    }

    public WelcomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = View.inflate(context, LayoutRes2.view_welcome, this);
        RecyclerView guideList = rootView.findViewById(ViewIds.recycler_guide);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        guideList.setLayoutManager(lm);
        adapter = new GuideAdapter(context);
        guideList.setAdapter(adapter);
        // The adapter's callback finishes only when the last item is completely visible; with 3
        // guides, findLastCompletelyVisibleItemPosition must return 2, otherwise the callback is
        // ignored.
        adapter.setGuideListener(() -> {
            int lastPos = lm.findLastCompletelyVisibleItemPosition();
            if (lastPos == adapter.getItemCount()-1) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        // Snapping makes each fling settle on one full page, which lets the last-page check above
        // see the final item as completely visible.
        PagerSnapHelper psh = new PagerSnapHelper();
        psh.attachToRecyclerView(guideList);
        skipView = rootView.findViewById(ViewIds.tv_skip);
        skipView.setOnClickListener(v -> {
            // initHintView is looked up after this listener is set. That works because the
            // listener only runs on a later click, after initView has finished.
            initHintView.setVisibility(VISIBLE);
            if (finishListener != null) {
                finishListener.onFinish();
            }
        });
        initHintView = rootView.findViewById(ViewIds.tv_init_hint);
    }

    public void setGuides(List<String> guides) {
        if (adapter != null) {
            adapter.setGuides(guides);
        }
    }

    public void setOnWelcomeFinishListener(OnWelcomeFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setSkipVisibility(int visibility) {
        if (skipView != null) {
            skipView.setVisibility(visibility);
        }
    }

    /**
     * Adds to the current top padding instead of replacing it: with a top padding of 8 and a
     * height of 24 the padding becomes 32, and a second call would add 24 again.
     */
    public void setStatusBarHeight(int height) {
        skipView.setPadding(skipView.getPaddingLeft(), height + skipView.getPaddingTop(),
                skipView.getPaddingRight(), skipView.getPaddingBottom());
    }

    public interface OnWelcomeFinishListener {
        void onFinish();
    }
}

/*
 * Row of three capture-mode tabs laid over an SVCaptureScroller. Each tab maps a SparseArray index
 * (0, 1 or 2) to a type (10, 11 or 12) and its TextView. Tapping a tab scrolls the scroller toward
 * it, tells the listener the old and new types, and records the new index. Visibility helpers let
 * the host show only the current tab, hide or show the two lower tabs, or show all three.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class SVBottomCaptureView extends LinearLayout {

    private final Context context;
    private SVCaptureScroller scroller;
    private TextView capture15View;
    private TextView capture60View;
    /**
     * Index of the selected tab. It must match the scroller's child order, because selectTab reads
     * child widths by the same index.
     */
    private int currentIndex = 0;
    /**
     * Keys 0 to 2 are contiguous, so the loops can use size() together with get(i).
     */
    private final SparseArray<CaptureTab> tabs = new SparseArray<>();
    private OnCaptureTypeChangeListener listener;

    public interface OnCaptureTypeChangeListener {
        void onCaptureTypeChanged(int previousType, int currentType);
    }

    /**
     * Pairs a tab's type code with its view.
     */
    static class CaptureTab {
        int type;
        TextView view;
        CaptureTab(int type, TextView view) {
            this.type = type;
            this.view = view;
        }

        int getType() {
            return type;
        }

        TextView getView() {
            return view;
        }
    }

    public SVBottomCaptureView(Context context) {
        this(context, null);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_sv_bottom_capture, this);
        scroller = (SVCaptureScroller) view.findViewById(ViewIds.camera_scroller);

        TextView capture = view.findViewById(ViewIds.tv_capture);
        // The listener receives types 10, 11 and 12; the indexes only give position.
        tabs.put(0, new CaptureTab(10, capture));
        capture.setOnClickListener(v -> selectTab(0));

        capture15View = view.findViewById(ViewIds.tv_capture_15);
        tabs.put(1, new CaptureTab(11, capture15View));
        capture15View.setOnClickListener(v -> selectTab(1));

        capture60View = view.findViewById(ViewIds.tv_capture_60);
        tabs.put(2, new CaptureTab(12, capture60View));
        capture60View.setOnClickListener(v -> selectTab(2));
    }

    private void selectTab(int index) {
        int i = currentIndex;
        // Tapping the current tab returns early, with no scroll and no callback.
        if (i == index) return;

        // Scroll by half the summed widths of each neighbouring tab pair between the current and target tab
        int distance = 0;
        // Moving left scrolls by a negative distance. For example, from 2 to 0 with widths 100,
        // 80, 120: 120+80 plus 80+100 is 380, half is 190, so the scroll is -190 over 300 ms.
        if (i > index) {
            while (i > index) {
                distance += scroller.getChildAt(i).getWidth();
                distance += scroller.getChildAt(i - 1).getWidth();
                i--;
            }
            distance = Math.round((float) distance / 2);
            scroller.scroller.startScroll(
                    scroller.getScrollX(),
                    0,
                    -distance,
                    0,
                    300
            );
        } else {
            // For example, from 0 to 1 with widths 100 and 80: 180 halved is 90, a rightward
            // scroll of 90.
            while (i < index) {
                distance += scroller.getChildAt(i).getWidth();
                distance += scroller.getChildAt(i + 1).getWidth();
                i++;
            }
            distance = Math.round((float) distance / 2);
            scroller.scroller.startScroll(
                    scroller.getScrollX(),
                    0,
                    distance,
                    0,
                    300
            );
        }
        // Runs before currentIndex changes, so tabs.get(currentIndex) still returns the previous
        // tab's type.
        if (listener != null) {
            listener.onCaptureTypeChanged(tabs.get(currentIndex).getType(), tabs.get(index).getType());
        }
        currentIndex = index;
        // Passes the new index to the scroller and redraws it so the new selection shows.
        scroller.setSelectedIndex(index);
        scroller.invalidate();
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden tabs keep their width and the scroll distances
     * stay the same.
     */
    public void updateTabVisibility() {
        for (int i = 0; i < tabs.size(); i++) {
            CaptureTab tab = tabs.get(i);
            if (i == currentIndex) {
                tab.getView().setVisibility(View.VISIBLE);
            } else {
                tab.getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    public void hideBottomTabs() {
        // Leaves tab 0 as it is.
        capture15View.setVisibility(View.INVISIBLE);
        capture60View.setVisibility(View.INVISIBLE);
    }

    public void showAllTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).getView().setVisibility(View.VISIBLE);
        }
    }

    public void showBottomTabs() {
        capture15View.setVisibility(View.VISIBLE);
        capture60View.setVisibility(View.VISIBLE);
    }

    public void setOnCaptureTypeChangeListener(OnCaptureTypeChangeListener listener) {
        this.listener = listener;
    }

    public SVBottomCaptureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVBottomCaptureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}

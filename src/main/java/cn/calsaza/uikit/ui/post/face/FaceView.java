/*
 * Builds an emoji panel with paged grids, a tab strip and an optional send row. The constructor
 * reads face_type and works out how many 31-emoji pages the repository needs; init then builds one
 * FacePage per page and loads the pages into a FacePagerAdapter. It binds the tab strip to the
 * pager and forwards every page's face and delete taps, plus the send tap, to the
 * FaceViewListener. setFaceView and setHideToggle attach outside views that show or hide the
 * panel. The listener field is read at event time, so it may be set after construction.
 */
package cn.calsaza.uikit.ui.post.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout {
    /**
     * Holds the page views in order; init fills it once and hands it to the pager adapter.
     */
    private final List<View> pages = new ArrayList<>();
    private final Context context;
    /**
     * The value 1, which is also the default when the attribute is absent, hides the divider and
     * the send row; any other value shows them.
     */
    private final int faceType;

    private FaceViewListener listener;
    private AutoMaxHeightViewPager pager;
    private View divider;
    private ViewGroup sendLayout;
    /**
     * Number of emoji pages, ceil(emojiCount / 31); with 96 emojis this is ceil(3.1) = 4.
     */
    private final int pageCount;

    /**
     * Wraps a tab's custom view to reach its radio button; a new holder is built from the view by
     * id each time one is needed.
     */
    static class TabHolder {
        private final RadioButton radioButton;

        TabHolder(View v) {
            radioButton = v.findViewById(ViewIds.tab_face);
        }
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.FaceView);
        faceType = ta.getInt(StyleableRes.FaceView_face_type, 1);
        ta.recycle();

        // Must be set before init, which loops over it.
        pageCount = (int) Math.ceil(FaceRepository.getInstance().getEmojiCount() / 31.0);

        init();
    }

    /**
     * Appends count - 1 blank items and then one delete item, so the list grows by exactly count,
     * or by 1 when count is 0 or 1. Blanks carry no drawable, and FacePage ignores taps on them.
     */
    private void addBlanksAndDelete(int count, List<FaceItem> faceItems) {
        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                FaceItem blank = new FaceItem();
                blank.setTag("blank");
                faceItems.add(blank);
            }
        }
        FaceItem delete = new FaceItem();
        delete.setTag("delete");
        delete.setResId(DrawableRes2.img_emoj_delete);
        faceItems.add(delete);
    }

    /**
     * When the panel is hidden, this asks the keyboard to close and then shows the panel; when it
     * is shown, it asks with HIDE_IMPLICIT_ONLY and then hides the panel. The visibility change is
     * posted 100 ms later, so it runs after the hide request rather than in the same pass.
     */
    private void toggleKeyboard() {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr == null) {
            return;
        }
        if (getVisibility() == GONE) {
            mgr.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            postDelayed(() -> setVisibility(VISIBLE), 100);
        } else {
            mgr.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            postDelayed(() -> setVisibility(GONE), 100);
        }
    }

    /**
     * Needs the tabs that setupWithViewPager created; if a tab is missing, it returns before
     * adding the selection listener. Each tab gets a radio-button view, the first tab is selected
     * and checked, and the listener keeps the checked radio in step with the selected tab.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = View.inflate(context, LayoutRes2.view_tab_face, null);
            TabHolder holder = new TabHolder(view);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.setCustomView(view);
            if (i == 0) {
                tab.select();
                holder.radioButton.setChecked(true);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) return;
                TabHolder holder = new TabHolder(customView);
                holder.radioButton.setChecked(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) return;
                TabHolder holder = new TabHolder(customView);
                holder.radioButton.setChecked(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void init() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(LayoutRes2.dialog_face_view, this);
        divider = root.findViewById(ViewIds.view_divider);
        sendLayout = root.findViewById(ViewIds.layout_send);
        if (faceType == 1) {
            divider.setVisibility(GONE);
            sendLayout.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
            sendLayout.setVisibility(VISIBLE);
        }
        pager = root.findViewById(ViewIds.pager_face);
        FacePagerAdapter adapter = new FacePagerAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        FaceRepository instance = FaceRepository.getInstance();
        int emojiCount = instance.getEmojiCount();
        // Each page holds 31 emojis plus a delete key. With 96 emojis, pages 0 to 2 take indices
        // 0-30, 31-61 and 62-92. Page 3 takes 93-95, then 28 blanks and the delete key, so every
        // page has 32 cells, which is 4 rows of 8.
        for (int i = 0; i < pageCount; i++) {
            FacePage facePage;
            int start = i * 31;
            // Despite its name, this is the number of emojis left from start onward, for example
            // 96 - 93 = 3 on the last page.
            int end = emojiCount - start;
            int fullPages = end / 31; // 有多少页是满页
            int leftover = end % 31; // 每个表情页可以显示 31 个表情，剩余的表情个数
            // Only fewer than 31 remaining emojis make a partial page; exactly 31 remaining takes
            // the full-page branch, so an emoji count divisible by 31 adds no blank page.
            if (fullPages == 0) {
                // 最后一个表情页，但是是 rows 未满的表情页
                List<FaceItem> faceItems = instance.getEmojiRange(start, start + leftover);
                // With leftover 3, blankCount is 29, and addBlanksAndDelete adds 28 blanks and the
                // delete key: 3 + 28 + 1 = 32.
                int blankCount = 32 - leftover; // 最后一页需要补足空位，一共显示 32 个表情（包括删除的）
                addBlanksAndDelete(blankCount, faceItems);
                facePage = new FacePage(context, root, 8, faceItems);
                pages.add(facePage.createView());
            } else {
                // 满页：31 个表情加删除键
                List<FaceItem> faceItems = instance.getEmojiRange(start, 31 * (i + 1));
                addBlanksAndDelete(1, faceItems);
                facePage = new FacePage(context, root, 8, faceItems);
                pages.add(facePage.createView());
            }
            // This is registered after createView, which still works because FacePage reads its
            // listener on each tap.
            facePage.setListener(new FacePage.FacePageListener() {
                @Override
                public void onFaceSelected(FaceItem face) {
                    if (listener != null) {
                        listener.onFaceSelected(face);
                    }
                }

                @Override
                public void onDelete() {
                    if (listener != null) {
                        listener.onDelete();
                    }
                }
            });
        }
        // The pages must be in the adapter before setupWithViewPager, so that the tab strip
        // creates one tab per page.
        adapter.setViews(pages);

        TabLayout tabLayout = root.findViewById(ViewIds.tablayout_face);
        // Must run before setupTabs, which gives custom views to the tabs this call creates.
        tabLayout.setupWithViewPager(pager);
        setupTabs(tabLayout, adapter);
        TabLayoutUtil.setTabMargins(context, tabLayout, 4, 4);
        TextView textSend = root.findViewById(ViewIds.tv_send);
        textSend.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSend();
            }
        });
    }

    /**
     * Each click on the given view toggles the panel and the keyboard; a null view is ignored.
     */
    public void setFaceView(View faceView) {
        if (faceView == null) {
            return;
        }
        faceView.setOnClickListener(v -> toggleKeyboard());
    }

    public void setFaceViewListener(FaceViewListener listener) {
        this.listener = listener;
    }

    /**
     * On touch down the panel is hidden at once; on touch up, performClick runs on this panel, not
     * on the touched view. v must not be null.
     */
    public void setHideToggle(View v) {
        v.setOnTouchListener((v1, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    this.performClick();
                    break;
                default:
                    break;
            }
            // Don't consume the event so the touched view still handles it.
            return false;
        });
    }

    public interface FaceViewListener {
        void onSend();

        void onFaceSelected(FaceItem item);

        void onDelete();
    }
}

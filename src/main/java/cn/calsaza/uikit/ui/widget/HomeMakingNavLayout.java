/*
 * Shows navigation entries in up to two grid rows of five columns. setNavList puts the first five
 * entries in row one and the rest in row two, and hides the whole layout when there are no
 * entries. Taps in either row open the entry's url through the BaseFragment set with
 * setPossessFragment.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.homemaking.adapter.HomeMakingNavAdapter;

import java.util.List;

public class HomeMakingNavLayout extends FrameLayout {
    private RecyclerView recyclerLine1;
    private HomeMakingNavAdapter adapterLine1;
    private RecyclerView recyclerLine2;
    private HomeMakingNavAdapter adapterLine2;

    private BaseFragment possessFragment;
    private Context context;

    public HomeMakingNavLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeMakingNavLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMakingNavLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = inflate(context, LayoutRes2.layout_homemaking_nav, this);

        recyclerLine1 = rootView.findViewById(ViewIds.recycler_nav_line1);
        // Five spans match the split size of five used in setNavList, so the first row fills
        // exactly one grid line.
        recyclerLine1.setLayoutManager(new GridLayoutManager(context, 5));
        adapterLine1 = new HomeMakingNavAdapter(context);
        recyclerLine1.setAdapter(adapterLine1);
        // Both rows share the same handler logic. The fragment is read at tap time, and taps are
        // ignored while it is null.
        adapterLine1.setClickListener((view, pos, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });

        recyclerLine2 = rootView.findViewById(ViewIds.recycler_nav_line2);
        recyclerLine2.setLayoutManager(new GridLayoutManager(context, 5));
        adapterLine2 = new HomeMakingNavAdapter(context);
        recyclerLine2.setAdapter(adapterLine2);
        adapterLine2.setClickListener((view, pos, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
    }

    public void setNavList(List<NavFuncResp> navList) {
        // Null or empty hides this whole view. Any other list shows it again, and the branches
        // below set the two rows' visibility.
        if (navList == null || navList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int size = navList.size();
        // With fewer than five entries, for example three, everything goes into row one and row
        // two is hidden.
        if (size < 5) {
            // first only
            recyclerLine1.setVisibility(VISIBLE);
            recyclerLine2.setVisibility(GONE);

            adapterLine1.setItems(navList);
        } else {
            recyclerLine1.setVisibility(VISIBLE);
            recyclerLine2.setVisibility(VISIBLE);

            // With eight entries, row one gets entries 0 to 4 and row two gets entries 5 to 7. The
            // sublists are views backed by navList.
            adapterLine1.setItems(navList.subList(0, 5));
            // With exactly five entries this is subList(5, 5), which is empty, so row two is
            // visible but holds nothing. Past ten entries, row two wraps onto extra grid lines.
            adapterLine2.setItems(navList.subList(5, size));
        }
    }

    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}

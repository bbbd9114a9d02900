/*
 * Serves titled fragment pages (PagerItem) to a ViewPager, with each page's title for the tab
 * strip. setItems replaces the pages and notifies the pager.
 */
package cn.calsaza.uikit.ui.widget.pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoFitFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<PagerItem> items = new ArrayList<>();

    public AutoFitFragmentPagerAdapter(FragmentManager fm) {
        // Only the page on screen has its fragment resumed; the other pages' fragments go no
        // further than STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setItems(List<PagerItem> items) {
        // The pages are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the pager; a null list removes every page.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragments are matched by identity; a fragment no longer in the list gets POSITION_NONE,
        // so the pager removes its page on notifyDataSetChanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}

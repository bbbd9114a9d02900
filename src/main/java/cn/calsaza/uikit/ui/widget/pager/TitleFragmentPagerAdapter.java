/*
 * Does the same as the untitled pager adapter: it serves FragmentRequest fragments to a ViewPager
 * and detaches and re-attaches pages instead of removing them. It adds a tab title per page and
 * can grow one page at a time. addItem and setItems both notify the pager, so getCount, getItem
 * and getPageTitle always read the current list.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.calsaza.uikit.base.FragmentRequest;

import java.util.ArrayList;
import java.util.List;

public class TitleFragmentPagerAdapter extends FragmentStatePagerAdapter {


    private final FragmentManager fragmentManager;

    private final List<FragmentRequest> items = new ArrayList<>();

    public TitleFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
    }

    /**
     * A null request is ignored. Otherwise the page is appended as the last position.
     */
    public void addItem(FragmentRequest fr) {
        if (fr == null) {
            return;
        }
        items.add(fr);
        notifyDataSetChanged();
    }

    @Override
    public @Nullable
    String getPageTitle(int position) {
        // Throws for a position outside the list, so callers such as a tab strip must stay within
        // getCount.
        return items.get(position).getTitle();
    }

    /**
     * A null or empty list is ignored, so the current pages stay. This means the pager cannot be
     * cleared through this method.
     */
    public void setItems(List<FragmentRequest> items) {
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != null) {
            Fragment fragment = (Fragment) object;
            // super is not called, so the fragment is only detached and stays in the manager.
            fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Re-attaches a fragment that was detached when its page left the window.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
        return fragment;
    }


}

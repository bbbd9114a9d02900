/*
 * Serves titled view pages (TitledView) to a ViewPager, with each page's title for the tab strip.
 * setPages replaces the pages and notifies the pager.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoFitPagerAdapter extends PagerAdapter {

    /**
     * Holds the page references copied in by setPages; the caller's list itself is not kept, so
     * later edits to it reach the pager only through another setPages call.
     */
    private final List<TitledView> pages = new ArrayList<>();

    public void setPages(List<TitledView> pages) {
        this.pages.clear();
        // A null list leaves the adapter empty, with a count of 0, instead of throwing.
        if (pages != null) {
            this.pages.addAll(pages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's own View serves as the key object, which matches what instantiateItem
        // returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).getView();
        // A view can have only one parent, so it is detached from any container still holding it
        // before addView; otherwise addView throws IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // pages swapped by setPages appear even at unchanged positions.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}

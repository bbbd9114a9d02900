/*
 * Pages a ViewPager through titled views supplied as TitledView pairs, adding and removing each
 * page's view in the container as the pager asks. setPages replaces all pages, and the position
 * override makes the pager drop and rebuild existing pages after each change.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.calsaza.uikit.ui.widget.pager.TitledView;

import java.util.ArrayList;
import java.util.List;

public class JobApplyPagerAdapter extends PagerAdapter {

    private final List<TitledView> pages = new ArrayList<>();

    public void setPages(List<TitledView> items) {
        this.pages.clear();
        this.pages.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Any non-empty adapter reports every existing page as gone, so notifyDataSetChanged makes
        // the pager recreate all pages from the new list.
        return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page's view itself is the key object returned to the pager, which is why
        // isViewFromObject compares by identity.
        container.addView(pages.get(position).getView());
        return pages.get(position).getView();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

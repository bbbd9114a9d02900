/*
 * Drops down a list of sort options over a translucent mask. show makes the view visible, then
 * over 200 ms grows the list from 0 to 235dp high while the mask fades from alpha 0 to 0.3. hide
 * runs the reverse and sets the view GONE when the animation ends. Choosing an option or tapping
 * the root reports to OnSortCategoryClickListener; neither action hides the panel, so the caller
 * decides when to call hide.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.TakeoutSortCategory;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutSortCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class TakeOutSortCategoryExpandView extends BaseView {

    private RecyclerView recyclerView;
    private TakeoutSortCategoryAdapter sortAdapter;
    private View maskView;
    private AnimatorSet hideAnimator;

    /**
     * Read at tap time; while it is null, selections and dismiss taps are ignored.
     */
    private OnSortCategoryClickListener listener;

    public TakeOutSortCategoryExpandView(@NonNull Context context) {
        super(context);
    }

    public TakeOutSortCategoryExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeOutSortCategoryExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View contentView = View.inflate(context, LayoutRes2.view_takeout_sort_category_expand, this);

        recyclerView = (RecyclerView) findView(contentView, ViewIds.recyler_sort_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        sortAdapter = new TakeoutSortCategoryAdapter(context);
        recyclerView.setAdapter(sortAdapter);

        // Null items are skipped; otherwise the item's sort value and name are passed on
        // unchanged.
        sortAdapter.setItemClickListener((position, id, item) -> {
            if (listener != null && item != null) {
                listener.onSortCategorySelected(item.getSort(), item.getCategoryName());
            }
        });

        maskView = findView(contentView, ViewIds.view_bg);
        // Taps on the root view, such as on the mask area, report onDismiss instead of a
        // selection.
        contentView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void hide () {
        // The list height is driven by rewriting its LayoutParams on every frame, and
        // setLayoutParams requests a new layout, so the list shrinks step by step from 235dp to 0.
        ValueAnimator anim = ValueAnimator.ofInt(DensityUtil.dipToPx(context,235), 0);
        anim.addUpdateListener(valueAnimator -> {
            //获取当前动画的进度值，整型
            int currentValue = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = currentValue;
            recyclerView.setLayoutParams(layoutParams);
        });
        anim.setTarget(recyclerView);
        anim.setDuration(200);

        // The mask fades from 0.3 alpha down to fully transparent over the same 200 ms, because
        // both animators are played together.
        ValueAnimator va = ValueAnimator.ofFloat(0.3f, 0.0f);
        va.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            maskView.setAlpha(f);
        });
        va.setTarget(maskView);
        va.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, va);
        hideAnimator = set;
        set.start();
        // Only onAnimationEnd does work: once the list has collapsed, the whole view goes GONE, so
        // it no longer takes space or receives touches.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == hideAnimator) {
                    hideAnimator = null;
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void show () {
        // The view is made visible first so the expansion can be seen from its first frame. The
        // height always starts from 0, whatever it was before.
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(0, DensityUtil.dipToPx(context,235));
        anim.addUpdateListener(valueAnimator -> {
            //获取当前动画的进度值，整型
            int currentValue = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = currentValue;
            recyclerView.setLayoutParams(layoutParams);
        });
        anim.setTarget(recyclerView);
        anim.setDuration(200);

        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 0.3f);
        va.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            maskView.setAlpha(f);
        });
        va.setTarget(maskView);
        va.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, va);
        set.start();
    }

    /**
     * Replaces the adapter's entries with five fixed options. The first constructor argument is
     * the sort value that onSortCategorySelected later reports with the name.
     */
    public void loadDefaultCategories () {
        List<TakeoutSortCategory> items = new ArrayList<>();
        items.add(new TakeoutSortCategory(0, "综合排序"));
        items.add(new TakeoutSortCategory(5, "评分最高"));
        items.add(new TakeoutSortCategory(3, "起送价最低"));
        items.add(new TakeoutSortCategory(6, "配送最快"));
        items.add(new TakeoutSortCategory(4, "评价最多"));

        sortAdapter.replaceCategories(items);
    }

    public void resetSelection () {
        // sortAdapter exists only after initViews, so the null check makes early calls do nothing.
        if (sortAdapter != null) {
            sortAdapter.clearSelection();
        }
    }

    public void setOnClickSortCategoryListener (OnSortCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: onSortCategorySelected receives the chosen sort value and name, and
     * onDismiss is called when the root is tapped.
     */
    public interface OnSortCategoryClickListener {
        void onSortCategorySelected(int value, String name);
        void onDismiss();
    }

    @Override
    public void initData() {
    }
}

/*
 * A two-tab section that switches between two ShortRecruitApplyFragment instances sharing one
 * container, plus a view-more link. The constructor builds the tabs and fragments but cannot add
 * the fragments, because that needs a FragmentActivity. bindActivity must run before any tab
 * click, since both tab handlers use activity. applyTabSelected is the shared state: the tab
 * handlers flip it, and the view-more handler reads it to choose the URL suffix. setMoreUrl wires
 * every navigation listener at once, so the links stay inert until it receives a non-empty URL.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.ShortJobInfo;
import cn.calsaza.uikit.ui.recruit.ShortRecruitApplyFragment;

import java.util.List;

public class RecruitShortLayout extends LinearLayout {
    private final Context context;
    private FragmentActivity activity;
    private TextView applyTab;
    private TextView recruitTab;
    private TextView viewMoreView;
    /**
     * Each is created once per layout. Both live in the same container and are only shown or
     * hidden, never replaced.
     */
    private ShortRecruitApplyFragment recruitFragment;
    private ShortRecruitApplyFragment applyFragment;
    /**
     * True while the apply tab is shown. It starts true to match bindActivity, which shows
     * applyFragment and hides recruitFragment.
     */
    private boolean applyTabSelected = true;
    private JobClickListener jobClickListener;

    public RecruitShortLayout(Context context) {
        this(context, null);
    }

    public RecruitShortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecruitShortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_recruit_short, this);
        recruitFragment = ShortRecruitApplyFragment.newInstance();
        applyFragment = ShortRecruitApplyFragment.newInstance();
        applyTab = view.findViewById(ViewIds.tv_short_apply);
        applyTab.setOnClickListener(v -> {
            // Clicking the tab that is already selected returns early, so no redundant transaction
            // is committed. Otherwise the colours and bold faces swap and the fragments swap by
            // hide and show, which keeps both fragments alive.
            if(applyTabSelected) return;
            applyTabSelected = true;
            applyTab.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_00c192));
            applyTab.setTypeface(Typeface.DEFAULT_BOLD);
            recruitTab.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_404040));
            recruitTab.setTypeface(Typeface.DEFAULT);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.hide(recruitFragment);
            transaction.show(applyFragment);
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the cost that this change may not survive a restore.
            transaction.commitAllowingStateLoss();
        });
        recruitTab = view.findViewById(ViewIds.tv_short_recruit);
        recruitTab.setOnClickListener(v -> {
            if(!applyTabSelected) return;
            applyTabSelected = false;
            recruitTab.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_00c192));
            recruitTab.setTypeface(Typeface.DEFAULT_BOLD);
            applyTab.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_404040));
            applyTab.setTypeface(Typeface.DEFAULT);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.hide(applyFragment);
            transaction.show(recruitFragment);
            transaction.commitAllowingStateLoss();
        });
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
    }

    public void bindActivity(FragmentActivity activity) {
        this.activity = activity;
        // Both fragments are added to the same container in one transaction, apply shown and
        // recruit hidden. This is the state the tab handlers assume.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(ViewIds.frameLayout_recruit_apply, applyFragment);
        transaction.show(applyFragment);
        transaction.add(ViewIds.frameLayout_recruit_apply, recruitFragment);
        transaction.hide(recruitFragment);
        transaction.commitAllowingStateLoss();
    }

    public void setApplyJobs(List<ShortJobInfo> jobs) {
        applyFragment.setJobs(jobs);
    }
    public void setRecruitJobs(List<ShortJobInfo> jobs) {
        recruitFragment.setJobs(jobs);
    }

    public void setTabTexts(String applyTabText, String recruitTabText, String phoneText, String noDataText, String more) {
        applyTab.setText(applyTabText);
        recruitTab.setText(recruitTabText);
        viewMoreView.setText(more);
        // The same two contact strings go to both fragments.
        applyFragment.setContactInfo(phoneText, noDataText);
        recruitFragment.setContactInfo(phoneText, noDataText);
    }

    public void setMoreUrl(String url) {
        // A null or empty URL returns before any listener is set.
        if(TextUtils.isEmpty(url)) return;
        viewMoreView.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(viewMoreView)) return;
            if(jobClickListener == null) return;
            // The suffix follows the selected tab. For a base url X, the apply tab yields
            // X/sentence.html?type=1 and the recruit tab yields X/sentence.html?type=0.
            if(applyTabSelected) {
                jobClickListener.onClickJob(url + "/sentence.html?type=1");
            } else {
                jobClickListener.onClickJob(url + "/sentence.html?type=0");
            }
        });
        applyFragment.setApplyListener(s -> {
            if(jobClickListener == null) return;
            // The fragment's string only picks the branch. Empty gives the apply tab's list URL
            // with type=1; non-empty gives the bare base url, not the string itself.
            if(TextUtils.isEmpty(s)) {
                jobClickListener.onClickJob(url + "/sentence.html?type=1");
            } else {
                jobClickListener.onClickJob(url);
            }
        });
        recruitFragment.setApplyListener(s -> {
            if(jobClickListener == null) return;
            // The same rule applies to the recruit fragment, with type=0 on empty input.
            if(TextUtils.isEmpty(s)) {
                jobClickListener.onClickJob(url + "/sentence.html?type=0");
            } else {
                jobClickListener.onClickJob(url);
            }
        });
    }

    public void setOnClickJobListener(JobClickListener jobClickListener) {
        this.jobClickListener = jobClickListener;
    }

    public interface JobClickListener {
        void onClickJob(String url);
    }
}

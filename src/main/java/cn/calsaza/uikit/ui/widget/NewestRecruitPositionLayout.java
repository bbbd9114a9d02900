/*
 * The recruit home's paged list of newest positions (NewestRecruitPositionAdapter). setPositions
 * with init true replaces the list, otherwise appends the next page; an empty first page shows
 * the no-data text. Until the first page arrives the loading text is shown. Taps on a position or
 * its company hand the page URL to the listener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.uikit.model.JobApplyHunting;
import cn.calsaza.uikit.ui.recruit.adapter.NewestRecruitPositionAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 最新职位
 */
public class NewestRecruitPositionLayout extends LinearLayout {

    private TextView hintView;
    private RecyclerView recycler;
    private NewestRecruitPositionAdapter adapter;
    private OnClickPositionListener positionListener;
    private String noDataText;
    private boolean loaded;

    public NewestRecruitPositionLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewestRecruitPositionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewestRecruitPositionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recycler.setNestedScrollingEnabled(false);
        adapter = new NewestRecruitPositionAdapter(context);
        adapter.setClickListener((position, action, url) -> {
            if (positionListener != null) {
                positionListener.onClickPosition(url);
            }
        });
        recycler.setAdapter(adapter);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setTextColor(Color.parseColor("#FF999999"));
        hintView.setGravity(Gravity.CENTER);
        int gap = DensityUtil.dp2px(context, 20);
        hintView.setPadding(0, gap, 0, gap);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文案
     *
     * @param loading   加载中
     * @param fullTime  全职
     * @param partTime  兼职
     * @param temporary 临时工
     * @param practise  实习
     * @param noData    暂无数据
     */
    public void setTexts(String loading, String fullTime, String partTime, String temporary,
                         String practise, String noData) {
        this.noDataText = noData;
        adapter.setJobTypeLabels(fullTime, partTime, temporary, practise);
        hintView.setText(loaded ? noData : loading);
    }

    /**
     * 设置职位
     *
     * @param init      是否第一页（替换列表），否则追加
     * @param positions 职位，null或空表示没有（更多）数据
     */
    public void setPositions(boolean init, List<JobApplyHunting> positions) {
        loaded = true;
        boolean empty = positions == null || positions.isEmpty();
        if (init) {
            if (empty) {
                adapter.setJobs(Collections.emptyList());
            } else {
                adapter.setJobs(positions);
            }
        } else if (!empty) {
            adapter.appendJobs(positions);
        }
        boolean nothing = adapter.getItemCount() == 0;
        hintView.setText(noDataText);
        hintView.setVisibility(nothing ? View.VISIBLE : View.GONE);
    }

    public void setOnClickPositionListener(OnClickPositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * 职位点击监听
     */
    public interface OnClickPositionListener {
        void onClickPosition(String url);
    }
}

/*
 * The news home's "视听创新" section: a titled list of innovation accounts
 * (NewsMultiInnovationAdapter). A row tap goes to the listener; the follow button asks the owning
 * TopNewsTabFragment to toggle the follow (signed out, it sends the user to sign in), and the
 * fragment redraws the row through updateItem once the server has answered.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.resp.NewsInnovationResp;
import cn.calsaza.nativeui.server.resp.PageNewsInnovationResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.news.TopNewsTabFragment;
import cn.calsaza.uikit.ui.news.adapter.NewsMultiInnovationAdapter;

/**
 * 视听创新
 */
public class NewsHomeInnovationLayout extends LinearLayout {

    private final NewsMultiInnovationAdapter adapter;
    /**
     * The follow button needs this fragment. While it is null, follow taps are ignored.
     */
    private TopNewsTabFragment possessFragment;
    private OnProgressListener<NewsInnovationResp> listener;

    public NewsHomeInnovationLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewsHomeInnovationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHomeInnovationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(context, 15);
        setPadding(padding, padding, padding, 0);

        TextView titleView = new TextView(context);
        titleView.setText("视听创新");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recycler.setNestedScrollingEnabled(false);
        adapter = new NewsMultiInnovationAdapter();
        // A row tap reports the position, a fixed 0 and the item. A position with no item is
        // skipped.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            NewsInnovationResp item = adapter.getItem(position);
            if (listener != null && item != null) {
                listener.onProgress(position, 0, item);
            }
        });
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            NewsInnovationResp item = adapter.getItem(position);
            // Only taps on the follow button are handled here. Other child views are ignored.
            if (view.getId() != ViewIds.btn_follow || item == null || possessFragment == null) {
                return;
            }
            // A user that is not signed in is sent to sign in rather than toggling the follow.
            UserInfo user = RealmHelper.getUser();
            if (user == null) {
                possessFragment.goToSignIn();
                return;
            }
            // The fragment makes the follow change and later calls updateItem with the result, so
            // the row is not changed here.
            possessFragment.toggleInnovationFollow(position, user.getUserId(), item);
        });
        recycler.setAdapter(adapter);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.topMargin = DensityUtil.dp2px(context, 10);
        addView(recycler, listParams);
    }

    public void setPossessFragment(TopNewsTabFragment fragment) {
        this.possessFragment = fragment;
    }

    public void setListener(OnProgressListener<NewsInnovationResp> listener) {
        this.listener = listener;
    }

    /**
     * 设置数据（null时清空）
     */
    public void setData(PageNewsInnovationResp resp) {
        // A null response hands null to setNewData, which the adapter uses to clear the list.
        adapter.setNewData(resp == null ? null : resp.getInnovationList());
    }

    /**
     * 更新一项（关注状态改变后）
     */
    public void updateItem(int position, NewsInnovationResp innovation) {
        // A position outside the current data is ignored. For example, after a refresh to 3 items,
        // a late answer for position 5 does nothing.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        // The item is replaced in the adapter's own list, and only that row is redrawn.
        adapter.getData().set(position, innovation);
        adapter.notifyItemChanged(position);
    }
}

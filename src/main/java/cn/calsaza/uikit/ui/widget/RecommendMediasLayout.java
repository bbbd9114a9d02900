/*
 * Shows a horizontal strip of recommended media items, with a placeholder text when the list is
 * empty and a "view more" link. The host wires it up before use: setMediaListener enables item
 * clicks and the view-more callback, and setPossessFragment supplies the TopNewsTabFragment that
 * opens items, sends users to sign in or subscribes. setFollowListener supplies the callback
 * passed on with each subscribe request. showMedias feeds the adapter and installs the click
 * routing, and bindTextConfig pushes server texts into the placeholder, the link and the adapter.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.resp.NewsMediaResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.news.TopNewsTabFragment;
import cn.calsaza.uikit.ui.news.adapter.RecommendMediaAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

/**
 * 推荐媒体
 */
public class RecommendMediasLayout extends LinearLayout {

    private final Context context;
    private TextView titleView;
    private RecyclerView mediaRecycler;
    private TextView noDataText;
    private TextView viewMoreText;

    private MediaListener mediaListener;
    private RecommendMediaAdapter mediaAdapter;
    private ResultCallback<Integer> followListener;

    /**
     * Fragment that carries out the actions chosen in the item click handler; while it is null,
     * clicks change nothing.
     */
    private TopNewsTabFragment possessFragment;

    public RecommendMediasLayout(Context context) {
        this(context, null);
    }

    public RecommendMediasLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendMediasLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        // Inflates into this layout itself, so the children found below belong directly to this
        // view.
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_recommend_medias, this);

        titleView = rootView.findViewById(ViewIds.tv_title);

        mediaRecycler = rootView.findViewById(ViewIds.recycler_medias);
        // Nested scrolling is off so the horizontal strip does not take part in the scrolling of a
        // parent.
        mediaRecycler.setNestedScrollingEnabled(false);
        mediaRecycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // Two white paints, 6 dp and 12 dp wide after conversion to pixels, are handed to the
        // divider builder below.
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(DensityUtil.dp2px(context,6));
        dividerPaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));

        Paint spaceDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spaceDividerPaint.setStrokeWidth(DensityUtil.dp2px(context,12));
        spaceDividerPaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));

        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(dividerPaint)
                .setPaint2(spaceDividerPaint)
                .setShowLastDivider(true)
                .build();

        mediaRecycler.addItemDecoration(itemDecoration);

        // The adapter receives this layout as well as the context.
        mediaAdapter = new RecommendMediaAdapter(context, this);
        mediaRecycler.setAdapter(mediaAdapter);

        noDataText = rootView.findViewById(ViewIds.tv_no_data);

        viewMoreText = rootView.findViewById(ViewIds.tv_view_more);
        viewMoreText.setOnClickListener(v -> {

            // Repeated taps within the fast-click window are dropped, so onViewMore fires once per
            // burst of taps.
            if (CommonUtil.isFastDoubleClick(viewMoreText)) return;

            if (mediaListener != null) {
                mediaListener.onViewMore();
            }

        });

    }

    public void showMedias(List<NewsMediaResp> medias) {

        // Null and empty lists both show the placeholder; the adapter keeps whatever items it had
        // before.
        if (medias==null || medias.isEmpty()) {

            mediaRecycler.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);

        }else {

            mediaRecycler.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);

            mediaAdapter.setMedias(medias);
            // The click listener is replaced on every non-empty call; it reads mediaListener,
            // possessFragment and followListener only when a click happens, so setters called
            // later still take effect.
            mediaAdapter.setItemClickListener((position, type, id) -> {

                // No click does anything until a MediaListener has been set, even though neither
                // branch below calls it.
                if (mediaListener == null) return;

                // Type 101 opens the item by its id through the fragment.
                if (101 == type) {

                    if (possessFragment != null) {
                        possessFragment.openLoad(id);
                    }

                }else if (102 == type) {

                    // Type 102 needs a stored user: without one the fragment is asked to show
                    // sign-in and the click ends there; with one it subscribes using the item
                    // position, the user id and the item id, and followListener receives the
                    // result.
                    UserInfo user = RealmHelper.getUser();

                    if (user == null) {

                        if (possessFragment != null) {
                            possessFragment.goToSignIn();
                        }
                        return;

                    }

                    if (possessFragment != null) {
                        possessFragment.subscribeMedia(position, user.getUserId(), id, followListener);
                    }
                }

            });
        }
    }

    /**
     * textConfig must not be null, since it is dereferenced at once; the adapter gets the same
     * config object.
     */
    public void bindTextConfig(TextSiteConfigResp textConfig) {
        noDataText.setText(textConfig.getTextNoData());
        viewMoreText.setText(textConfig.getTextMore());

        mediaAdapter.setTextConfig(textConfig);
    }

    public void setFollowListener(ResultCallback<Integer> followListener) {
        this.followListener = followListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setPossessFragment(TopNewsTabFragment possessFragment) {
        this.possessFragment = possessFragment;
    }

    public interface MediaListener{
        // 查看更多
        void onViewMore();
    }
}

/*
 * Horizontal strip of activity organizers, with a title, a loading image and per-item actions.
 * setOrganizers fills the list and hides the loading image. The title comes from a string resource
 * and can be replaced by setTextConfig. Item actions are dispatched by code: 101 opens the data
 * through the owning fragment, and 103 starts a follow request. A follow needs a signed-in user
 * and a HomeDataClient set with setHdClientFactory, and on success it reports the item position to
 * followListener. The fragment, client and listener are all injected after construction, and each
 * use checks for them.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.api.callback.RequestCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeDataClient;
import cn.calsaza.nativeui.server.resp.HuoDongOrganizerResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.huodong.adapter.HDOrganizerAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class HDOrganizerLayout extends FrameLayout {
    private Context context;
    private HomeDataClient clientFactory;
    private BaseFragment fragment;
    private ImageView loadingView;
    private TextView titleView;

    private String title;
    private RecyclerView recyclerView;
    private HDOrganizerAdapter adapter;
    /**
     * Package-visible; receives the adapter position of an organizer whose follow request
     * succeeded.
     */
    ResultCallback<Integer> followListener;

    public HDOrganizerLayout(@NonNull Context context) {
        this(context, null);
    }

    public HDOrganizerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDOrganizerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Default title, read before initView so the title view can show it at once.
        this.title = context.getString(StringResources.excellent_organizer);
        initView();
    }

    private void initView() {
        View root = View.inflate(context, LayoutRes2.layout_hd_organizer, this);
        loadingView = root.findViewById(ViewIds.iv_in_loading);
        titleView = root.findViewById(ViewIds.tv_excellent_organizer_title);
        titleView.setText(title);
        //加载优秀组织
        recyclerView = root.findViewById(ViewIds.recycler_organizer);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Two transparent paints, of widths 15 and 16.5, and a true flag are passed through the
        // builder methods before y() builds the decoration.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerBuilder = new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 15.0F));
        // The cast holds because the builder was created as a VerticalDividerItemDecoration.Builder just
        // above.
        VerticalDividerItemDecoration.Builder verticalBuilder = (VerticalDividerItemDecoration.Builder) dividerBuilder;
        verticalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 16.5F));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration itemDecoration = verticalBuilder.build();
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter is given this layout as well as the context.
        adapter = new HDOrganizerAdapter(context, this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((position, action, data) -> {
            // Action codes other than 101 and 103 are ignored.
            switch (action) {
                case 101:
                    if (fragment != null) {
                        // For action 101 the data is cast to a String and opened through the
                        // fragment.
                        fragment.openLoad((String) data);
                    }
                    break;
                case 103:
                    // For action 103 the data is cast to the organizer itself; null data is
                    // skipped.
                    if (data != null) {
                        //用户点击关注
                        onFollowClick(position, (HuoDongOrganizerResp) data);
                    }
                    break;
            }
        });
    }

    private void onFollowClick(int position, HuoDongOrganizerResp organizer) {
        // With no stored user and an attached fragment, the user is sent to sign in and no request
        // is made.
        if (RealmHelper.getUser() == null) {
            //用户未登录
            if (fragment != null) {
                fragment.goToSignIn();
                return;
            }
        }
        // Without a client there is no request and no message to the user.
        if (this.clientFactory == null) {
            return;
        }
        // The organizer's id is sent through fetchConfigByKey. A failure shows the error message;
        // a success reports the position so the caller can update that item.
        clientFactory.fetchConfigByKey(organizer.getId(), new RequestCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                CommonUtil.showMessage(context, error.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (followListener != null) {
                    followListener.onResult(position);
                }
            }
        });
    }

    public void setOrganizers(List<HuoDongOrganizerResp> organizerList) {
        adapter.setOrganizers(organizerList);
        // The loading image is hidden even when the list is empty.
        hideLoading();
    }

    /**
     * 设置全局文字自定义配置
     */
    public void setTextConfig(TextSiteConfigResp textConfig) {
        // A null config keeps the default title and leaves the adapter as it is.
        if (textConfig == null) {
            return;
        }
        // The configured title replaces the default one before the config is also passed to the
        // adapter.
        titleView.setText(textConfig.getTextExcellentOrganizer());
        adapter.applyTextConfig(textConfig);
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // Once the loading image is hidden, later calls return early.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    public void setFollowListener(ResultCallback<Integer> followListener) {
        this.followListener = followListener;
    }

    public void setHdClientFactory(HomeDataClient clientFactory) {
        this.clientFactory = clientFactory;
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}

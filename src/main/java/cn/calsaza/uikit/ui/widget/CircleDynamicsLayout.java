/*
 * Shows a vertical list of circle posts under a loading image until the first full page arrives.
 * The caller sets the owning fragment, the client, the window width and the listeners, then calls
 * initAdapter. After that it feeds pages through updateDynamics and keeps its own paging state in
 * currentPage and loadMore. Row actions raised by the adapter come back to initAdapter's listener
 * by code. That listener opens dialogs in the owning fragment, shares through its activity, or
 * runs the follow and up requests. Those requests report the row position back through
 * followListener or upListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.CircleLastReplyResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.circle.adapter.CircleDynamicAdapter;
import cn.calsaza.uikit.ui.circle.dialog.CircleReplyDialogFragment;
import cn.calsaza.uikit.ui.circle.dialog.DynamicMoreFuncDialogFragment;
import cn.calsaza.uikit.ui.friendcircle.ShortVideoActivity;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class CircleDynamicsLayout extends HomeNestedScrollView {

    private RecyclerView recyclerView;
    private ImageView loadingView;
    /**
     * Kept from the constructor for inflating, building the adapter and showing messages. It is
     * assigned before initView runs.
     */
    private final Context context3;

    /**
     * Created only in initAdapter. updateDynamics uses it without a check, so initAdapter must run
     * first.
     */
    CircleDynamicAdapter adapter;
    private int windowWidth;
    BaseTabFragment possessFragment;
    /**
     * Paging state that the caller reads and writes. This class never advances it; only
     * resetPaging puts it back to page 1 with loadMore false.
     */
    private int currentPage = 1;
    private boolean loadMore = false;

    /**
     * When this is unset, the follow and up actions stop silently after the sign-in check.
     */
    private CircleClient circleClientFactory;
    /**
     * Receives the adapter position after a successful server call, so the caller can update that
     * row.
     */
    ResultCallback<Integer> upListener;
    ResultCallback<Integer> followListener;


    public CircleDynamicsLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initView(){
        // Inflating with this as root attaches the layout as children of this scroll view. The
        // lookups that follow search that inflated tree.
        View inflate = inflate(context3, LayoutRes2.layout_circle_dynamics,this);
        loadingView = inflate.findViewById(ViewIds.iv_in_loading);
        recyclerView = inflate.findViewById(ViewIds.recyler_dynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(context3, RecyclerView.VERTICAL, false));

        // The builder is typed as the generic FlexibleDividerDecoration builder and cast back to
        // reach setEdgePaint. Divider and edge both use the default background colour.
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context3);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context3, ColorRes2.colorDefaultBackground, 10f));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) builder;
        horizontalBuilder.setEdgePaint(PaintFactory.createPaintWithColorRes(context3, ColorRes2.colorDefaultBackground, 10f));
        // Also draws a divider below the last post.
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration decoration = horizontalBuilder.build();

        recyclerView.addItemDecoration(decoration);

    }

    /**
     * Swaps the loading image for the list only once. After the image is GONE, later calls return
     * early and leave the list's visibility as it is.
     */
    private void hideLoading(){
        if (null == loadingView){
            return;
        }
        if(View.GONE == loadingView.getVisibility()){
            return;
        }
        loadingView.setVisibility(View.GONE);
        if(null != recyclerView){
            recyclerView.setVisibility(VISIBLE);
        }

    }
    /**
     * Hands the id to the owning fragment's openLoad. The id is ignored when it is empty or when
     * no fragment is set.
     */
    private void dispatchText(String id){
        if(TextUtils.isEmpty(id) || possessFragment == null){
            return;
        }
        possessFragment.openLoad(id);
    }

    /**
     * Needs a signed-in user from RealmHelper and otherwise sends the fragment to sign-in. A
     * failed request shows the ApiError message. A successful one reports only the position to
     * followListener.
     */
    private void followUser(int position, CircleDynamicInfoResp post) {
        UserInfo user = RealmHelper.getUser();
        if (null == user) {
            if (null != possessFragment) {
                possessFragment.goToSignIn();
            }
            return;
        }
        if (null == circleClientFactory) {
            return;
        }

        circleClientFactory.followMember(post.getUserId(), new cn.calsaza.nativeui.callback.ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                CommonUtil.showMessage(context3, error.getErrorMsg());
            }

            @Override
            public void onSuccess(String msg) {
                if (null != followListener) {
                    followListener.onResult(position);
                }
            }
        });
    }


    /**
     * Same flow as followUser, but it sends the post id, the author id and the current user id,
     * and reports success to upListener.
     */
    private void upDynamic(int position,CircleDynamicInfoResp post) {
        UserInfo user = RealmHelper.getUser();
        if (null == user) {
            if (null != possessFragment) {
                possessFragment.goToSignIn();
            }
            return;
        }
        if (null == circleClientFactory) {
            return;
        }

        circleClientFactory.likeTopic(post.getId(), post.getUserId(),user.getUserId(), new cn.calsaza.nativeui.callback.ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                CommonUtil.showMessage(context3,error.getErrorMsg());
            }

            @Override
            public void onSuccess(String msg) {
                if (null != upListener) {
                    upListener.onResult(position);
                }
            }
        });
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * When ofNew is true, the list is replaced and the loading state ends. Otherwise the page is
     * appended and the loading image is left alone, so the first page must be passed with ofNew
     * true.
     */
    public void updateDynamics(boolean ofNew, List<CircleDynamicInfoResp> data){
        if(ofNew){
            adapter.setData(data);
            hideLoading();
        }else{
            adapter.appendData(data);
        }
    }

    public void resetPaging() {
        this.currentPage = 1;
        this.loadMore = false;
    }

    public void setCircleClientFactory(CircleClient circleClientFactory) {
        this.circleClientFactory = circleClientFactory;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFollowListener(ResultCallback<Integer> followListener) {
        this.followListener = followListener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setPossessFragment(BaseTabFragment possessFragment) {
        this.possessFragment = possessFragment;
    }

    public void setUpListener(ResultCallback<Integer> upListener) {
        this.upListener = upListener;
    }

    /**
     * Read only when initAdapter builds the adapter. It must be set before that call, and later
     * changes do not reach an existing adapter.
     */
    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    /**
     * Builds a new adapter on every call and routes row actions by their code. followFormat and
     * upCountFormat are passed straight to the adapter.
     */
    public void initAdapter(int followFormat, int upCountFormat){
        adapter = new CircleDynamicAdapter(context3, windowWidth, followFormat, upCountFormat, this);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener((position, action, data) -> {
            switch (action) {
                // Opens the more-functions dialog for the post with a handler that holds this
                // layout and the dialog. Nothing happens when no fragment is set.
                case 1001:{
                    if (null != possessFragment){
                        DynamicMoreFuncDialogFragment dynamicMoreFuncDialogFragment = DynamicMoreFuncDialogFragment.newInstance((CircleDynamicInfoResp)data);
                        dynamicMoreFuncDialogFragment.setListener(new DynamicMoreFuncHandler(this, dynamicMoreFuncDialogFragment));
                        // commitAllowingStateLoss lets the dialog be added even after the
                        // fragment's state has been saved. The addition can then be lost if that
                        // state is restored.
                        possessFragment.getChildFragmentManager().beginTransaction().add(dynamicMoreFuncDialogFragment,"").commitAllowingStateLoss();
                    }
                    break;
                }
                // Treats data as a string id and passes it to dispatchText.
                case 1002:{
                    if (null != data){
                        String id = (String)data;
                        dispatchText(id);
                    }
                    break;
                }
                // Needs a signed-in user. The return ends only this lambda call. The reply dialog
                // is built with true and the post id, and CircleReplyHandler keeps both the post
                // and its position.
                case 1003:{
                    UserInfo user = RealmHelper.getUser();
                    if (null == user) {
                        if (null!= possessFragment){
                            possessFragment.goToSignIn();
                        }
                        return;
                    }
                    if (null !=data){
                        CircleDynamicInfoResp model = (CircleDynamicInfoResp) data;
                        CircleReplyDialogFragment circleReplyDialogFragment = CircleReplyDialogFragment.newInstance(true, model.getId());
                        circleReplyDialogFragment.setReplyListener(new CircleReplyHandler(this,data, position));
                        possessFragment.getChildFragmentManager().beginTransaction().add(circleReplyDialogFragment,CircleReplyDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
                    }
                    break;
                }
                // Opens the reply dialog with false and the string carried in data.
                // CircleReplyCountHandler keeps only the position.
                case 1004:{
                    CircleReplyDialogFragment circleReplyDialogFragment = CircleReplyDialogFragment.newInstance(false, (String)data);
                    circleReplyDialogFragment.setReplyListener(new CircleReplyCountHandler(this, position));
                    possessFragment.getChildFragmentManager().beginTransaction().add(circleReplyDialogFragment,CircleReplyDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
                    break;
                }
                case 1005:{
                    if (null != data){
                        CircleDynamicInfoResp model = (CircleDynamicInfoResp) data;
                        upDynamic(position,model);
                    }
                    break;
                }
                // For type 0 the first image is shared, and for type 1 the video cover. Any other
                // type, or type 0 with no images, shares with an empty image string. The
                // fragment's activity is cast to BaseActivity to share.
                case 1006:{
                    if (null != data){
                        CircleDynamicInfoResp info = (CircleDynamicInfoResp) data;
                        String img = "";
                        if (0 == info.getType()){
                            if (null != info.getImages() && !info.getImages().isEmpty()){
                                img = info.getImages().get(0);
                            }
                        }else if(1 == info.getType()){
                            img = info.getVideoCover();
                        }
                        if (null != possessFragment){
                            BaseActivity activity = (BaseActivity)possessFragment.getActivity();
                            if (null != activity){
                                activity.shareContent(info.getContent(),"",info.getUrl(),img);
                            }
                        }

                    }
                    break;
                }
                // Starts ShortVideoActivity from the owning fragment with the post id.
                case 1007:{
                    if (null != data){
                        CircleDynamicInfoResp info = (CircleDynamicInfoResp) data;
                        ShortVideoActivity.startFromFragment(possessFragment, info.getId());
                    }
                    break;
                }
                case 1008:{
                    if (null != data){
                        CircleDynamicInfoResp info = (CircleDynamicInfoResp) data;
                        followUser(position, info);
                    }
                    break;
                }
            }
        });
    }

    public CircleDynamicsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context3 is assigned before initView, because initView inflates with it.
     */
    public CircleDynamicsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context3 = context;
        initView();
    }

    public void setCommentListion(ResultCallback<List<CircleLastReplyResp>> commentListion) {
    }

    public void setCommentCountListion(ResultCallback<Integer> commentCountListion) {
    }
}

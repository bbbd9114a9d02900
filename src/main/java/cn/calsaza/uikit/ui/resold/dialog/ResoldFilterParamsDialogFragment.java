/*
 * Builds a bottom-sheet dialog that lets the user choose second-hand listing filters: distance,
 * area, shop guarantee and category. Each filter is a MultiLineFlowLayout of ResoldFilterParamTag
 * chips. Every chip click writes its id into one shared ResoldFilterParams object. Distance
 * options and guarantee options are built locally in onCreate, while area and category options
 * arrive later through ResoldInfoClient callbacks. onCreateDialog must bind the views before any
 * setup runs, and Confirm hands the mutated params object to the registered ConfirmListener.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.model.ResoldFilterParams;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;
import cn.calsaza.uikit.ui.widget.flow.ResoldFilterParamTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 二手 筛选条件
 */
public class ResoldFilterParamsDialogFragment extends BaseDialogFragment {
    /**
     * 距离选项数据
     */
    private List<SelectionParam> distanceOptions = new ArrayList<>();
    /**
     * 店铺保障选项数据
     */
    private List<SelectionParam> certificateOptions = new ArrayList<>();
    /**
     * tv_location
     * 位置
     */
    private TextView locationText;
    /**
     * flow_distance
     * 距离
     */
    private MultiLineFlowLayout distanceFlow;
    /**
     * flow_location
     * 所在地
     */
    private MultiLineFlowLayout locationFlow;
    /**
     * tv_guarantee
     * 店铺保障
     */
    private TextView guaranteeText;
    /**
     * flow_guarantee
     */
    private MultiLineFlowLayout guaranteeFlow;
    /**
     * tv_type
     * 分类
     */
    private TextView typeText;
    /**
     * flow_type
     */
    private MultiLineFlowLayout typeFlow;
    /**
     * tv_reset
     * 重置
     */
    private TextView resetText;
    /**
     * tv_confirm
     * 确认
     */
    private TextView confirmText;
    /**
     * check_expand_to_close
     * 展开/收起
     */
    private CheckBox expandCheck;
    /**
     * 参数模块id
     */
    private String moduleId;
    /**
     * 查询条件
     */
    private ResoldFilterParams filterParams;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 接口
     */
    private ResoldInfoClient apiClient;
    /**
     * 控件宽度
     */
    private int itemWidth;
    /**
     * 距离选项宽度
     */
    private int distanceIndex;
    /**
     * 回调接口
     */
    private ConfirmListener confirmListener;

    /**
     * 传递过来的参数
     *
     * @param moduleId     模块id
     * @param filterParams 之前已选中的参数
     * @return 实例
     */
    public static ResoldFilterParamsDialogFragment newInstance(String moduleId, ResoldFilterParams filterParams) {
        // Arguments are stored under keys prefixed with the class name, and onCreate reads them
        // back with the same keys. Reading goes through getArguments rather than fields, so the
        // values are still there when the fragment is recreated.
        ResoldFilterParamsDialogFragment fragment = new ResoldFilterParamsDialogFragment();
        Bundle extras = new Bundle();
        extras.putString("ResoldFilterParamsDialogFragment.moduleId", moduleId);
        extras.putParcelable("ResoldFilterParamsDialogFragment.filterParams", filterParams);
        fragment.setArguments(extras);
        return fragment;
    }


    /**
     * 设置回调接口
     * @param confirmListener 回调接口
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        // The listener is only read when Confirm is clicked, so it can be set at any time before
        // that. If it is null, Confirm does nothing.
        this.confirmListener = confirmListener;
    }

    @Override
    protected void bindRootView(View view) {
        // All the views below are looked up from the freshly inflated root. They must be bound
        // before bindSiteTexts and setupFilters touch them.
        super.bindRootView(view);
        // 位置
        locationText = view.findViewById(ViewIds.tv_location);
        // 店铺保障
        guaranteeText = view.findViewById(ViewIds.tv_guarantee);
        // 分类
        typeText = view.findViewById(ViewIds.tv_type);
        // 重置
        resetText = view.findViewById(ViewIds.tv_reset);
        // Reset empties the shared params and clears the highlight on all four flows. It keeps the
        // chips and their click handlers, so the user can pick again straight away.
        resetText.setOnClickListener(v -> {
            filterParams.clear();
            clearSelection(distanceFlow);
            clearSelection(locationFlow);
            clearSelection(guaranteeFlow);
            clearSelection(typeFlow);
        });
        // 确认
        confirmText = view.findViewById(ViewIds.tv_confirm);
        // The same filterParams instance the chips have been mutating is passed out. Nothing here
        // dismisses the dialog; that is left to the listener.
        confirmText.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(filterParams);
            }
        });
        // 距离
        distanceFlow = view.findViewById(ViewIds.flow_distance);
        // 所在地
        locationFlow = view.findViewById(ViewIds.flow_location);
        // The expand/collapse toggle is shown only once the area flow reports a line change. Until
        // then it stays hidden, as the area callback leaves it GONE.
        locationFlow.setOnFlowLineChangeListener(() -> {
            expandCheck.setVisibility(View.VISIBLE);
        });
        // 店铺保障
        guaranteeFlow = view.findViewById(ViewIds.flow_guarantee);
        // 分类
        typeFlow = view.findViewById(ViewIds.flow_type);
        // 展开/收起
        expandCheck = view.findViewById(ViewIds.check_expand_to_close);
        // Checked means expand: the area flow gets wrap_content height. Unchecked means collapse:
        // the flow gets a fixed 45dp height and its bottom margin is removed.
        expandCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 展开
            if (isChecked) {
                locationFlow.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                locationFlow.requestLayout();
                // The overflow test runs only on the first expansion. The result is kept in
                // overflowed, so later expansions reapply the margin without measuring again.
                if (!measured) {
                    measured = true;
                    int count = locationFlow.getChildCount();
                    if (count < 0) {
                        return;
                    }
                    // The right edge of the last chip decides whether the final row leaves room
                    // beside the toggle. This casts the child, so the flow is assumed to hold only
                    // ResoldFilterParamTag children.
                    int endX = ((ResoldFilterParamTag) locationFlow.getChildAt(count - 1)).getRight();
                    // Example: with a 1080px screen, a last chip ending at 900px and 99dp
                    // converting to 297px, space is 1080 - 900 - 297 = -117. That is negative, so
                    // overflowed becomes true.
                    int space = BaseActivity.screenWidth - endX - DensityUtil.dpToPx(context, 99f);
                    if (space < 0) {
                        // When the last row runs too far right, a 45dp bottom margin is added
                        // under the expanded flow.
                        overflowed = true;
                        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) locationFlow.getLayoutParams());
                        params.bottomMargin = DensityUtil.dpToPx(context, 45f);
                        locationFlow.requestLayout();
                    }
                } else {
                    if (overflowed) {
                        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) locationFlow.getLayoutParams());
                        params.bottomMargin = DensityUtil.dpToPx(context, 45f);
                        locationFlow.requestLayout();
                    }
                }

            }
            // 收起
            else {
                // Collapsing clips the flow to a fixed 45dp height. The margin is reset to 0 so no
                // gap is left from an earlier overflowed expansion.
                locationFlow.getLayoutParams().height = DensityUtil.dpToPx(context, 45f);
                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) locationFlow.getLayoutParams());
                params.bottomMargin = 0;
                locationFlow.requestLayout();
            }
        });
    }

    /**
     * Both flags live as long as this fragment instance. They are never reset, so the overflow
     * measurement happens at most once.
     */
    private boolean measured = false;
    private boolean overflowed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for dp conversion, strings, site config and the API
        // client. It is captured here so that all later methods can use it.
        context = getActivity();
        apiClient = new ResoldInfoClient(context);

        Bundle bundle = getArguments();
        // 模块id
        moduleId = (bundle == null) ? "" : bundle.getString("ResoldFilterParamsDialogFragment.moduleId");
        // 参数
        filterParams = (bundle == null) ? new ResoldFilterParams() : bundle.getParcelable("ResoldFilterParamsDialogFragment.filterParams");
        if (filterParams == null) {
            filterParams = new ResoldFilterParams();
        }

        // 距离选项宽度
        distanceIndex = DensityUtil.dpToPx(context, 70f);

        // 控件宽度
        itemWidth = (BaseActivity.screenWidth - DensityUtil.dpToPx(context, 54f)) / 4;
        // 距离选项
        distanceOptions.add(new SelectionParam("1", "   " + context.getString(StringResources.nearby) + "1km   "));
        // Each distance option's id matches the kilometre figure in its label; the first option,
        // "1", carries the localized nearby prefix and padding spaces. The id is what goes into
        // filterParams.setDistance.
        distanceOptions.add(new SelectionParam("2", "2km"));
        distanceOptions.add(new SelectionParam("5", "5km"));
        distanceOptions.add(new SelectionParam("10", "10km"));

        // 店铺保障 集合
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // The guarantee options are added with ids "2" then "1", in that display order. The labels
        // come from the site language config, or from string resources when no config is loaded.
        certificateOptions.add(new SelectionParam(
                "2",
                siteConfig == null ? context.getString(StringResources.certificate_business) : siteConfig.getTextCertificateBusiness()
        ));
        certificateOptions.add(new SelectionParam(
                "1",
                siteConfig == null ? context.getString(StringResources.real_certificate) : siteConfig.getTextRealCertificate()
        ));

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialogFragment;
        // Without an activity the base dialog is used. Otherwise the dialog uses the dim
        // bottom-sheet style.
        if (getActivity() == null) {
            dialogFragment = super.onCreateDialog(savedInstanceState);
        } else {
            dialogFragment = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        // The title feature has to be turned off before setContentView is called further down.
        dialogFragment.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final ViewGroup root;
        final Window window = dialogFragment.getWindow();
        if (window != null) {
            // The decor view is used only as the inflate parent, so the layout's root layout
            // params can be resolved; the view is not attached to it.
            root = (ViewGroup) window.getDecorView();

            // These settings pin the window to the bottom at full width, size it to its content,
            // and dim what lies behind it by half.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.windowAnimations = StyleIds.translationDialogAnim;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        } else {
            root = null;
        }

        View view = LayoutInflater.from(getActivity()).inflate(
                LayoutRes2.dialog_fragment_resold_filter_params, root, false);
        // Order matters: views are bound first, then localized texts are applied, then the filters
        // are filled. Both later steps dereference fields set in bindRootView.
        bindRootView(view);
        // 绑定语言包文本
        bindSiteTexts();
        // 设置筛选条件
        setupFilters();

        dialogFragment.setContentView(view);
        dialogFragment.setCancelable(true);
        dialogFragment.setCanceledOnTouchOutside(true);
        return dialogFragment;
    }

    /**
     * 绑定语言包文本
     */
    private void bindSiteTexts() {
        // When no site config is loaded this returns early, so the texts from the layout stay as
        // they are.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }
        // 位置
        locationText.setText(siteConfig.getTextLocation());
        // 店铺保障
        guaranteeText.setText(siteConfig.getTextGuarantee());
        // 分类
        typeText.setText(siteConfig.getTextType());
        // 重置
        resetText.setText(siteConfig.getTextReset());
        // 确认
        confirmText.setText(siteConfig.getTextConfirm());
    }

    /**
     * 设置筛选条件
     */
    private void setupFilters() {
        // 设置距离和所在地范围
        setupDistanceAndAreas();
        // 设置店铺保障
        setupGuaranteeFlow();
        // 设置分类
        loadTypeFlow(moduleId);
    }

    /**
     * 设置距离和所在地范围
     */
    private void setupDistanceAndAreas() {
        // 距离
        distanceFlow.addResoldFilterTags(
                distanceOptions,
                distanceIndex,
                filterParams == null
                        ? null
                        : Arrays.asList(filterParams.getDistance()),
                (index, view, option) -> {
                    // Distance and area are mutually exclusive. Picking a distance drops any
                    // chosen area ids and unhighlights every area chip before highlighting this
                    // one.
                    filterParams.setDistance(option.getId());
                    filterParams.setAddressIdList(null);
                    clearSelection(locationFlow);
                    selectTag(index, distanceFlow);
                }
        );
        // 设置所在地
        apiClient.getAreaParams(
                CityPreferences.getCityId(context),
                new ResultCallback<List<AreaParamResp>, ApiError>() {
                    @Override
                    public void onFail(ApiError apiError) {
                        // If the area request fails, both the area flow and its expand toggle are
                        // hidden, so the section takes no space.
                        locationFlow.setVisibility(View.GONE);
                        expandCheck.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(List<AreaParamResp> response) {
                        // 数据为空，隐藏
                        if (response == null || response.isEmpty()) {
                            locationFlow.setVisibility(View.GONE);
                            expandCheck.setVisibility(View.GONE);
                        } else {
                            locationFlow.setVisibility(View.VISIBLE);
                            // The toggle stays hidden even when areas arrive. Only the flow's
                            // line-change listener in bindRootView makes it visible.
                            expandCheck.setVisibility(View.GONE);
                            List<SelectionParam> areas = new ArrayList<>();
                            for (AreaParamResp item : response) {
                                // Null entries in the response are skipped. Chip indexes therefore
                                // follow the filtered list, not the raw response.
                                if (item == null) {
                                    continue;
                                }
                                areas.add(new SelectionParam(item.getId(), item.getTypename()));
                            }
                            locationFlow.addResoldFilterTags(
                                    areas,
                                    itemWidth,
                                    filterParams == null
                                            ? null
                                            : filterParams.getAddressIdList(),
                                    (index, view, option) -> {
                                        // Only one area is kept at a time, as a single-element
                                        // list. Setting distance to an empty string and clearing
                                        // the distance chips keeps the two filters exclusive.
                                        filterParams.setAddressIdList(Arrays.asList(option.getId()));
                                        filterParams.setDistance("");
                                        clearSelection(distanceFlow);
                                        selectTag(index, locationFlow);
                                    }
                            );
                        }
                    }
                }
        );
    }

    /**
     * 设置店铺保障
     */
    private void setupGuaranteeFlow() {
        // Guarantee chips are pre-highlighted from the nature list already held in filterParams.
        // When filterParams is null, nothing is preselected.
        guaranteeFlow.addResoldFilterTags(
                certificateOptions,
                itemWidth,
                filterParams == null
                        ? null
                        : filterParams.getNatureList(),
                (index, view, option) -> {
                    // A click replaces the whole nature list with just this option's id, so the
                    // guarantee filter behaves as single-select.
                    filterParams.setNatureList(Arrays.asList(option.getId()));
                    selectTag(index, guaranteeFlow);
                }
        );
    }

    /**
     * 设置分类
     *
     * @param moduleId 模块id
     */
    private void loadTypeFlow(String moduleId) {
        // Categories are fetched for this module id. The flow is filled only when the callback
        // returns, after the dialog is already showing.
        apiClient.getNavFuncsByType(moduleId, new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                typeText.setVisibility(View.GONE);
                typeFlow.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<NavFuncResp> response) {
                // 数据为空，隐藏
                if (response == null || response.isEmpty()) {
                    // An empty or null category list hides both the section title and the flow,
                    // the same as a failed request.
                    typeText.setVisibility(View.GONE);
                    typeFlow.setVisibility(View.GONE);
                } else {
                    typeText.setVisibility(View.VISIBLE);
                    typeFlow.setVisibility(View.VISIBLE);
                    List<SelectionParam> types = new ArrayList<>();
                    for (NavFuncResp item : response) {
                        if (item == null) {
                            continue;
                        }
                        types.add(new SelectionParam(item.getId(), item.getTitle()));
                    }
                    // Category chips are pre-highlighted from the tag id list in filterParams and
                    // use the shared quarter-width size.
                    typeFlow.addResoldFilterTags(
                            types,
                            itemWidth,
                            filterParams == null
                                    ? null
                                    : filterParams.getTagIdList(),
                            (index, view, option) -> {
                                // The tag id list is replaced with a single id, so only one
                                // category can be active.
                                filterParams.setTagIdList(Arrays.asList(option.getId()));
                                selectTag(index, typeFlow);
                            }
                    );
                }
            }
        });
    }

    /**
     * 清除选中选项
     *
     * @param flow 选项控件
     */
    private void clearSelection(MultiLineFlowLayout flow) {
        // A null flow is ignored. Otherwise every child is cast to ResoldFilterParamTag and
        // deselected.
        if (flow == null) {
            return;
        }
        for (int i = 0; i < flow.getChildCount(); i++) {
            ResoldFilterParamTag tag = (ResoldFilterParamTag) flow.getChildAt(i);
            if (tag != null) {
                tag.setSelectStatus(false);
            }
        }
    }

    /**
     * 选中选项
     *
     * @param index 选中下标
     * @param flow  选项控件
     */
    private void selectTag(int index, MultiLineFlowLayout flow) {
        // Single-select highlighting: the chip at index is selected and all others are deselected.
        // An index outside the child range leaves every chip deselected.
        if (flow == null) {
            return;
        }
        for (int i = 0; i < flow.getChildCount(); i++) {
            ResoldFilterParamTag tag = (ResoldFilterParamTag) flow.getChildAt(i);
            if (tag != null) {
                if (i == index) {
                    tag.setSelectStatus(true);
                } else {
                    tag.setSelectStatus(false);
                }
            }
        }
    }

    /**
     * 确认回调接口
     */
    public interface ConfirmListener {
        /**
         * 确认点击回调
         *
         * @param filterParams 查询参数
         */
        void onConfirm(ResoldFilterParams filterParams);
    }

}

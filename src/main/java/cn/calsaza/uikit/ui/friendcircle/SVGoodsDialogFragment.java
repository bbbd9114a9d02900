/*
 * Shows a bottom sheet that lists the goods passed to newInstance and opens a good's link when its
 * row is tapped. onCreate copies the parcelable goods list from the arguments and sets a default
 * count format from string resources. onCreateDialog then builds the dialog in a fixed order:
 * initViews creates the adapter and title view, loadSiteConfig may replace the count format with
 * site-config text, and bindGoods fills both. bindGoods needs the first two steps to have run,
 * because it uses the adapter, the title view and the format.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.DataGoodsResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.SVGoodsInfo;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.friendcircle.adapter.SVGoodsAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频商品清单弹窗
 */
public class SVGoodsDialogFragment extends DialogFragment {

    /**
     * Comes from getActivity() in onCreate, so it is null until then and can be null if the
     * fragment is detached.
     */
    private Context context;
    private SVGoodsAdapter adapter;
    private TextView titleView;

    /**
     * Starts as the string resource and is replaced only when the stored language JSON has a site
     * config with count text.
     */
    private String countTextFormat;
    private List<DataGoodsResp> goodsList;

    private void initViews(View root) {
        titleView = (TextView) root.findViewById(ViewIds.tv_title);

        ImageView closeBtn = (ImageView) root.findViewById(ViewIds.iv_close);
        closeBtn.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        RecyclerView recyclerGoods = (RecyclerView) root.findViewById(ViewIds.recycler_goods);
        // The divider paint is transparent, so the divider adds space rather than a visible line;
        // 26dp is passed as the stroke width so the gap keeps the same size on any screen density.
        recyclerGoods.setLayoutManager(new HNLinearLayoutManager(context, LinearLayout.VERTICAL, false));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int size = DensityUtil.dp2px(context, 26);
        paint.setStrokeWidth(size);
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(context);
        dividerBuilder.paint(paint);
        dividerBuilder.setShowLastDivider(true);
        recyclerGoods.addItemDecoration(dividerBuilder.build());

        adapter = new SVGoodsAdapter(context);
        recyclerGoods.setAdapter(adapter);
        // Only the link argument is used; an empty link is ignored in openGoodsLink.
        adapter.setListener((position, action, link) -> {
            // 打开商品链接
            openGoodsLink(link);
        });
    }

    public static SVGoodsDialogFragment newInstance(List<DataGoodsResp> goodsList){
        SVGoodsDialogFragment dialog = new SVGoodsDialogFragment();

        Bundle args = new Bundle();
        // The cast is checked at run time only against ArrayList, so callers must pass an
        // ArrayList whose elements are Parcelable, or this line throws ClassCastException.
        args.putParcelableArrayList("SVGoodsDialogFragment.goodsList", (ArrayList<? extends Parcelable>) goodsList);
        dialog.setArguments(args);

        return dialog;
    }

    private void openGoodsLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }

        // Hands the link to LoadActivity with the host activity; the dialog stays open behind it.
        LoadActivity.launchLoadPage(getActivity(), link);
    }

    /**
     * Copies image, title, price and url into one SVGoodsInfo per response, in the same order, so
     * adapter rows match the argument list.
     */
    private void bindGoods() {
        List<SVGoodsInfo> list = new ArrayList<>();
        for (DataGoodsResp dataGoodsResp : goodsList) {
            SVGoodsInfo info = new SVGoodsInfo();
            info.setGoodsImageUrl(dataGoodsResp.getImage());
            info.setTitle(dataGoodsResp.getTitle());
            info.setPrice(dataGoodsResp.getPrice());
            info.setLink(dataGoodsResp.getUrl());

            list.add(info);
        }

        adapter.setGoods(list);

        // The format gets the final row count; for example, a format such as "%d items" with three
        // goods gives "3 items", and an empty list gives a count of 0.
        titleView.setText(String.format(countTextFormat, list.size()));
    }

    private void loadSiteConfig() {
        String langJson = LanguageStore.getLanguageJson(context);
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(langJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }

        String siteCountText = siteConfig.getTextNumberOfSameCommodity();
        if (siteCountText != null) {
            countTextFormat = siteCountText;
        }
    }

    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Unlike the width, the height is fixed, so long lists scroll inside the RecyclerView
        // instead of growing the sheet.
        int height = DensityUtil.dp2px(context, 460);
        windowParams.height = height;
        window.setAttributes(windowParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        countTextFormat = getString(StringResources.number_of_goods);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Copies the list so later changes to the argument bundle's list do not reach the
            // adapter.
            goodsList = new ArrayList<>(bundle.getParcelableArrayList("SVGoodsDialogFragment.goodsList"));
        } else {
            goodsList = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // Without an activity, the plain default dialog is returned with no content, and none of
        // the view setup runs.
        if (context == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new Dialog(context, StyleIds.CommentBottomDialog);
        ViewGroup commentBdContainer = null;
        Window window = dialog.getWindow();
        if (window != null) {
            commentBdContainer = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // This sets the animation on the window's live attribute object; it is applied when
            // configureWindow later calls setAttributes.
            windowParams.windowAnimations = StyleIds.translationDialogAnim;
        }

        // The decor view is passed only so the root's layout params are resolved; attachToRoot is
        // false because setContentView attaches the view.
        View bottomView = LayoutInflater.from(getActivity())
                .inflate(LayoutRes2.dialog_fragment_sv_goods, commentBdContainer, false);

        initViews(bottomView);

        loadSiteConfig();

        bindGoods();

        dialog.setContentView(bottomView);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        configureWindow(dialog);
        return dialog;
    }

}

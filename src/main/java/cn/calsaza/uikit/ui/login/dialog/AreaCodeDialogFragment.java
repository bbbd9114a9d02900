/*
 * Shows a bottom sheet that lists dialing area codes fetched from the server and reports the
 * chosen code to an AreaCodeSelectListener. onCreate captures the activity and creates the
 * LoginClient. onCreateDialog then sizes the window, binds the views, fills the labels from the
 * cached site config and starts the fetch. When the fetch ends either way, hideLoading swaps the
 * loading image for the RecyclerView.
 */
package cn.calsaza.uikit.ui.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.resp.LoginAreaCodeResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.login.adapter.AreaCodeAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class AreaCodeDialogFragment extends BaseDialogFragment {

    /**
     * Receives the code of the tapped item; calls are skipped when no listener is set.
     */
    public interface AreaCodeSelectListener {

        void onAreaCodeSelected(String code);

    }

    //UI
    private TextView titleView;
    private TextView backView;
    private ImageView loadingView;
    private RecyclerView areaCodeList;
    private AreaCodeAdapter adapter;

    private AreaCodeSelectListener listener;
    private Context context;

    //Server
    private LoginClient areaCodeClient;

    /**
     * Returns at once if the loading view is absent or already GONE, so repeated calls change
     * nothing more. Otherwise it hides the loading image and shows the list.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (areaCodeList != null) {
            areaCodeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single entry point for loading, passing straight to fetchAreaCodes.
     */
    private void loadAreaCodes() {
        fetchAreaCodes();
    }

    public static AreaCodeDialogFragment newInstance() {
        AreaCodeDialogFragment fragment = new AreaCodeDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Needs onCreate (client) and bindRootView (adapter) to have run first. Both outcomes end the
     * loading state: failure hands null to the adapter, success the returned list.
     */
    private void fetchAreaCodes() {
        areaCodeClient.getAreaCodes(new ResultCallback<List<LoginAreaCodeResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                adapter.setItems(null);
                hideLoading();
            }

            @Override
            public void onSuccess(List<LoginAreaCodeResp> list) {
                adapter.setItems(list);
                hideLoading();
            }
        });
    }

    /**
     * Labels come from the cached site config; with none cached the layout texts stay.
     */
    private void bindTexts() {
        TextSiteConfigResp resp = LanguageStore.getSiteConfig(context);
        if (resp == null) {
            return;
        }
        backView.setText(resp.getTextBack());
        titleView.setText(resp.getTextSelectArea());
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
        titleView = rootView.findViewById(ViewIds.tv_title);
        backView = rootView.findViewById(ViewIds.tv_back);
        // Dismissing with state loss allowed lets a tap close the dialog even after the host has
        // saved its state, instead of throwing.
        backView.setOnClickListener(v -> dismissAllowingStateLoss());

        areaCodeList = rootView.findViewById(ViewIds.recycler_area_code);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        areaCodeList.setLayoutManager(layoutManager);
        // Transparent dividers act only as spacing, with 10 and 20 passed to the paint factory,
        // and a divider is drawn after the last item too.
        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10))
                .setHorizontalPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 20))
                .setShowLastDivider(true)
                .build();
        areaCodeList.addItemDecoration(decoration);

        adapter = new AreaCodeAdapter(context);
        areaCodeList.setAdapter(adapter);
        // Forwards only the tapped item's code and ignores a null item; this handler does not
        // dismiss the dialog.
        adapter.setItemClickListener((view, position, item) -> {
            if (listener != null && item != null) {
                listener.onAreaCodeSelected(item.getCode());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Built from the activity captured just above, so the client exists before onCreateDialog
        // starts the fetch.
        areaCodeClient = new LoginClient(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The no-title feature below is requested before any content is set, as Android requires.
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        //隐藏默认标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup decorView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            decorView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height leaves 219 dp above the sheet: if dpToPx gives 657 px for 219 dp, a 2000 px
            // screen yields 1343 px. A zero or negative result falls back to WRAP_CONTENT.
            int contentHeight = BaseActivity.screenHeight - DensityUtil.dpToPx(context, 219);
            wlp.height = contentHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : contentHeight;
            wlp.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(wlp);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(LayoutRes2.dialog_fragment_login_area_code, decorView, false);
        bindRootView(view);
        bindTexts();
        // The fetch starts after bindRootView, so the adapter and loading view exist when the
        // callback arrives.
        loadAreaCodes();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Unlike the privacy dialog, both the back key and outside touches close this sheet.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setListener(AreaCodeSelectListener listener) {
        this.listener = listener;
    }
}

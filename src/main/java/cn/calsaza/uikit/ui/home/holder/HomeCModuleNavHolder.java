/*
 * Builds one home-list row holding a grid of function modules with a single banner below it, both
 * filled from the network as soon as the holder is created. The constructor finds the views and
 * sizes the banner in initViews, then loadData fires two independent requests whose callbacks fill
 * or hide each view. Module and banner clicks go to the shared ItemActionListener, which may be
 * null, so every forward checks it first. loadData is public, so a caller can rerun both requests
 * on the same holder.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import io.realm.Realm;

import java.util.List;

public class HomeCModuleNavHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener callback;

    private FuncModuleLayout navLayout;
    private AdvTagLayout bannerLayout;

    /**
     * The context must be stored before initViews runs, because initViews reads it for the window
     * service and the dp conversion.
     */
    public HomeCModuleNavHolder(Context context, NativeApiClient nativeClient, HomeApiClient homeClient, Realm realm, HomeCModuleContentAdapter.ItemActionListener callback, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.callback = callback;

        initViews(itemView);

        // initViews must run first, since the load callbacks write into navLayout and
        // bannerLayout.
        loadData(nativeClient,homeClient,realm);

    }

    private void initViews(View itemView) {

        navLayout = itemView.findViewById(ViewIds.layout_module_nav);
        // Module clicks are forwarded unchanged to onFuncClick, with no fast double click check
        // here.
        navLayout.setOnClickModuleListener(resp -> {

            if (this.callback != null) {
                this.callback.onFuncClick(resp);
            }

        });

        bannerLayout = itemView.findViewById(ViewIds.view_single_banner);
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Without a WindowManager the banner keeps the height from its layout.
        if (winManager != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            winManager.getDefaultDisplay().getMetrics(metrics);

            // Banner height follows the screen width plus a small margin
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
            // On a 1080-pixel-wide screen this gives (int)(0.213 × 1080) = 230 pixels, plus 8dp
            // converted to pixels for the current density. The cast assumes the banner's parent is
            // a LinearLayout.
            layoutParams.height = (int) (0.213 * metrics.widthPixels) + DensityUtil.dp2px(context,8f);

            bannerLayout.setLayoutParams(layoutParams);

        }

    }

    private void loadNavModules(NativeApiClient nativeClient, Realm realm) {

        nativeClient.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {

            @Override
            public void onSuccess(List<FuncResp> list) {

                // A null or empty list hides the whole module grid rather than leaving an empty
                // area.
                if (list == null || list.isEmpty()) {
                    navLayout.setVisibility(View.GONE);
                    return;
                }

                // The Realm instance given to the constructor reaches the layout only through this
                // call.
                navLayout.setVisibility(View.VISIBLE);
                navLayout.saveAndSetFuncs(list,false,realm);

            }

            @Override
            public void onFail(ApiError error) {

            }

        });


    }

    private void loadBanner(HomeApiClient client) {

        client.getSingleBanner(new ResultCallback<ImageAdResp, ApiError>() {

            @Override
            public void onSuccess(ImageAdResp resp) {

                // A null ad hides the banner, the same result as a failed request.
                if (resp == null) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }

                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.setAdImage(resp.getImgUrl(), resp.isShowAdvTag(), resp.getAdvMarkPosition());
                // The listener captures resp, so a later successful load replaces it with a
                // listener for the new link.
                bannerLayout.setOnClickListener(view -> {

                    // Taps that CommonUtil counts as a fast double click are dropped, so one quick
                    // double tap opens the link once.
                    if (CommonUtil.isFastDoubleClick(bannerLayout)) {
                        return;
                    }

                    if (callback != null) {
                        callback.onUrl(resp.getLink());
                    }

                });

            }

            @Override
            public void onFail(ApiError error) {
                bannerLayout.setVisibility(View.GONE);
            }

        });

    }

    public void loadData(NativeApiClient nativeClient, HomeApiClient homeClient, Realm realm) {

        // The two requests do not depend on each other, and whichever callback returns first
        // updates only its own view.
        loadNavModules(nativeClient,realm);
        loadBanner(homeClient);

    }

}

/*
 * Asks whether to switch to a located city and, on confirmation, makes it the current city in
 * every place it is stored. newInstance puts the city into the arguments and onCreate reads it
 * back. onCreateDialog builds a centered window raised above the middle, inflates the layout,
 * wires the buttons in bindViews and then applies site-config texts in bindTexts. Confirm writes
 * the city to preferences, cookies and CookieRealmHelper, syncs cookies to web views, posts an
 * EventOnSelectCity and notifies the listener; cancel only notifies and dismisses.
 */
package cn.calsaza.uikit.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.common.event.EventOnSelectCity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class ToggleCityDialogFragment extends DialogFragment {

    private Context activity;
    private TextView cancelView;
    private TextView confirmView;
    private SiteCityResp locCity;
    private TextView titleView;
    private TextView toggleView;
    /**
     * Optional; onConfirm and onCancel are called only from the two buttons, so closing the dialog
     * any other way notifies nobody.
     */
    private ToggleCityListener listener;

    private void bindViews(View rootView) {

        this.cancelView = rootView.findViewById(ViewIds.tv_cancel);
        this.cancelView.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismissAllowingStateLoss();
        });

        this.confirmView = rootView.findViewById(ViewIds.tv_confirm);
        this.confirmView.setOnClickListener(v -> {

            CityPreferences.setCachedCity(activity, locCity);

            // One JSON string feeds the cookie update and both CookieRealmHelper calls, so every
            // store gets the same serialized form.
            String cityJson = new Gson().toJson(locCity);
            // 更新Cookie中的城市
            CookieUtils.updateCityCookie(activity, cityJson);

            // 更新领域中保存的cookie
            CookieRealmHelper.setCityJson(activity, cityJson);
            // 更新领域中的城市
            CookieRealmHelper.saveCookieWithCity(activity, CookieUtils.getWebViewCookie(), cityJson);

            // Cookies are synced before the event is posted and before the listener runs.
            CookieUtils.syncCookiesToWebView(activity, null);
            EventBus.getDefault().post(new EventOnSelectCity(locCity, null));
            if (listener != null) listener.onConfirm();
            dismissAllowingStateLoss();
        });

        ((TextView) rootView.findViewById(ViewIds.tv_loc_city)).setText(locCity.getChineseName());
        this.titleView = rootView.findViewById(ViewIds.tv_title);
        this.toggleView = rootView.findViewById(ViewIds.tv_toggle_or_not);
    }

    public static ToggleCityDialogFragment newInstance(SiteCityResp locCity) {
        Bundle args = new Bundle();
        args.putParcelable("ToggleCityDialogFragment.mLocCity", locCity);
        ToggleCityDialogFragment toggleCityDialogFragment = new ToggleCityDialogFragment();
        toggleCityDialogFragment.setArguments(args);
        return toggleCityDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        Bundle mArgs = getArguments();
        // Without arguments an empty SiteCityResp is used; otherwise the parcel stored under the
        // key written by newInstance.
        locCity = null == mArgs ? new SiteCityResp() : mArgs.getParcelable("ToggleCityDialogFragment.mLocCity");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = null;
        Window window = dialog.getWindow();
        if (null != window) {
            rootView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = .57f;
            // Vertical offset from the centered position; the negative 60 dp lifts the dialog
            // above the screen center.
            params.y = DensityUtil.dpToPx(activity, -60);
            params.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(params);
        }
        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_toggle_city, (ViewGroup) rootView, false);
        // bindTexts writes to the views that bindViews assigns, so this order is required; with no
        // site config, the layout's own texts remain.
        bindViews(view);
        bindTexts();
        // Outside touches do not dismiss; the back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }

    private void bindTexts() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(activity);
        if (null == siteConfig) return;
        this.confirmView.setText(siteConfig.getTextConfirm());
        this.cancelView.setText(siteConfig.getTextCancel());
        this.titleView.setText(siteConfig.getTextCheckCurrentCity());
        this.toggleView.setText(siteConfig.getTextToggleCity());
    }

    /**
     * The listener is a plain field, so it must be set on each instance before a button is tapped
     * and is not restored if the fragment is recreated.
     */
    public void setListener(ToggleCityListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two buttons; each runs just before the dialog dismisses itself.
     */
    public interface ToggleCityListener {

        void onConfirm();

        void onCancel();
    }

}

/*
 * A bottom-sheet dialog that lists the navigation apps the caller found installed and launches the
 * chosen one with the destination. newInstance stores a NavMapInfo as arguments, and onCreate
 * copies it into fields. onCreateDialog then inflates the layout, binds and shows or hides each
 * entry, swaps in site-configured language texts, and pins the window to the bottom. Each open
 * method builds an app-specific URI: the Baidu and amap paths first convert the stored coordinates
 * according to the app config's current map type, while the Google path uses them as given.
 */
package cn.calsaza.uikit.ui.map.widget;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.ui.map.model.NavMapInfo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Description:定位，百度，高德，谷歌
 */
public class MapDialogFragment extends DialogFragment {

    /**
     * Copied from the NavMapInfo argument in readArguments; defaults to an empty name and 0
     * coordinates when that argument is absent.
     */
    private String targetName;
    private double latitude;
    private double longitude;
    /**
     * Visibility flags for the three entries; each stays false unless the argument sets it.
     */
    private boolean showBaidu;
    private boolean showGaode;
    private boolean showGoogle;
    /**
     * Set in bindViews; they must exist before updateSiteTexts writes to them.
     */
    private TextView titleView;
    private TextView baiduView;
    private TextView gaodeView;
    private TextView googleView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here fills the fields before onCreateDialog runs, including after
        // the fragment is recreated, since arguments survive recreation.
        readArguments();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), StyleIds.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();

        ViewGroup decorView = dialogWindow != null ? (ViewGroup) dialogWindow.getDecorView() : null;
        // Passing the decor view as parent with attachToRoot false lets the layout's own layout
        // params resolve without attaching it. The parent is null if the dialog has no window.
        View contentView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_map, decorView, false);
        bindViews(contentView);
        // Runs after bindViews so that site texts overwrite the resource title and labels.
        updateSiteTexts();//国际化，文本更新
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        // Window attributes are applied after setContentView, so bottom gravity and full width act
        // on the final window.
        applyDialogWindow(dialog);
        return dialog;
    }


    //读取参数
    private void readArguments() {
        // Precondition: the fragment must be created through newInstance, which always sets the
        // arguments read here.
        Bundle args = getArguments();
        NavMapInfo info = args.getParcelable("MapDialogFragment.navMapInfo");
        targetName = info == null ? "" : info.getTargetName();
        latitude = info == null ? 0 : info.getLatitude();
        longitude = info == null ? 0 : info.getLongitude();
        showBaidu = info != null && info.isShowBaidu();
        showGaode = info != null && info.isShowGaoDe();
        showGoogle = info != null && info.isShowGoogle();
        boolean isShowYandex = info != null && info.isShowYandex();//Yandex开关，未使用
    }

    private void bindViews(View contentView) {
        titleView = contentView.findViewById(ViewIds.tv_map_title);//标题
        titleView.setText(getString(StringResources.map_title, targetName));


        baiduView = contentView.findViewById(ViewIds.tv_baidu);
        // Each entry is set to GONE when its flag is false, so only the apps the caller found take
        // up space.
        baiduView.setOnClickListener(v -> openBaiduMap());//点击跳转百度地图（app）
        baiduView.setVisibility(showBaidu ? View.VISIBLE : View.GONE);


        gaodeView = contentView.findViewById(ViewIds.tv_gaode);
        gaodeView.setOnClickListener(v -> openAmap());//点击跳转高德地图
        gaodeView.setVisibility(showGaode ? View.VISIBLE : View.GONE);


        googleView = contentView.findViewById(ViewIds.tv_google);
        googleView.setOnClickListener(v -> openGoogleMap());//点击跳转谷歌地图
        googleView.setVisibility(showGoogle ? View.VISIBLE : View.GONE);
    }

    /**
     * The only place the arguments are set; the key must match readArguments.
     */
    public static MapDialogFragment newInstance(NavMapInfo navMapInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MapDialogFragment.navMapInfo", navMapInfo);
        MapDialogFragment fragment = new MapDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void applyDialogWindow(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Anchors the dialog to the bottom edge at full width, with its height sized to the
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }

    private void openBaiduMap() {
        double targetLatitude;
        double targetLongitude;

        AppConfigModel appMapConfig = AppInfoUtils.getAppConfig(getContext());
        // A missing config or an empty map type counts as baidu. For baidu the stored coordinates
        // pass through unchanged; for any other type the Baidu CoordinateConverter converts them
        // from the COMMON coordinate type first.
        String mapType = appMapConfig == null || TextUtils.isEmpty(appMapConfig.getCurrentMapType()) ? "baidu" : appMapConfig.getCurrentMapType();
        if (mapType.equals("baidu")) {
            targetLatitude = latitude;
            targetLongitude = longitude;
        } else {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(new LatLng(latitude, longitude));
            LatLng desLatLng = converter.convert();
            targetLatitude = desLatLng.latitude;
            targetLongitude = desLatLng.longitude;
        }

        Intent intent = new Intent();
        // The URI carries the destination name, the lat,lng pair and driving mode; the name's %,
        // space, &, #, + and | are escaped, and other text, Chinese included, stays as it is.
        intent.setData(Uri.parse("baidumap://map/direction?destination=name:"
                + StringUtils.escapeQueryValue(String.valueOf(targetName)).replace("|", "%7C") + "|latlng:"
                + targetLatitude + ","
                + targetLongitude + "&mode=driving&src=andr.baidu.openAPIdemo"));
        // The intent has no explicit action or package, so it is matched by its URI alone.
        startActivity(intent);
    }

    private void openAmap() {
        double targetLatitude;
        double targetLongitude;
        com.amap.api.maps.CoordinateConverter.CoordType coordType;

        AppConfigModel appMapConfig = AppInfoUtils.getAppConfig(getContext());
        String mapType = appMapConfig == null || TextUtils.isEmpty(appMapConfig.getCurrentMapType()) ? "baidu" : appMapConfig.getCurrentMapType();
        // The config picks the source type. amap keeps the coordinates as they are, baidu (also
        // the default when config is missing) converts from BAIDU, and any other value converts
        // from GPS. For example, with no config the map type is baidu, so the stored point is
        // treated as Baidu coordinates and converted before use.
        if (mapType.equals("amap")) {
            targetLatitude = latitude;
            targetLongitude = longitude;
        } else {
            if ("baidu".equals(mapType)) {
                coordType = com.amap.api.maps.CoordinateConverter.CoordType.BAIDU;
            } else {
                coordType = com.amap.api.maps.CoordinateConverter.CoordType.GPS;
            }
            com.amap.api.maps.CoordinateConverter converter = new com.amap.api.maps.CoordinateConverter(getContext());
            // 待转换坐标类型
            converter.from(coordType);
            // 待转换坐标点
            converter.coord(new com.amap.api.maps.model.LatLng(latitude, longitude));
            // 执行转换操作
            com.amap.api.maps.model.LatLng desLatLng = converter.convert();
            targetLatitude = desLatLng.latitude;
            targetLongitude = desLatLng.longitude;
        }

        // A route-planning URI with the converted point as dlat and dlon and the target name as
        // dname.
        String amapuri = "amapuri://route/plan/?"
                + "&sourceApplication=示例应用"
                + "&sid=BGVIS1&sname=我的位置"
                + "&did=BGVIS2&dlat="
                + targetLatitude
                + "&dlon="
                + targetLongitude
                + "&dname=" + StringUtils.escapeQueryValue(String.valueOf(targetName))
                + "&dev=0&t=0";
        Intent intent = new Intent();
        intent.setData(Uri.parse(amapuri));
        startActivity(intent);
    }

    private void openGoogleMap() {
        // Uses the stored coordinates without conversion, as the daddr destination.
        Uri location = Uri.parse("http://maps.google.com/maps?&daddr=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
        mapIntent.setPackage("com.google.android.apps.maps");

        // Starts only when the Google Maps package can handle the intent; otherwise the tap does
        // nothing.
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * 更新国际化文本
     */
    public void updateSiteTexts() {
        // Needs an attached activity to read language data; when the fragment is detached, the
        // resource texts from bindViews stay.
        if (getActivity() == null) return;
        String languageJson = LanguageStore.getLanguageJson(getActivity());
        // Gson returns null for a null JSON string, which leads to the early return below;
        // malformed JSON throws JsonSyntaxException.
        MultiLanguageTextResp langTextResp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp sitetext = langTextResp == null ? null : langTextResp.getSiteConfig();
        if (sitetext == null) {
            return;
        }
        // A null site text becomes an empty string rather than keeping the resource text.
        baiduView.setText(sitetext.getTextBaiduMap() == null ? "" : sitetext.getTextBaiduMap());//百度地图
        gaodeView.setText(sitetext.getTextGaodeMap() == null ? "" : sitetext.getTextGaodeMap());//高德地图
        googleView.setText(sitetext.getTextGoogleMap() == null ? "" : sitetext.getTextGoogleMap());//谷歌地图
        // The site template is used as a format string with targetName as its only argument,
        // replacing the title set in bindViews; a null template gives an empty title.
        titleView.setText(String.format(Locale.getDefault(), sitetext.getTextNaviSomeWhere() == null ? "" : sitetext.getTextNaviSomeWhere(), targetName));//导航到哪里
    }
}

/*
 * Builds the header row of the merchant-settlement page: a welcome text, the shop name and a
 * settlement-success text. The constructor reads both fixed texts from the site config and
 * prepares a Paint used only to measure them. createView inflates the layout, binds the texts,
 * caps the shop name's width so the fixed texts keep their room, and wires a click that asks the
 * attached BusinessHomeFragment to open the shop's URL.
 */
package cn.calsaza.uikit.ui.business;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseComponent;

/**
 * 商家入驻标题：欢迎语、店铺名、入驻成功提示
 */
public class BusinessSettleTitle extends BaseComponent {

    private final Context context;
    private BusinessInfoResp info;
    private Paint textPaint;
    private String welcomeText;
    private String successSettleText;

    private TextView welcomeView;
    private TextView shopNameView;
    private TextView successSettleView;
    private BusinessHomeFragment homeFragment;

    public BusinessSettleTitle(Context context, BusinessInfoResp info) {
        this.context = context;
        this.info = info;

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ff333333"));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtil.dp2px(context, 14.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);

        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        // Without a site config both texts stay null; the paint is already set up, so the
        // measuring in updateShopName still runs.
        if (config == null) {
            return;
        }
        welcomeText = config.getTextWelcome();
        successSettleText = config.getTextSuccessSettle() + "！";
    }

    private void updateShopName(BusinessInfoResp info) {
        if (info == null) {
            return;
        }
        String text = welcomeText + successSettleText;
        int screenWidth = BaseActivity.screenWidth;
        // When screenWidth is not positive, no cap is set and the shop name keeps its layout
        // width.
        if (screenWidth > 0) {
            //限制店铺名最大宽度，为两侧文字留出空间
            float textWidth = textPaint.measureText(text);
            int margin = DensityUtil.dp2px(context, 92.0F);
            // Example: on a 1080px screen where 92dp comes to 276px and the measured text is 300px
            // wide, the shop name may grow to 1080 - 276 - 300 = 504px.
            int width = (int) (screenWidth - margin - textWidth);
            shopNameView.setMaxWidth(width);
        }
        shopNameView.setText(info.getTitle());
    }

    public View createView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_business_settle_title, null);

        rootView.setOnClickListener(v->{
            // The fragment is read when the click happens, so setHomeFragment may be called before
            // or after createView.
            if(CommonUtil.isFastDoubleClick(rootView)) {
                return;
            }
            if (homeFragment != null && info != null) {
                homeFragment.openLoad(info.getUrl());
            }
        });

        welcomeView = rootView.findViewById(ViewIds.tv_welcome);
        welcomeView.setText(welcomeText);
        shopNameView = rootView.findViewById(ViewIds.tv_shopname);
        successSettleView = rootView.findViewById(ViewIds.tv_success_settle);
        successSettleView.setText(successSettleText);
        // Runs after the lookups because updateShopName writes into shopNameView.
        updateShopName(info);
        return rootView;
    }

    public void setHomeFragment(BusinessHomeFragment businessInfoView) {
        this.homeFragment = businessInfoView;
    }
}

/*
 * Shows a city name as a fixed-width tag and posts the chosen city on the EventBus when it is
 * tapped. The minimum width is computed once, at construction, from the screen width, so that four
 * tags fit across a row. Listeners for EventOnSelectHotCity receive the same SiteCityResp object
 * that was bound.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnSelectHotCity;

import org.greenrobot.eventbus.EventBus;

public class HotCityTag extends FrameLayout {

    private TextView tagText;

    public HotCityTag(Context context) {
        this(context,null);
    }

    public HotCityTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCityTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context cxt){
        View view = LayoutInflater.from(cxt).inflate(LayoutRes2.view_flow_item_hot_city_tag,this);
        tagText = view.findViewById(ViewIds.tv_hot_city_tag);
        // Reads BaseActivity.screenWidth at construction time. If the screen is 1080 px wide and
        // dpToPx returns 174 for 58 dp, then (1080 - 174) / 4 = 226 after integer division.
        int tagWidth = (BaseActivity.screenWidth - DensityUtil.dpToPx(cxt, 58.0F)) / 4;
        tagText.setMinWidth(tagWidth);
        // Clearing the minimum height lets the tag's height follow its text and padding.
        tagText.setMinHeight(0);
    }

    //设置标签文字
    public void setHotCityTag(SiteCityResp siteCityResp){
        // A null response or a blank Chinese name hides the tag, and no click listener is set in
        // that case.
        if(siteCityResp == null || TextUtils.isEmpty(siteCityResp.getChineseName())){
            setVisibility(GONE);
            return;
        }
        tagText.setText(siteCityResp.getChineseName());
        // The lambda captures siteCityResp, so each call replaces the listener and later taps post
        // the most recently bound city.
        tagText.setOnClickListener(v->{
            EventBus.getDefault().post(new EventOnSelectHotCity(siteCityResp));
        });
        setVisibility(VISIBLE);
    }
}

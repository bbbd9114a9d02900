/*
 * Shows the route of a ride-sharing entry: start and end points with optional extra address lines,
 * a use-type tag, the publish time, the browse count and an out-of-date marker. initData loads the
 * browse label and initView inflates the layout and finds the child views. bindDetail then fills
 * those views from an SFCDetailInfoResp, so it needs initView to have run. The marker is shown or
 * hidden through alpha, so it keeps its layout space either way.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.SFCDetailInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SFCInfoTargetAddressView extends BaseView {

    private TextView startPointView;
    private TextView startPointDescView;
    private TextView endPointView;
    private TextView endPointDescView;
    private TextView useTypeTagView;
    private TextView publishTimeView;
    private TextView browseCountView;
    private ImageView outdateTagView;
    /**
     * Label read from string resources in initData and joined directly to the browse count.
     */
    private String browseText;

    public SFCInfoTargetAddressView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
        browseText = context.getString(StringResources.browse);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_sfc_info_target_address, this);

        startPointView = (TextView) findView(view, ViewIds.tv_start_point);
        startPointDescView = (TextView) findView(view, ViewIds.tv_start_point_additional_desc);
        endPointView = (TextView) findView(view, ViewIds.tv_end_point);
        endPointDescView = (TextView) findView(view, ViewIds.tv_end_point_additional_desc);
        useTypeTagView = (TextView) findView(view, ViewIds.tv_sfc_info_type_tag);
        publishTimeView = (TextView) findView(view, ViewIds.tv_publish_time);
        browseCountView = (TextView) findView(view, ViewIds.tv_browse_count);
        outdateTagView = (ImageView) findView(view, ViewIds.iv_outdate_tag);
    }

    public void bindDetail(SFCDetailInfoResp detail) {

        if (detail == null) {
            return;
        }

        try {
            // With no deadline date, the marker is hidden and nothing is parsed.
            if (TextUtils.isEmpty(detail.getDeadlineDate())) {
                outdateTagView.setAlpha(0f);
            } else {
                String format;
                // If a deadline clock is present, the pattern includes hours and minutes;
                // otherwise only year, month and day are parsed, so the parsed instant is midnight
                // of that day.
                if (TextUtils.isEmpty(detail.getDeadlineClock())) {
                    format = "yyyy-MM-dd";
                } else {
                    format = "yyyy-MM-dd HH:mm";
                }
                // The string parsed is the deadline date, joined with the deadline clock when
                // present. A ParseException skips the rest of this block and hides the marker.
                String deadline = TextUtils.isEmpty(detail.getDeadlineClock())
                        ? detail.getDeadlineDate()
                        : detail.getDeadlineDate() + " " + detail.getDeadlineClock();
                Date dealTime = new SimpleDateFormat(format, Locale.CHINA).parse(deadline);
                if (dealTime != null) {
                    long mill = dealTime.getTime();
                    // The entry counts as out of date once the current time passes the parsed
                    // instant.
                    boolean isOutdate = System.currentTimeMillis() > mill;
                    outdateTagView.setAlpha(isOutdate ? 1f : 0f);
                } else {
                    outdateTagView.setAlpha(0f);
                }
            }
        } catch (ParseException e) {
            // Parse failures hide the marker and are logged, so the route and tag fields below are
            // still bound.
            outdateTagView.setAlpha(0f);
            e.printStackTrace();
        }

        startPointView.setText(detail.getStartPoint());
        endPointView.setText(detail.getEndPoint());

        // Empty extra address lines are set to GONE so they take no space.
        if (TextUtils.isEmpty(detail.getStartPointAddress())) {
            startPointDescView.setVisibility(View.GONE);
        } else {
            startPointDescView.setText(detail.getStartPointAddress());
            startPointDescView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(detail.getEndPointAddress())) {
            endPointDescView.setVisibility(View.GONE);
        } else {
            endPointDescView.setText(detail.getEndPointAddress());
            endPointDescView.setVisibility(View.VISIBLE);
        }

        // Use type 0 gets the passenger background; every other value gets the cargo background.
        if (detail.getUseTypeValue() == 0) {
            useTypeTagView.setBackgroundResource(DrawableRes2.shape_sfc_tag_passenger_bg);
        } else {
            useTypeTagView.setBackgroundResource(DrawableRes2.shape_sfc_tag_cargo_bg);
        }
        useTypeTagView.setText(detail.getUseTypeName());

        publishTimeView.setText(detail.getPublishTime());
        // No separator is added between the label and the count, so any spacing must come from the
        // string resource.
        browseCountView.setText(browseText + detail.getBrowseCount());
    }

    public SFCInfoTargetAddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SFCInfoTargetAddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

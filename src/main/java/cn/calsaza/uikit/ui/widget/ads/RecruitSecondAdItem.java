/*
 * One secondary ad cell, with a title and a tagged ad image, is inflated into itself at
 * construction and filled by bind, which also sets whether the cell is shown.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class RecruitSecondAdItem extends LinearLayout {

    private final Context context;
    private TextView titleView;
    private AdvTagLayout adImageView;

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.view_recruit_second_ad_item, this);
        titleView = root.findViewById(ViewIds.tv_ad);
        adImageView = root.findViewById(ViewIds.iv_ad);
    }

    /**
     * A null ad hides the whole cell, and a non-null one makes it visible again, so a cell hidden
     * by an earlier bind shows again when it is rebound.
     */
    public void bind(ImageAdResp ad) {
        if (ad == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        titleView.setText(ad.getTitle());
        adImageView.setAdImage(ad.getImgUrl(), ad.isShowAdvTag(), ad.getAdvMarkPosition());
    }

    public RecruitSecondAdItem(Context context) {
        this(context, null);
    }

    public RecruitSecondAdItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecruitSecondAdItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stores the context passed in; only initViews uses it, for inflation.
        this.context = context;
        initViews();
    }
}

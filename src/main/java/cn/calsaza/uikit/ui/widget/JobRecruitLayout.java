/*
 * Shows a recruiting header with up to three image ad cells and an optional next text, and reports
 * taps through one CellAdListener. setAdCells binds the cells in list order. setNextButton shows
 * or hides the next text and binds the FuncResp it forwards. setTitles fills the header and the
 * next label. Nothing is reported while no listener is set.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.R;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.List;

/**
 * 招聘面板
 */

public class JobRecruitLayout extends HomeModuleLayout {
    private final Context context;

    /**
     * Ad taps carry the ad's link, or an empty string when the list entry was null. Next taps
     * carry the non-null FuncResp last given to setNextButton.
     */
    public interface CellAdListener {
        void onAdClick(String url);

        void onNextClick(@NonNull FuncResp funcResp);   // 点击了next按钮
    }

    private TextView nextText;

    private AdvTagLayout firstAd;
    private AdvTagLayout secondAd;
    private AdvTagLayout thirdAd;
    private TextView recruitText;


    private CellAdListener cellAdListener;

    public JobRecruitLayout(Context context) {
        this(context, null);
    }

    public JobRecruitLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JobRecruitLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_job_recruit, this);

        recruitText = view.findViewById(R.id.tv_text_recruit); // 招聘
        nextText = view.findViewById(R.id.tv_next);
        firstAd = view.findViewById(R.id.iv_cell_ad1);
        secondAd = view.findViewById(R.id.iv_cell_ad2);
        thirdAd = view.findViewById(R.id.iv_cell_ad3);
    }

    public void setAdCells(List<ImageAdResp> ads) {
        // Null or empty input returns early and leaves all three cells exactly as they were.
        if (null == ads || ads.isEmpty()) {
            return;
        }

        ImageAdResp firstResp = ads.get(0);
        // A null entry still fills the first cell, with an empty image URL, no ad tag and a mark
        // position of 3.
        firstAd.setAdImage(firstResp == null ? "" : firstResp.getImgUrl(),
                firstResp != null && firstResp.isShowAdvTag(),
                firstResp == null ? 3 : firstResp.getAdvMarkPosition());
        // The handler captures this response, so each setAdCells call rebinds the link that the
        // cell reports.
        firstAd.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(firstAd)) {
                return;
            }

            if (null != cellAdListener) {
                cellAdListener.onAdClick(firstResp == null ? "" : firstResp.getLink());
            }
        });

        // Cells beyond the list size are not touched. For example, two ads update the first and
        // second cells and leave the third as it was. Entries after the third are ignored.
        if (ads.size() >= 2) {
            ImageAdResp secondResp  = ads.get(1);
            secondAd.setAdImage(secondResp == null ? "" : secondResp.getImgUrl(),
                    secondResp != null && secondResp.isShowAdvTag(),
                    secondResp == null ? 3 : secondResp.getAdvMarkPosition());
            secondAd.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(secondAd)) {
                    return;
                }

                if (null != cellAdListener) {
                    cellAdListener.onAdClick(secondResp == null ? "" : secondResp.getLink());
                }
            });
        }

        if (ads.size() >= 3) {
            ImageAdResp thirdResp   = ads.get(2);
            thirdAd.setAdImage(thirdResp == null ? "" : thirdResp.getImgUrl(),
                    thirdResp != null && thirdResp.isShowAdvTag(),
                    thirdResp == null ? 3 : thirdResp.getAdvMarkPosition());
            thirdAd.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(thirdAd)) {
                    return;
                }

                if (null != cellAdListener) {
                    cellAdListener.onAdClick(thirdResp == null ? "" : thirdResp.getLink());
                }
            });
        }
    }

    /**
     * 设置NEXT按钮
     */
    public void setNextButton(FuncResp functionResp) {
        if (null == functionResp) {
            // Null hides the next text and returns before any new handler is attached.
            nextText.setVisibility(View.GONE);
            return;
        }

        nextText.setVisibility(View.VISIBLE);
        // functionResp is captured by the handler, so a tap forwards the value from the latest
        // call.
        nextText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(nextText)) {
                return;
            }

            if (null != cellAdListener) {
                cellAdListener.onNextClick(functionResp);
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitles(String recruitTitle, String nextTitle) {
        recruitText.setText(recruitTitle);
        nextText.setText(nextTitle);
    }

    public void setOnClickCellAdListener(CellAdListener listener) {
        this.cellAdListener = listener;
    }

    public String getModuleType() {
        return "job";
    }
}

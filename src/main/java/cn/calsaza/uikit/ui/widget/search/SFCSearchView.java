/*
 * A ride-sharing search form with a start field, an end field and a button that swaps them, paired
 * with an SFCStickySearchView that mirrors it. A swap rotates the button, then moves the two
 * fields past each other in ten steps posted through a handler, fading them and exchanging hints
 * at the end. The swapped flag records which field holds the start point, so the search button
 * always reports start first, then end. Labels and hints come from applyConfig, and
 * syncWithStickyView copies field text from the paired view linked through setStickySearchView.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;

//顺风车搜索框。
public class SFCSearchView extends FrameLayout {

    public interface SFCSearchListener{
        void onSearch(String startPoint,String endPoint);
    }

    private EditText startPointEdit,endPointEdit;
    private ImageView swapButton;
    /**
     * True while the fields sit in exchanged places. startPointEdit then holds the end point.
     */
    private boolean swapped = false;
    private String searchText;
    private String startHint,endHint;
    private SFCSearchListener clickListener;
    private TextView searchButton;
    private SFCStickySearchView stickyView;
    /**
     * The current animation step: 0 when idle, 1 to 10 during a swap. The swap button ignores
     * clicks while it is non-zero.
     */
    private int animStep = 0;
    /**
     * The distance in dp that each field moves per step. It is computed once in initView.
     */
    private float stepSize = 0;
    private Context context;
    private SFCSearchHandler handler;

    public SFCSearchView(@NonNull Context context) {
        this(context, null);
    }

    public SFCSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Bound to the constructing thread's looper. It only runs the step runnables posted by
        // animateSwap.
        handler = new SFCSearchHandler(Looper.myLooper(),this);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_sfc_search,this);

        searchButton = rootView.findViewById(ViewIds.tv_search);
        // searchText and the hints are still null at construction, so the visible text and hints
        // arrive later through applyConfig.
        searchButton.setText(searchText);
        searchButton.setOnClickListener(v -> {
            if (clickListener != null){
                // When swapped, the end field holds the start point, so the texts are passed in
                // reverse to keep the listener's start-then-end order.
                if (swapped){
                    clickListener.onSearch(endPointEdit.getText().toString(),startPointEdit.getText().toString());
                }else {
                    clickListener.onSearch(startPointEdit.getText().toString(),endPointEdit.getText().toString());
                }
            }
        });

        startPointEdit = rootView.findViewById(ViewIds.et_start_point);
        startPointEdit.setHint(startHint);

        endPointEdit = rootView.findViewById(ViewIds.et_end_point);
        endPointEdit.setHint(endHint);

        swapButton = rootView.findViewById(ViewIds.iv_from_to);
        swapButton.setOnClickListener(v -> {
            if (animStep != 0)
                return;
            playRotateAnimation();
            animateSwap();
            // The paired sticky view is animated as well, so both forms keep the same swapped
            // state. Its own button calls back into this view the same way.
            if (stickyView != null){
                stickyView.animateSwap();
            }
        });

        //计算输入框交换动画的步长
        int margin = (BaseActivity.screenWidth - DensityUtil.dpToPx(context, 101))/2 + DensityUtil.dpToPx(context,8);
        // Example: on a 1080 px screen at density 3, margin is (1080 - 303) / 2 + 24 = 412 px,
        // about 137 dp. stepSize is then about 13.7 dp, and ten steps move each field about 137
        // dp. A non-positive margin falls back to 13.5.
        stepSize = margin <=0 ? 13.5f :DensityUtil.pxToDp(context,margin)/10f;
    }

    @Override
    public void clearFocus() {
        // Replaces View.clearFocus without calling the superclass. It only clears the two input
        // fields.
        startPointEdit.clearFocus();
        endPointEdit.clearFocus();
    }

    public String getEndPoint() {
        if (endPointEdit == null)
            return "";
        return endPointEdit.getText().toString();
    }

    public String getStartPoint() {
        if (startPointEdit == null)
            return "";
        return startPointEdit.getText().toString();
    }

    public void playRotateAnimation() {
        Animation rotate = AnimationUtils.loadAnimation(context, AnimRes.anim_sfc_direction_rotate);
        swapButton.startAnimation(rotate);
    }

    public void animateSwap() {
        // The starting margins are read once. Each step sets an absolute offset of stepSize times
        // animStep from them, rather than adding to the margin from the step before.
        ViewGroup.MarginLayoutParams startPointParams = (ViewGroup.MarginLayoutParams) startPointEdit.getLayoutParams();
        ViewGroup.MarginLayoutParams endPointParams = (ViewGroup.MarginLayoutParams) endPointEdit.getLayoutParams();
        int startMargin = startPointParams.getMarginStart();
        int endMargin = endPointParams.getMarginStart();
        // Undoing a swap moves the start field back toward the start edge and the end field
        // forward, mirroring the branch below. Over ten steps both return to their unswapped
        // margins.
        if (swapped){
            swapped = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // After step 10 the runnable stops reposting itself. It resets animStep so the
                    // button accepts clicks again, restores full alpha, and puts the hints back in
                    // their unswapped places.
                    if (animStep >= 10) {
                        animStep = 0;
                        startPointEdit.setAlpha(1.0f);
                        endPointEdit.setAlpha(1.0f);
                        startPointEdit.setHint(startHint);
                        endPointEdit.setHint(endHint);
                        return;
                    }
                    animStep++;
                    startPointParams.setMarginStart(startMargin  + DensityUtil.dpToPx(context,-stepSize * animStep));
                    startPointEdit.setLayoutParams(startPointParams);
                    // Alpha falls by 0.2 per step and reaches 0 at step 5. The fields stay hidden
                    // until the final pass sets 1.0.
                    startPointEdit.setAlpha((float) (1.0-animStep*0.2));

                    endPointParams.setMarginStart(endMargin + DensityUtil.dpToPx(context,stepSize * animStep));
                    endPointEdit.setLayoutParams(endPointParams);
                    endPointEdit.setAlpha((float) (1.0-animStep*0.2));

                    // Reposting itself runs the next step on a later pass of the looper, with no
                    // fixed delay between steps.
                    handler.post(this);
                }
            });
        }else{
            swapped = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (animStep >= 10) {
                        animStep = 0;
                        startPointEdit.setAlpha(1.0f);
                        endPointEdit.setAlpha(1.0f);
                        // The hints are exchanged so that each field's hint names the point that
                        // field now holds.
                        startPointEdit.setHint(endHint);
                        endPointEdit.setHint(startHint);
                        return;
                    }
                    animStep++;
                    startPointParams.setMarginStart(startMargin + DensityUtil.dpToPx(context,stepSize * animStep));
                    startPointEdit.setLayoutParams(startPointParams);
                    startPointEdit.setAlpha((float) (1.0-animStep*0.2));

                    endPointParams.setMarginStart(endMargin + DensityUtil.dpToPx(context,-stepSize * animStep));
                    endPointEdit.setLayoutParams(endPointParams);
                    endPointEdit.setAlpha((float) (1.0-animStep*0.2));

                    handler.post(this);
                }
            });
        }
    }

    public void syncWithStickyView(){
        if (stickyView == null)
            return;
        // Text is replaced only when it differs, which avoids a setText call and its text-change
        // callbacks when the two forms already agree.
        if (!stickyView.getStartPoint().equals(startPointEdit.getText().toString())){
            startPointEdit.setText(stickyView.getStartPoint());
        }
        if (!stickyView.getEndPoint().equals(endPointEdit.getText().toString())){
            endPointEdit.setText(stickyView.getEndPoint());
        }
    }

    public void applyConfig(TextSiteConfigResp config){
        if (config == null)
            return;
        searchText = config.getTextSearch();
        startHint = config.getTextStartPoint();
        endHint = config.getTextEndPoint();
        if (searchButton != null)
            searchButton.setText(searchText);
        // The hints follow the current swapped state, so a config that arrives after a swap still
        // puts each hint on the right field.
        if (swapped){
            startPointEdit.setHint(endHint);
            endPointEdit.setHint(startHint);
        }else{
            startPointEdit.setHint(startHint);
            endPointEdit.setHint(endHint);
        }
    }

    public void setOnClickSearchListener(SFCSearchListener listener) {
        this.clickListener = listener;
    }

    public void setStickySearchView(SFCStickySearchView view){
        this.stickyView = view;
    }

    static class SFCSearchHandler extends WeakHandler<SFCSearchView>{
        SFCSearchHandler(Looper looper, SFCSearchView target) {
            super(looper, target);
        }

        /**
         * No messages are sent to this handler. It is used only for post.
         */
        @Override
        protected void handleMessage(SFCSearchView target, Message msg) {

        }
    }
}

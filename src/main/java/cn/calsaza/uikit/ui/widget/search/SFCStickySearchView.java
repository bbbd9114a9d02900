/*
 * The sticky ride-sharing search bar shown at the top, mirroring an SFCSearchView through
 * setSearchView. It has its own start and end fields, each of which can start a search from the
 * keyboard's search action, and a direction button that swaps the fields. The swap uses the same
 * ten-step margin-and-fade animation, driven by the same shared animStep and swapped state, and it
 * also triggers the paired view's animateSwap. The two views therefore flip together, and
 * syncWithSearchView pulls the field text across.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;

//顺风车顶部的吸顶搜索。
public class SFCStickySearchView extends FrameLayout {

    public interface SFCStickySearchListener{
        void onSearch(String startPoint,String endPoint);
    }
    private EditText startPointEdit, endPointEdit;
    private ImageView directionButton;
    /**
     * True while the fields are exchanged. startPointEdit then holds the end point, and searches
     * and hints are reversed to match.
     */
    private boolean swapped = false;
    private String startHint, endHint;
    private SFCStickySearchListener clickListener;
    private SFCSearchView searchView;
    /**
     * 0 when idle, 1 to 10 while a swap is running. The direction button is ignored until it is 0
     * again.
     */
    private int animStep = 0;
    private float stepSize = 0;
    private Context context;
    private SFCStickySearchHandler handler;

    public SFCStickySearchView(@NonNull Context context) {
        this(context, null);
    }

    public SFCStickySearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCStickySearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Uses the looper of the thread that builds the view. It only runs the animation
        // runnables.
        handler = new SFCStickySearchHandler(Looper.myLooper(),this);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_sfc_search_sticky,this);

        startPointEdit = rootView.findViewById(ViewIds.et_start_point_sticky);
        startPointEdit.setHint(startHint);
        startPointEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        startPointEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                // A search is skipped only when both fields are empty. A query with just one point
                // is passed on with an empty string for the other.
                if (TextUtils.isEmpty(startPointEdit.getText().toString()) && TextUtils.isEmpty(endPointEdit.getText().toString())) {
                    return false;
                }
                if (clickListener != null) {
                    // While swapped, the end field holds the start point, so the texts are
                    // reversed to keep the listener's start-then-end order.
                    if (swapped) {
                        clickListener.onSearch(endPointEdit.getText().toString(), startPointEdit.getText().toString());
                    } else {
                        clickListener.onSearch(startPointEdit.getText().toString(), endPointEdit.getText().toString());
                    }
                }
                // The keyboard is hidden after the listener returns. The action is consumed, else
                // its Enter key would search again.
                InputMethodUtil.hideViewKeyboard(startPointEdit);
                return true;
            }
            return false;
        });

        endPointEdit = rootView.findViewById(ViewIds.et_end_point_sticky);
        endPointEdit.setHint(endHint);
        endPointEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        endPointEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                // This is the same rule as the start field's action: the search goes through
                // unless both fields are empty.
                if (TextUtils.isEmpty(startPointEdit.getText().toString()) && TextUtils.isEmpty(endPointEdit.getText().toString())) {
                    return false;
                }
                if (clickListener != null) {
                    if (swapped) {
                        clickListener.onSearch(endPointEdit.getText().toString(), startPointEdit.getText().toString());
                    } else {
                        clickListener.onSearch(startPointEdit.getText().toString(), endPointEdit.getText().toString());
                    }
                }
                // Hides the keyboard through the field that received the action.
                InputMethodUtil.hideViewKeyboard(endPointEdit);
                return true;
            }

            return false;
        });

        directionButton = rootView.findViewById(ViewIds.iv_direction_sticky);
        directionButton.setOnClickListener(v -> {
            if (animStep != 0)
                return;
            playRotateAnimation();
            animateSwap();
            // The paired form is animated too, so its swapped flag and field positions stay the
            // same as this view's.
            if (searchView != null){
                searchView.animateSwap();
            }
        });

        //计算输入框交换动画的步长
        int margin = (BaseActivity.screenWidth - DensityUtil.dpToPx(context, 24))/2 + DensityUtil.dpToPx(context,8);
        // Example: on a 1080 px screen at density 3, margin is (1080 - 72) / 2 + 24 = 528 px,
        // about 176 dp. stepSize is then about 17.6 dp per step. A non-positive margin falls back
        // to 17.4.
        stepSize = margin <=0 ? 17.4f :DensityUtil.pxToDp(context,margin)/10f;
    }

    @Override
    public void clearFocus() {
        // Replaces View.clearFocus without calling the superclass. It clears focus only on the two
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
        directionButton.startAnimation(rotate);
    }

    public void animateSwap() {
        ViewGroup.MarginLayoutParams startPointParams = (ViewGroup.MarginLayoutParams) startPointEdit.getLayoutParams();
        ViewGroup.MarginLayoutParams endPointParams = (ViewGroup.MarginLayoutParams) endPointEdit.getLayoutParams();
        int startMargin = startPointParams.getMarginStart();
        // The margins are captured before any step runs. Every step offsets from these fixed
        // values by stepSize times animStep, so the tenth step lands exactly ten steps away.
        int endMargin = endPointParams.getMarginStart();
        if (swapped){
            swapped = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // After the tenth step the loop ends: animStep goes back to 0, alpha returns
                    // to 1.0, and the hints return to their unswapped fields.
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
                    // 1.0 minus 0.2 per step reaches 0 at step 5. The fields stay invisible
                    // through step 10 until the final pass restores them.
                    startPointEdit.setAlpha((float) (1.0-animStep*0.2));

                    endPointParams.setMarginStart(endMargin + DensityUtil.dpToPx(context,stepSize * animStep));
                    endPointEdit.setLayoutParams(endPointParams);
                    endPointEdit.setAlpha((float) (1.0-animStep*0.2));

                    // The runnable posts itself again, so each step runs on a later pass of the
                    // looper without a set delay.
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
                        // On finishing a forward swap, the hints are exchanged so each one matches
                        // the point its field now holds.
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

    public void syncWithSearchView(){
        if (searchView == null)
            return;
        // Copies text only where it differs from the paired view, so matching fields are left
        // untouched.
        if (!searchView.getStartPoint().equals(startPointEdit.getText().toString())){
            startPointEdit.setText(searchView.getStartPoint());
        }
        if (!searchView.getEndPoint().equals(endPointEdit.getText().toString())){
            endPointEdit.setText(searchView.getEndPoint());
        }
    }

    public void applyConfig(TextSiteConfigResp config){
        if (config == null)
            return;
        startHint = config.getTextStartPoint();
        endHint = config.getTextEndPoint();
        // Applies the new hints in line with the current swapped state, so they stay correct if
        // the config arrives after a swap.
        if (swapped){
            startPointEdit.setHint(endHint);
            endPointEdit.setHint(startHint);
        }else{
            startPointEdit.setHint(startHint);
            endPointEdit.setHint(endHint);
        }
    }

    public void setOnClickSearchListener(SFCStickySearchListener listener) {
        this.clickListener = listener;
    }

    public void setSearchView(SFCSearchView view){
        this.searchView = view;
    }

    static class SFCStickySearchHandler extends WeakHandler<SFCStickySearchView>{
        SFCStickySearchHandler(Looper looper, SFCStickySearchView target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(SFCStickySearchView target, Message msg) {

        }
    }
}

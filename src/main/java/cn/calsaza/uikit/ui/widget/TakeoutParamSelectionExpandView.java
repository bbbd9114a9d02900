/*
 * Implements a drop-down filter panel for takeout listings with two grids of tags: special
 * activities, where many can be picked, and delivery style, where only one can. Taps change only a
 * pending selection and a running count shown on the finish button. Finish commits the pending
 * state into TakeoutFilterParams and the confirmed copies. A tap outside the content rolls pending
 * state back through restoreSelection and then slides the panel shut. Pending state (resultCopy,
 * deliveryIndex, selectCount) and confirmed state (newSelection, confirmedIndex, defaultCount)
 * must be kept in step on every path. initView reads clearText and finishText, so initData must
 * have set them first.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.model.TakeoutFilterParams;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutDeliveryTagsAdapter;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutSpecialTagsAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TakeoutParamSelectionExpandView extends BaseView {

    /**
     * Clear calls onReset; finish calls onFilterChanged with the committed params and the count.
     * Both then call onSelectionChanged with a fixed subset of the special tags so other views can
     * mirror them.
     */
    public interface OnConfigParamListener {
        void onReset();
        void onFilterChanged(TakeoutFilterParams params, int selectCount);
        void onSelectionChanged(List<SelectionParam> selectedParams);
    }

    private TextView clearButton;
    private TextView finishButton;
    private TextView specialActivityText;
    private RecyclerView specialActivityRecycler;
    private TakeoutSpecialTagsAdapter specialTagsAdapter;
    private TextView deliveryStyleText;
    private RecyclerView deliveryStyleRecycler;
    private TakeoutDeliveryTagsAdapter deliveryTagsAdapter;
    /**
     * Dimming layer behind the content; its alpha is animated between 0 and 0.3 as the panel opens
     * and closes.
     */
    private View bgView;

    private ViewGroup contentLayout;
    private AnimatorSet hideAnimator;
    private String clearText;
    private String finishText;
    /**
     * Committed filter handed to the listener. It changes only on finish, clear, reset and
     * external sync, never on a single tag tap.
     */
    private TakeoutFilterParams filterParams;
    private OnConfigParamListener configListener;
    // 当前选中的配送方式下标
    private int deliveryIndex = -1;
    // 已经确认选择的配送方式下标
    private int confirmedIndex = -1;
    // 当前选中的筛选条件数量
    private int selectCount = 0;
    // 点击完成后确认的筛选条件数量
    private int defaultCount = 0;
    // 面板上当前选中的特殊活动
    private List<SelectionParam> resultCopy = new ArrayList<>();
    // 点击完成后确认的特殊活动
    private List<SelectionParam> newSelection = new ArrayList<>();

    public TakeoutParamSelectionExpandView(@NonNull Context context) {
        super(context);
    }

    public TakeoutParamSelectionExpandView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutParamSelectionExpandView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the count is zero or negative, the button shows finishText alone. Otherwise the count
     * is appended in parentheses, so a count of 3 gives finishText + "(3)".
     */
    private void refreshCountText(){
        if(selectCount <= 0){
            finishButton.setText(finishText);
        }else {
            finishButton.setText(finishText+"("+selectCount+")");
        }
    }

    @Override
    public void initData() {
        clearText = context.getString(StringResources.clear);
        finishText = context.getString(StringResources.finish);
        // 计算物品宽度
        int itemWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context,40.0F))/3;
        // A fresh, empty filter; initView's handlers write into it later, so it must exist before
        // any tap.
        filterParams = new TakeoutFilterParams();
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_takeout_param_selection_expand, this);
        // The inflated root takes taps that miss the content layout and treats them as cancel.
        // Pending edits are undone before the hide starts, so the next open shows the last
        // confirmed state.
        view.setOnClickListener(v -> {
            // 恢复选中数据
            restoreSelection();
            hideWithAnimation();
        });
        clearButton = findView(view,ViewIds.tv_clear);
        clearButton.setText(clearText);
        // Resets all pending and confirmed state, then tells the listener. The button text is
        // refreshed inside reset.
        clearButton.setOnClickListener(v -> {
            reset();
            if(configListener != null){
                configListener.onReset();
                // 回传重置后的特殊活动
                List<SelectionParam> data = specialTagsAdapter.getTags();
                // Sends the adapter's tags at positions 0, 1, 2 and 4, whatever their selected
                // flags. The tag list must therefore hold at least five entries, or get throws
                // IndexOutOfBoundsException.
                configListener.onSelectionChanged(Arrays.asList(data.get(0),data.get(1),data.get(2),data.get(4)));
            }
        });
        finishButton = findView(view,ViewIds.tv_finish);
        finishButton.setText(finishText);
        // A deliveryIndex of zero or more means a delivery style was tapped since the last commit.
        // It becomes the confirmed one, and the filter then holds only that style's id.
        finishButton.setOnClickListener(v -> {
            if(deliveryIndex >= 0){
                // 配送方式发生变化
                confirmedIndex = deliveryIndex;
                SelectionParam param = deliveryTagsAdapter.getItems().get(deliveryIndex);
                filterParams.setDeliveryStyleList(Arrays.asList(param.getId()));
            }
            // Clearing the pending index lets the next delivery tap and restoreSelection see that
            // nothing is left uncommitted.
            deliveryIndex = -1;
            // 更新选中的特殊活动Id
            newSelection.clear();
            List<String> specialTagIds = new ArrayList<>();
            for (int i = 0; i < specialTagsAdapter.getTags().size(); i++) {
                SelectionParam param = specialTagsAdapter.getTags().get(i);
                if(param != null && param.isSelected()){
                    specialTagIds.add(param.getId());
                    newSelection.add(param);
                }
            }
            filterParams.setSpecialTagList(specialTagIds);
            // Pending is set equal to confirmed, so a later cancel with no new taps changes
            // nothing.
            resultCopy.clear();
            resultCopy.addAll(newSelection);
            // This snapshot is the count that restoreSelection falls back to on cancel.
            defaultCount = selectCount;
            if(configListener != null){
                configListener.onFilterChanged(filterParams,selectCount);
                List<SelectionParam> data = specialTagsAdapter.getTags();
                configListener.onSelectionChanged(Arrays.asList(data.get(0),data.get(1),data.get(2),data.get(4)));
            }
        });
        specialActivityText = findView(view,ViewIds.tv_special_activity);
        deliveryStyleText = findView(view,ViewIds.tv_delivery_style);
        // The same two decoration objects serve both grids. Their paints use a transparent colour,
        // so they only add gaps between the three-column cells.
        VerticalDividerItemDecoration columnDivider = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent,8.0F))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent,4.0F))
                .setShowLastDivider(true)
                .build();
        HorizontalDividerItemDecoration rowDivider = new HorizontalDividerItemDecoration.Builder(context)
                .setVerticalDecoration(columnDivider)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent,8.0F))
                .setShowLastDivider(true)
                .build();
        specialActivityRecycler = findView(view,ViewIds.recycler_special_activity);
        specialActivityRecycler.setLayoutManager(new GridLayoutManager(context,3));
        specialActivityRecycler.addItemDecoration(columnDivider);
        specialActivityRecycler.addItemDecoration(rowDivider);
        specialTagsAdapter = new TakeoutSpecialTagsAdapter(context);
        specialActivityRecycler.setAdapter(specialTagsAdapter);
        // data.isSelected() is read as the tag's state after the tap. A deselect lowers the count
        // only if the tag was in resultCopy, so a tag that was never counted cannot push the count
        // down.
        specialTagsAdapter.setItemClickListener((parentPos, childPos, data) -> {
            if(data.isSelected()){
                resultCopy.add(data);
                selectCount++;
            }else {
                if(resultCopy.contains(data)){
                    resultCopy.remove(data);
                    selectCount--;
                }
            }
            refreshCountText();
        });
        deliveryStyleRecycler = findView(view,ViewIds.recycler_delivery_style);
        deliveryStyleRecycler.setLayoutManager(new GridLayoutManager(context,3));
        deliveryStyleRecycler.addItemDecoration(columnDivider);
        deliveryStyleRecycler.addItemDecoration(rowDivider);
        deliveryTagsAdapter = new TakeoutDeliveryTagsAdapter(context);
        deliveryStyleRecycler.setAdapter(deliveryTagsAdapter);
        // The count rises once, and only on the first delivery pick while none is confirmed and
        // none is pending. For example, with both indexes at -1, tapping position 2 adds 1 and
        // sets pending to 2. Tapping position 0 next leaves the count alone and sets pending to 0.
        // parentPos is later used as the index into the adapter's items.
        deliveryTagsAdapter.setItemClickListener((parentPos, childPos, data) -> {
            if(confirmedIndex < 0 && deliveryIndex < 0){
                selectCount++;
                refreshCountText();
            }
            deliveryIndex = parentPos;
        });
        bgView = findView(view,ViewIds.view_bg);
        contentLayout = findView(view,ViewIds.layout_content);
    }

    /**
     * Shrinks the content height from 318 dp to 0 and fades the background from 0.3 to 0, both
     * over 200 ms and run together. Each frame writes the height back through setLayoutParams so
     * the layout is redone.
     */
    public void hideWithAnimation(){
        ValueAnimator animator = ValueAnimator.ofInt(DensityUtil.dp2px(context,318.0F),0);
        animator.addUpdateListener(animation -> {
            int currentValue = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = currentValue;
            contentLayout.setLayoutParams(params);
        });
        animator.setTarget(contentLayout);
        animator.setDuration(200);

        ValueAnimator animator1 = ValueAnimator.ofFloat(0.3f,0);
        animator1.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        animator1.setTarget(bgView);
        animator1.setDuration(200);

        AnimatorSet animator2 = new AnimatorSet();
        animator2.playTogether(animator,animator1);
        hideAnimator = animator2;
        animator2.start();
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // The view becomes GONE only once the collapse has finished, so the animation
                // stays visible until then; a show in between cancels the collapse.
                if (animator == hideAnimator) {
                    hideAnimator = null;
                    setVisibility(GONE);
                }
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    /**
     * Runs exactly the clear button's handler, listener callbacks included. Before initView it
     * does nothing, because clearButton is still null.
     */
    public void performClearClick(){
        if(clearButton != null){
            clearButton.performClick();
        }
    }

    /**
     * Visibility is set before the animators start so their frames are drawn. The animation
     * mirrors hideWithAnimation: height from 0 to 318 dp and alpha from 0 to 0.3.
     */
    public void showWithAnimation(){
        if (hideAnimator != null) {
            AnimatorSet running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        this.setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0,DensityUtil.dp2px(context,318.0F));
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = (Integer) animation.getAnimatedValue();
            contentLayout.setLayoutParams(params);
        });
        animator.setTarget(contentLayout);
        animator.setDuration(200);

        ValueAnimator animator1 = ValueAnimator.ofFloat(0,0.3f);
        animator1.addUpdateListener(animation -> bgView.setAlpha((Float) animation.getAnimatedValue()));
        animator1.setTarget(bgView);
        animator1.setDuration(200);

        AnimatorSet animator2 = new AnimatorSet();
        animator2.playTogether(animator,animator1);
        animator2.start();
    }

    /**
     * Three fixed delivery styles with ids "1", "2" and "3". Each one's position in this list is
     * the value stored in deliveryIndex and confirmedIndex.
     */
    public void loadDeliveryStyles(){
        List<SelectionParam> list = new ArrayList<>();
        list.add(new SelectionParam("1","平台配送"));
        list.add(new SelectionParam("2","商家专送"));
        list.add(new SelectionParam("3","到店自取"));
        deliveryTagsAdapter.replaceItems(list);
    }

    /**
     * Replaces the special tags. The clear and finish handlers later index into this list up to
     * position 4.
     */
    public void setSpecialTags(List<SelectionParam> tags){
        specialTagsAdapter.replaceTags(tags);
    }

    public void setOnConfigParamListener(OnConfigParamListener listener){
        configListener = listener;
    }

    // 其他View改变了数据,需要同步
    public void setOutSpecialTagSelectStatus(SelectionParam param){
        // Applies a change made elsewhere straight into committed state: the pending and confirmed
        // lists, the filter ids and the count all move together. defaultCount then follows, so a
        // later cancel keeps the change. Deselecting a tag that is not in resultCopy updates only
        // the adapter.
        boolean choose = param.isSelected();
        int confirmedBefore = newSelection.size();
        if(specialTagsAdapter != null){
            specialTagsAdapter.setParamSelected(param,choose);
        }
        if(choose){
            resultCopy.add(param);
            newSelection.add(param);
            filterParams.addSpecialTagId(param.getId());
            selectCount++;
        }else if(resultCopy.contains(param)){
            resultCopy.remove(param);
            newSelection.remove(param);
            filterParams.removeSpecialTagId(param.getId());
            selectCount--;
        }
        refreshCountText();
        defaultCount += newSelection.size() - confirmedBefore;
        // Only onFilterChanged is sent here, not onSelectionChanged.
        if(configListener != null){
            configListener.onFilterChanged(filterParams,defaultCount);
        }
    }

    // 设置数量
    public void setSelectCount(int count){
        // Sets the pending count only. Neither defaultCount nor the button text changes, and a
        // later restoreSelection overwrites it with defaultCount.
        selectCount = count;
    }

    /**
     * Needs initView to have run, since clearButton is used directly. refreshCountText rebuilds
     * the finish label with the new text and keeps any count suffix.
     */
    public void applyTextConfig(TextSiteConfigResp textCfg){
        clearText = textCfg.getTextClear();
        finishText = textCfg.getTextFinish();
        clearButton.setText(clearText);
        refreshCountText();
    }

    /**
     * Wipes both pending and confirmed state, the adapters' selections, and both filter lists,
     * leaving them empty. No listener is called here; the clear button's handler does that after
     * calling reset.
     */
    public void reset(){
        selectCount = 0;
        defaultCount = 0;
        newSelection.clear();
        resultCopy.clear();
        deliveryIndex = -1;
        confirmedIndex = -1;
        specialTagsAdapter.clearSelection();
        deliveryTagsAdapter.clearSelection();
        filterParams.setDeliveryStyleList(Arrays.asList());
        filterParams.setSpecialTagList(Arrays.asList());
        selectCount = 0;
        finishButton.setText(finishText);
    }

    /**
     * Undoes uncommitted edits. Every tag in the pending list is unselected first, then every
     * confirmed tag is reselected. Tags picked since the last finish are thus dropped, and tags
     * unpicked since then are checked again.
     */
    public void restoreSelection(){
        // 原始值去掉
        if(!resultCopy.isEmpty()){
            for (SelectionParam param : resultCopy) {
                specialTagsAdapter.setParamSelected(param,false);
            }
            resultCopy.clear();
        }
        // 重新加上
        resultCopy.addAll(newSelection);
        // 设置选中状态
        if(!newSelection.isEmpty()){
            for (SelectionParam param : newSelection) {
                // Only confirmed tags whose flag is currently false are switched back on.
                if(!param.isSelected()){
                    specialTagsAdapter.setParamSelected(param,true);
                }
            }
        }
        // 检查配送方式是否又恢复默认(未恢复默认和更新了情况下保持不动)
        if(confirmedIndex < 0){
            // 选中了但没有确认,清空
            if(deliveryIndex >= 0){
                // A delivery pick that was never confirmed is dropped, and its count bump from the
                // first pick is taken back.
                selectCount--;
                confirmedIndex = -1;
                deliveryIndex = -1;
                deliveryTagsAdapter.clearSelection();
            }
        }else if(deliveryIndex >= 0 && confirmedIndex != deliveryIndex){
            // 已经是确认了的,但是又选中了
            deliveryIndex = -1;
            // Only the adapter's highlight moves back. filterParams still holds the confirmed id
            // from the last finish.
            deliveryTagsAdapter.setSelectedPosition(confirmedIndex);
        }
        // 恢复数量
        selectCount = defaultCount;
        // The count goes back to the value snapshotted at the last finish or external sync,
        // whatever the steps above did to it.
        refreshCountText();
    }
}

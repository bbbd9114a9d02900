/*
 * Shows a horizontal strip of hot tags and reports the ids of the selected tags to a listener
 * whenever a tag is clicked. The adapter is created only in setIsResoldLevel1, so that call has to
 * come before setHotTags; the view hides itself when given no tags.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.ResoldLevelTagResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.resold.adapter.ResoldLevelHotTagAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class ResoldLevelHotTagView extends FrameLayout {

    private RecyclerView recyclerView;
    private ResoldLevelHotTagAdapter adapter;
    private Context context;

    private OnSelectTagListener onSelectTagListener;

    public ResoldLevelHotTagView(@NonNull Context context) {
        this(context, null);
    }

    public ResoldLevelHotTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldLevelHotTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        View itemView = View.inflate(context, LayoutRes2.view_resold_level_hot_tag, this);
        recyclerView = itemView.findViewById(ViewIds.recycler_hot_tag);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Transparent dividers between tags act purely as spacing, with a separate secondary paint
        // and a trailing divider after the last tag.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerItemDecorationBuilder = new VerticalDividerItemDecoration.Builder(context);
        dividerItemDecorationBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9));
        VerticalDividerItemDecoration.Builder verticalBuilder = (VerticalDividerItemDecoration.Builder) dividerItemDecorationBuilder;
        verticalBuilder.setSecondaryPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 15));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration verticalItemDecoration = verticalBuilder.build();
        recyclerView.addItemDecoration(verticalItemDecoration);
    }

    /**
     * Null or empty input hides the strip and keeps the previous tags. The click listener reads
     * the adapter's current selection, so the listener receives the full set of selected ids, not
     * just the clicked tag.
     */
    public void setHotTags(List<ResoldLevelTagResp> items){
        if (items==null||items.isEmpty()){
            setVisibility(GONE);
            return;
        }

        adapter.setItemListener((position, type, item) -> {
            if(onSelectTagListener!=null){
                onSelectTagListener.onTagSelected(adapter.getSelectedIds());
            }
        });

        setVisibility(VISIBLE);
        if(adapter!=null){
            adapter.setTags(items);
        }
    }

    /**
     * Replaces any existing adapter together with its tags; setHotTags must be called again
     * afterwards to fill it and attach the click listener.
     */
    public void setIsResoldLevel1(boolean isResoldLevel1){
        adapter = new ResoldLevelHotTagAdapter(context,isResoldLevel1);
        recyclerView.setAdapter(adapter);
    }

    public void setOnSelectTagListener(OnSelectTagListener onSelectTagListener) {
        this.onSelectTagListener = onSelectTagListener;
    }

    /**
     * Receives the ids of all currently selected tags after each tag click.
     */
    public interface OnSelectTagListener{
        void onTagSelected(List<String> selectedTagIds);

    }


}

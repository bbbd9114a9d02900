/*
 * Dropdown of report reasons: a vertical RecyclerView of CheckedTextView rows backed by the inner
 * ReportAdapter, which keeps its own copy of the strings. Tapping a row calls the window's
 * OnProgressListener with the row position as progress, 0 as max and the row text as data. Rows
 * are spaced by an invisible divider painted with a transparent 16 dp stroke, and a gap is also
 * added after the last row. The window has a fixed size, and showAtOffset places it centered under
 * an anchor.
 */
package cn.calsaza.uikit.ui.widget.sg;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ReportDropdownWindow extends PopupWindow {

    /**
     * A raw OnProgressListener. The adapter reads it on each tap, so it can be set after items are
     * bound.
     */
    private OnProgressListener listener;

    private ReportAdapter adapter;

    public ReportDropdownWindow(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {

        View view = View.inflate(context, LayoutRes2.view_report_dropdown, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        // The size is fixed at 240 by 148 dp, converted to pixels.
        setWidth(DensityUtil.dpToPx(context, 240f));
        setHeight(DensityUtil.dpToPx(context, 148f));
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_category);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));

        adapter = new ReportAdapter(context);

        // The transparent paint makes each divider empty space whose height comes from the 16 dp
        // stroke width.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 16f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));

        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.paint(paint);
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) builder;
        horizontalBuilder.dividerPaint(paint);
        // Adds the same gap after the final row as between rows.
        horizontalBuilder.showLastDivider(true);
        recyclerView.addItemDecoration(horizontalBuilder.build());

        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<String> items) {
        // Only null is ignored; an empty list clears the rows.
        if (items == null) return;
        adapter.setItems(items);
    }

    public void setOnItemClickListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void showAtOffset(View anchor, int x, int y) {
        // Below KITKAT this method shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showAsDropDown(anchor, x + (anchor.getWidth() - getWidth()) / 2, y, Gravity.START);
        }
    }

    class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

        private final Context context;

        /**
         * Filled only by setItems, so later changes to the caller's list do not reach the adapter.
         */
        private final List<String> items = new ArrayList<>();

        ReportAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {

            String item = items.get(position);
            // A null entry leaves the holder as it was.
            if (item == null) return;

            holder.textView.setText(item);
            holder.textView.setOnClickListener(v -> {
                if (listener != null) {
                    // Example: tapping the third row reports progress 2, max 0 and that row's
                    // string.
                    listener.onProgress(position, 0, item);
                }
            });
        }

        @NonNull
        @Override
        public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sv_report_spinner, parent, false);
            return new ReportViewHolder(view);
        }

        void setItems(List<String> items) {
            // Replaces the items rather than appending to them, then redraws every row.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        class ReportViewHolder extends RecyclerView.ViewHolder {

            private final CheckedTextView textView;

            ReportViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(ViewIds.ctv_content);
            }
        }
    }

}

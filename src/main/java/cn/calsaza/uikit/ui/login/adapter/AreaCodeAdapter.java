/*
 * Lists area codes for phone login in a RecyclerView. When the list is empty it shows a single "no
 * data" row. Tapping a row reports its position and entry to the listener. setItems replaces the
 * contents, and appendItems adds to them while firing the matching change notification.
 */
package cn.calsaza.uikit.ui.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.LoginAreaCodeResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeAdapter extends RecyclerView.Adapter {
    private final Context context;

    private final List<LoginAreaCodeResp> items = new ArrayList<>();
    private OnProgressListener<LoginAreaCodeResp> itemClickListener;
    private String emptyText;

    public AreaCodeAdapter(Context context) {
        this.context = context;
        emptyText = this.context.getString(StringResources.no_data);
    }

    /**
     * When the list was empty, the placeholder row is being replaced, so a full refresh is needed.
     * Otherwise only the new range is inserted. For example, with 3 items, appending 2 gives size
     * 5, so 2 rows are inserted starting at position 3.
     */
    private void appendItems(List<LoginAreaCodeResp> resps) {
        if (resps == null || resps.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            this.items.addAll(resps);
            notifyDataSetChanged();
        } else {
            this.items.addAll(resps);
            notifyItemRangeInserted(this.items.size() - resps.size(), resps.size());
        }
    }

    /**
     * Clears and refreshes first, so a null or empty argument leaves only the placeholder row.
     */
    public void setItems(List<LoginAreaCodeResp> resps) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        this.appendItems(resps);

    }

    public void setItemClickListener(OnProgressListener<LoginAreaCodeResp> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row still gets drawn.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for the placeholder. Each real row uses its own position as its type, so
        // onCreateViewHolder treats every type other than -1 as an area-code row.
        return items.isEmpty() ? -1 : position;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder _viewHolder = (NoDataHolder) viewHolder;
            _viewHolder.noDataView.setText(emptyText);
            return;
        }
        LoginAreaCodeResp resp = items.get(position);
        if (resp == null) {
            return;
        }

        AreaCodeViewHolder _viewHolder = (AreaCodeViewHolder) viewHolder;

        _viewHolder.nameView.setText(resp.getName());

        // Clearing the editable buffer before appending keeps a rebound holder from piling up
        // codes. For example, code 86 always shows as "+86", never "+86+1".
        if (null != _viewHolder.codeView.getEditableText()) {
            _viewHolder.codeView.getEditableText().clear();
        }
        _viewHolder.codeView.append("+" + resp.getCode());

        // The click passes the position captured at bind time, with 0 as the second argument, and
        // ignores rapid double taps.
        _viewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(_viewHolder.rootView)) {
                return;
            }
            if (null != itemClickListener) {
                itemClickListener.onProgress(position, 0, resp);
            }
        });

    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (-1 == viewType) {
            View noDataLayout = LayoutInflater.from(this.context).inflate(LayoutRes2.view_no_data_fill, viewGroup, false);
            return new NoDataHolder(noDataLayout);
        } else {
            View recyclerItem = LayoutInflater.from(this.context)
                    .inflate(LayoutRes2.recycler_item_login_arae_code, viewGroup, false);
            return new AreaCodeViewHolder(recyclerItem);
        }

    }

    static class AreaCodeViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final TextView nameView;

        private final TextView codeView;

        AreaCodeViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            nameView = rootView.findViewById(ViewIds.tv_area);
            codeView = this.rootView.findViewById(ViewIds.tv_area_code);
        }
    }
}

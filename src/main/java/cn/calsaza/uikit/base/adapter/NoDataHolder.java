/*
 * View holder for an empty-state row: the constructor looks up the tv_no_data TextView once and
 * keeps it in a final field, so the adapter can fill it on every bind without another lookup.
 */
package cn.calsaza.uikit.base.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ViewIds;

public class NoDataHolder extends RecyclerView.ViewHolder {

    public final TextView noDataView;

    public NoDataHolder(@NonNull View itemView) {
        super(itemView);
        noDataView = itemView.findViewById(ViewIds.tv_no_data);
    }

}

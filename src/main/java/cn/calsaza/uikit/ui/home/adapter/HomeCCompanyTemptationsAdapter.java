/*
 * Shows a plain list of strings, one TextView per row, with no click handling; setTemptations
 * replaces the whole list and refreshes every row.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class HomeCCompanyTemptationsAdapter extends RecyclerView.Adapter<HomeCCompanyTemptationsAdapter.TemptationHolder> {

    private final List<String> mTemptations = new ArrayList<>();
    private final Context context;

    /**
     * Package-private, so only code in this package creates it; it keeps the application context
     * and uses it only to inflate rows.
     */
    HomeCCompanyTemptationsAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull TemptationHolder holder, int position) {
        String temptation = mTemptations.get(position);
        holder.textView.setText(temptation);
    }

    @NonNull
    @Override
    public TemptationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_company_temptation, viewGroup, false);
        return new TemptationHolder(view);
    }

    /**
     * Copies the strings into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter until this is called again.
     */
    public void setTemptations(List<String> temptations) {
        mTemptations.clear();
        mTemptations.addAll(temptations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTemptations.size();
    }

    static class TemptationHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        TemptationHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(ViewIds.tv_temptation);
        }
    }
}

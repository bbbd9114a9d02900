/*
 * Shows a company's listed perks as plain text rows, one string per row. replaceItems swaps the
 * whole list and redraws; the adapter has no click handling and no listener.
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

public class CompanyTemptationsAdapter extends RecyclerView.Adapter<CompanyTemptationsAdapter.CompanyTemptationViewHolder> {
    private final Context context;
    private final List<String> items = new ArrayList<>();

    public CompanyTemptationsAdapter(Context context) {
        // Holds the application context, obtained from the given context, and uses it for
        // inflation.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public CompanyTemptationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_company_temptation, parent, false);
        return new CompanyTemptationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyTemptationViewHolder holder, int position) {
        // Binds the string as given; a null entry shows empty text.
        final String item = items.get(position);
        holder.textView.setText(item);
    }

    /**
     * The argument must be non-null because addAll reads it; its elements are copied into the
     * adapter's list.
     */
    public void replaceItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CompanyTemptationViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        CompanyTemptationViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ViewIds.tv_temptation);
        }
    }
}

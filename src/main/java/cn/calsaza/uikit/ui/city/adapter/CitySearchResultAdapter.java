/*
 * Lists city search matches by name and hands the tapped match to an OnProgressListener.
 * setResults swaps in a copy of the given models and redraws all rows. Each bound row gets a click
 * handler that first asks CommonUtil.isFastDoubleClick about the row view and drops the click when
 * it returns true. Otherwise it reports the position, 0 and the city. Results are shown in the
 * order given, without sorting.
 */
package cn.calsaza.uikit.ui.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class CitySearchResultAdapter extends RecyclerView.Adapter<CitySearchResultAdapter.CitySearchViewHolder> {
    /**
     * Copy of the last list passed to setResults; it is replaced as a whole and never appended to.
     */
    private final List<SiteCityResp> results;
    private final Context appContext;
    private OnProgressListener<SiteCityResp> listener;

    public CitySearchResultAdapter(Context context) {
        this.results = new ArrayList<>();
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull CitySearchViewHolder holder, final int position) {
        SiteCityResp model = results.get(position);
        holder.textView.setText(model.getChineseName());
        holder.rootView.setOnClickListener(v -> {
            // Taps rejected by this check never reach the listener.
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, model);
            }
        });
    }

    @NonNull
    @Override
    public CitySearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(appContext)
                .inflate(LayoutRes2.recycler_item_city_search, parent, false);
        return new CitySearchViewHolder(itemView);
    }

    public void setResults(List<SiteCityResp> models) {
        this.results.clear();
        // Only the elements are copied, so later changes to the caller's list do not show until
        // setResults is called again.
        this.results.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Passing null turns clicks into no-ops, because the handler checks for null at click time.
     */
    public void setOnResultClickListener(OnProgressListener<SiteCityResp> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class CitySearchViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView textView;

        CitySearchViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.textView = itemView.findViewById(ViewIds.tv_city_search);
        }
    }
}

/*
 * Row holder for a no-data state that also looks up a title text view by id from the item view and
 * exposes it for the caller to fill.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

public class HomeDRankTuanNoDataHolder extends NoDataHolder {

    public final TextView titleView;

    public HomeDRankTuanNoDataHolder(@NonNull View itemView) {
        super(itemView);

        titleView = itemView.findViewById(ViewIds.tv_tuan_rank_title);
    }
}

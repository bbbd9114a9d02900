/*
 * Shows HouseType names as text rows and, on a tap, passes the row's position and the type's URL
 * to an OnProgressListener. setHouseTypes replaces the whole list with a full refresh.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.HouseType;

import java.util.ArrayList;
import java.util.List;

public class HomeCHouseTypeAdapter extends RecyclerView.Adapter<HomeCHouseTypeAdapter.HouseTypeHolder>{

	private OnProgressListener listener;

	private Context context;
	private List<HouseType> houseTypes = new ArrayList<>();

	public HomeCHouseTypeAdapter(Context c) {
		this.context = c;
	}


	@NonNull
	@Override
	public HouseTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_house_type,parent,false);
		return new HouseTypeHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull HouseTypeHolder holder, final int position) {
		// Null entries show no text and have no click handler.
		final HouseType item = houseTypes.get(position);
		if (item == null) {
			holder.textView.setText(null);
			holder.textView.setOnClickListener(null);
			return;
		}
		holder.textView.setText(item.getName());
		// The click is attached to the text view; the position and item are captured at bind time,
		// and repeated fast taps are dropped.
		holder.textView.setOnClickListener(v -> {
			if (CommonUtil.isFastDoubleClick(holder.textView)) {
				return;
			}
			if (listener != null) {
				listener.onProgress(position,0, item.getUrl());
			}
		});
	}


	/**
	 * Copies the given list into the adapter's own list, so the caller's later changes are not
	 * reflected until this is called again.
	 */
	public void setHouseTypes(List<HouseType> houseHelps) {
		this.houseTypes.clear();
		this.houseTypes.addAll(houseHelps);
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnProgressListener<String> listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return houseTypes.size();
	}

	static class HouseTypeHolder extends RecyclerView.ViewHolder {
		private final TextView textView;

		HouseTypeHolder(@NonNull View itemView) {
			super(itemView);
			textView = itemView.findViewById(ViewIds.tv_house_type);
		}
	}
}

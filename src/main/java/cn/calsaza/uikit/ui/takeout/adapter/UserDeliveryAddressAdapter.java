/*
 * Shows the user's saved delivery addresses, one row each with the location and address, the
 * recipient name and the phone number. Rows are loaded through appendAddresses or
 * replaceAddresses, and a tap that passes CommonUtil.isFastDoubleClick is forwarded to the
 * OnProgressListener with the row's position and address. The adapter keeps no selection state.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.UserTakeoutAddressResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用户配送地址适配器
 *
 */
public class UserDeliveryAddressAdapter extends RecyclerView.Adapter<UserDeliveryAddressAdapter.DeliveryAddressViewHolder> {

    private Context context;
    /**
     * The list is final and only changed in place, so its reference stays the same for the
     * adapter's lifetime.
     */
    private final List<UserTakeoutAddressResp> addresses = new ArrayList<>();

    private OnProgressListener<UserTakeoutAddressResp> itemClickListener;

    public UserDeliveryAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored. The first load refreshes everything, and later loads
     * announce only the new range starting at the previous size; with 2 existing and 4 new, that
     * range starts at 2 with a count of 4.
     */
    public void appendAddresses(List<UserTakeoutAddressResp> addresses) {
        if (null == addresses || addresses.isEmpty()) {
            return;
        }
        if (this.addresses.isEmpty()) {
            this.addresses.addAll(addresses);
            notifyDataSetChanged();
        } else {
            this.addresses.addAll(addresses);
            notifyItemRangeInserted(this.addresses.size() - addresses.size(), addresses.size());
        }
    }

    @NonNull
    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_takeout_user_delivery_address, parent, false);
        return new DeliveryAddressViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryAddressViewHolder holder, int position) {
        UserTakeoutAddressResp address = this.addresses.get(position);
        if (null == address) {
            return;
        }
        // The location name and address are joined with a single space. For example, "Mall" and
        // "Room 5" are shown as "Mall Room 5".
        holder.addressView.setText(address.getLocationName() + " " + address.getAddress());
        holder.nameView.setText(address.getName());
        holder.phoneView.setText(address.getPhone());
        holder.rootView.setOnClickListener(view -> {
            // The whole row is the tap target. Repeat taps that CommonUtil.isFastDoubleClick
            // reports are dropped before the listener is reached.
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (null != itemClickListener) {
                itemClickListener.onProgress(position, 0, address);
            }
        });
    }

    /**
     * The list is emptied and announced before appending, so appendAddresses then does a full
     * refresh. Null or empty input leaves the list empty.
     */
    public void replaceAddresses(List<UserTakeoutAddressResp> addresses) {
        if (!this.addresses.isEmpty()) {
            this.addresses.clear();
            notifyDataSetChanged();
        }
        appendAddresses(addresses);
    }

    public void setItemClickListener(OnProgressListener<UserTakeoutAddressResp> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

  static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

    private final View rootView;
    private final TextView addressView;
    private final TextView nameView;
    private final TextView phoneView;

    DeliveryAddressViewHolder(@NonNull View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.addressView = rootView.findViewById(ViewIds.tv_address);
        this.nameView = rootView.findViewById(ViewIds.tv_delivery_username);
        this.phoneView = rootView.findViewById(ViewIds.tv_delivery_phone);
    }

  }
}

/*
 * Lists three car-type filters in a RecyclerView: ALL plus either the two passenger types or the
 * two driver types, chosen by the constructor flag. One selected row is tracked by position. Each
 * row has a checked label and an unchecked label with the same text, plus a check icon, and
 * binding shows one set or the other by comparing the row with selectedPosition. Taps and
 * setSelectedType move the selection and rebind the affected rows, and taps also send the type and
 * its label to an OnTypeSelectListener. updateTexts swaps the resource labels for site-configured
 * ones.
 */
package cn.calsaza.uikit.ui.shunfengche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择适配器
 */
public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {
    
    // 多语言
    private String allText;
    private String passengerText;
    private String cargoText;
    private String lookForPassengerText;
    private String lookForCargoText;
    
    // 车型选择列表
    private final List<SFCHomeClientFactory.CarType> types = new ArrayList<>();
    /**
     * An index into types, not a type. It starts at 0, the ALL row, and setSelectedType sets it to
     * -1 for a type missing from the list.
     */
    private int selectedPosition = 0; // 上一次选择的车型位置
    /**
     * The row that lost the selection, kept so it can be rebound with its unchecked look.
     */
    private int previousPosition = 0; // 上种车型位置
    private final Context context;
    private OnTypeSelectListener listener;
    
    /**
     * page true builds [ALL, TYPE_PASSENGER_WITH_PEOPLE, TYPE_PASSENGER_WITH_CARGO], and false
     * builds [ALL, TYPE_DRIVER_LOOK_FOR_PASSENGER, TYPE_DRIVER_LOOK_FOR_CARGO]. Labels come from
     * string resources until updateTexts replaces them.
     */
    public CarTypeAdapter(Context context, boolean page) {
        this.context = context;
        allText = context.getString(StringResources.all);
        passengerText = context.getString(StringResources.with_passenger);
        cargoText = context.getString(StringResources.with_cargo);
        lookForPassengerText = context.getString(StringResources.look_for_passenger);
        lookForCargoText = context.getString(StringResources.look_for_cargo);
        
        types.clear();
        notifyDataSetChanged();
        if (page) {
            types.add(SFCHomeClientFactory.CarType.ALL);
            types.add(SFCHomeClientFactory.CarType.TYPE_PASSENGER_WITH_PEOPLE);
            types.add(SFCHomeClientFactory.CarType.TYPE_PASSENGER_WITH_CARGO);
        } else {
            types.add(SFCHomeClientFactory.CarType.ALL);
            types.add(SFCHomeClientFactory.CarType.TYPE_DRIVER_LOOK_FOR_PASSENGER);
            types.add(SFCHomeClientFactory.CarType.TYPE_DRIVER_LOOK_FOR_CARGO);
        }
        notifyDataSetChanged();
    }
    
    public SFCHomeClientFactory.CarType getSelectedType() {
        // Falls back to ALL when no row is selected. For example, after setSelectedType with a
        // driver type on a passenger list, indexOf gives -1 and this returns ALL.
        if (types.isEmpty() || selectedPosition < 0) {
            return SFCHomeClientFactory.CarType.ALL;
        }
        return types.get(selectedPosition);
    }
    
    @Override
    public void onBindViewHolder(@NonNull CarTypeViewHolder holder, int position) {
        SFCHomeClientFactory.CarType carType = types.get(position);
        if (carType == null) {
            return;
        }
        switch (carType) {
            case ALL:
                // Both labels get the same text, so switching visibility between them changes only
                // how the row looks.
                holder.checkedText.setText(allText);
                holder.uncheckedText.setText(allText);
                break;
            case TYPE_PASSENGER_WITH_CARGO:
                holder.checkedText.setText(cargoText);
                holder.uncheckedText.setText(cargoText);
                break;
            case TYPE_PASSENGER_WITH_PEOPLE:
                holder.checkedText.setText(passengerText);
                holder.uncheckedText.setText(passengerText);
                break;
            case TYPE_DRIVER_LOOK_FOR_CARGO:
                holder.checkedText.setText(lookForCargoText);
                holder.uncheckedText.setText(lookForCargoText);
                break;
            case TYPE_DRIVER_LOOK_FOR_PASSENGER:
                holder.checkedText.setText(lookForPassengerText);
                holder.uncheckedText.setText(lookForPassengerText);
                break;
        }
    
        if (position == selectedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.showChecked();
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.showUnchecked();
        }
        // The position captured at bind time stays valid because the shown code never changes
        // types after the constructor.
        holder.itemView.setOnClickListener(v -> {
            if (position == selectedPosition) {
                return;
            }
            // Only the old row is rebound through notifyItemChanged. The tapped row switches to
            // its checked look directly below, and the listener gets the text read from
            // checkedText.
            previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            if (listener != null) {
                listener.onTypeSelected(carType, holder.checkedText.getText().toString());
            }
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.showChecked();
        });
        
        // INVISIBLE hides the last row's divider but keeps its layout space, unlike GONE.
        if (position == types.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }
    
    @NonNull
    @Override
    public CarTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sfc_car_type, parent, false);
        return new CarTypeViewHolder(view);
    }
    
    /**
     * A null config is ignored. Otherwise all five labels are replaced and every row is rebound.
     */
    public void updateTexts(TextSiteConfigResp textConfig) {
        if (textConfig == null) {
            return;
        }
        allText = textConfig.getTextAll();
        passengerText = textConfig.getTextWithPassenger();
        cargoText = textConfig.getTextWithCargo();
        lookForPassengerText = textConfig.getTextLookForPassenger();
        lookForCargoText = textConfig.getTextLookForCargo();
        notifyDataSetChanged();
    }
    
    /**
     * Finds the row by type. For example, with selection 0 and TYPE_PASSENGER_WITH_CARGO on a
     * passenger list, position is 2 and rows 0 and 2 are rebound. Choosing the current type again
     * does nothing, and the listener is never called from here.
     */
    public void setSelectedType(SFCHomeClientFactory.CarType type) {
        int position = types.indexOf(type);
        if (selectedPosition == position) {
            return;
        }
        previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }
    
    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getItemCount() {
        return types.size();
    }
    
    public interface OnTypeSelectListener {
        
        void onTypeSelected(SFCHomeClientFactory.CarType type, String name);
    }
    
    static final class CarTypeViewHolder extends RecyclerView.ViewHolder {
        
        /**
         * Keeps its own reference to the row view alongside the base class's itemView field.
         */
        private final View itemView;
        private final ImageView checkIcon;
        private final TextView checkedText;
        private final TextView uncheckedText;
        private final TextView divider;
        
        CarTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkIcon = itemView.findViewById(ViewIds.iv_checked);
            checkedText = this.itemView.findViewById(ViewIds.tv_car_type);
            uncheckedText = this.itemView.findViewById(ViewIds.tv_car_type_unselected);
            divider = this.itemView.findViewById(ViewIds.tv_divider);
        }
    
        void showChecked() {
            checkedText.setVisibility(View.VISIBLE);
            uncheckedText.setVisibility(View.GONE);
        }
    
        void showUnchecked() {
            uncheckedText.setVisibility(View.VISIBLE);
            checkedText.setVisibility(View.GONE);
        }
        
    }
}

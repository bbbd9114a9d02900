/*
 * Lists car-type filters for a pull-down menu as single text labels: ALL plus the passenger or
 * driver types, chosen by isPassengerMode. The selected row is tracked by position, drawn in bold
 * with a highlight color, while the other rows use regular type. A tap moves the selection,
 * rebinds the old and new rows and reports the row through an OnProgressListener. setSelectedType
 * moves the selection without reporting, updateTexts loads site texts, and setPassengerMode
 * rebuilds the list when the role changes.
 */
package cn.calsaza.uikit.ui.shunfengche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择适配器
 */
public class PullDownCarTypeAdapter extends RecyclerView.Adapter<PullDownCarTypeAdapter.PullDownViewHolder> {
    
    // 多语言
    private String allText;
    private String passengerCarText;
    private String cargoCarText;
    private String lookForPassengerText;
    private String lookForCargoText;
    
    // 车型选择列表
    private List<SFCHomeClientFactory.CarType> types = new ArrayList<>();
    /**
     * An index into types that setPassengerMode leaves unchanged. It starts at the ALL row.
     */
    private int selectedPosition = 0; // 上一次选择的车型位置
    private int previousPosition = 0; // 上种车型位置
    private Context context;
    private OnProgressListener<SFCHomeClientFactory.CarType> listener;
    private boolean isPassengerMode; // true代表乘客的筛选 否则是车主的筛选
    
    /**
     * In passenger mode the TYPE_PASSENGER_WITH_PEOPLE and TYPE_PASSENGER_WITH_CARGO rows show the
     * look_for_passenger_car and look_for_cargo_car texts. In driver mode the rows show the
     * look_for_passenger and look_for_cargo texts.
     */
    public PullDownCarTypeAdapter(Context context, boolean isPassengerMode) {
        this.context = context;
        this.isPassengerMode = isPassengerMode;
        allText = context.getString(StringResources.all);
        passengerCarText = context.getString(StringResources.look_for_passenger_car);
        cargoCarText = context.getString(StringResources.look_for_cargo_car);
        lookForPassengerText = context.getString(StringResources.look_for_passenger);
        lookForCargoText = context.getString(StringResources.look_for_cargo);
        
        types.clear();
        notifyDataSetChanged();
        if (isPassengerMode) {
            types.add(SFCHomeClientFactory.CarType.ALL);
            types.add(SFCHomeClientFactory.CarType.TYPE_PASSENGER_WITH_PEOPLE);
            types.add(SFCHomeClientFactory.CarType.TYPE_PASSENGER_WITH_CARGO);
        }
        else {
            types.add(SFCHomeClientFactory.CarType.ALL);
            types.add(SFCHomeClientFactory.CarType.TYPE_DRIVER_LOOK_FOR_PASSENGER);
            types.add(SFCHomeClientFactory.CarType.TYPE_DRIVER_LOOK_FOR_CARGO);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public void onBindViewHolder(@NonNull PullDownViewHolder holder, int position) {
        SFCHomeClientFactory.CarType carType = types.get(position);
        if (carType == null) {
            return;
        }
        switch (carType) {
            case ALL:
                holder.label.setText(allText);
                break;
            case TYPE_PASSENGER_WITH_CARGO:
                holder.label.setText(cargoCarText);
                break;
            case TYPE_PASSENGER_WITH_PEOPLE:
                holder.label.setText(passengerCarText);
                break;
            case TYPE_DRIVER_LOOK_FOR_CARGO:
                holder.label.setText(lookForCargoText);
                break;
            case TYPE_DRIVER_LOOK_FOR_PASSENGER:
                holder.label.setText(lookForPassengerText);
                break;
            default:
                break;
        }
        
        // The else branch has to reset both the color and the typeface, because a recycled holder
        // may still carry the selected style.
        if (position == selectedPosition) {
            holder.label.setTextColor(Color.parseColor("#FF3377FF"));
            holder.label.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else {
            holder.label.setTextColor(Color.parseColor("#FF1A1B21"));
            holder.label.setTypeface(Typeface.DEFAULT);
        }
        // Only the label view reacts to taps. Both the old and the new row are rebound before the
        // listener runs.
        holder.label.setOnClickListener(v -> {
            if (position == selectedPosition) {
                return;
            }
            previousPosition = selectedPosition;

            notifyItemChanged(previousPosition);

            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            
            if (listener != null) {
                // Passes the row position, 0 as the second argument, and the car type.
                listener.onProgress(position, 0, carType);
            
            }

        });

    }
    
    @NonNull
    @Override
    public PullDownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sfc_pull_dowm_car_type, parent, false);
        return new PullDownViewHolder(view);
    }
    
    /**
     * A null config leaves the current labels. Otherwise the five texts are replaced and all rows
     * are rebound.
     */
    public void updateTexts(TextSiteConfigResp textConfig) {
        if (textConfig == null) {
            return;
        }
        allText = textConfig.getTextAll();
        passengerCarText = textConfig.getTextLookForPassengerCar();
        cargoCarText = textConfig.getTextLookForCargoCar();
        lookForPassengerText = textConfig.getTextLookForPassenger();
        lookForCargoText = textConfig.getTextLookForCargo();
        notifyDataSetChanged();
    }
    
    /**
     * Moves the highlight without calling the listener. For example, moving from ALL to
     * TYPE_DRIVER_LOOK_FOR_CARGO in driver mode rebinds rows 0 and 2.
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
    
    
    public void setOnTypeSelectListener(OnProgressListener<SFCHomeClientFactory.CarType> listener) {
        this.listener = listener;
    }
    
    // 切换角色 - 重新更新车型选择数据
    public void setPassengerMode(boolean isPassengerMode) {
        // An unchanged role returns early, so the list and the selection stay as they are.
        if (this.isPassengerMode == isPassengerMode) return;
        types.clear();
        notifyDataSetChanged();
        this.isPassengerMode = isPassengerMode;
        // selectedPosition is left as it was, so the highlight keeps its index. A selected row 2
        // (TYPE_PASSENGER_WITH_CARGO) becomes row 2, TYPE_DRIVER_LOOK_FOR_CARGO, after switching
        // to driver mode, and the listener is not told.
        if (isPassengerMode) {
            this.types.add(SFCHomeClientFactory.CarType.ALL);
            this.types.add(SFCHomeClientFactory.CarType.TYPE_PASSENGER_WITH_PEOPLE);
            this.types.add(SFCHomeClientFactory.CarType.TYPE_PASSENGER_WITH_CARGO);
        } else {
            this.types.add(SFCHomeClientFactory.CarType.ALL);
            this.types.add(SFCHomeClientFactory.CarType.TYPE_DRIVER_LOOK_FOR_PASSENGER);
            this.types.add(SFCHomeClientFactory.CarType.TYPE_DRIVER_LOOK_FOR_CARGO);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return types.size();
    }
    
    static final class PullDownViewHolder extends RecyclerView.ViewHolder {
    
        
        private final TextView label;
        
        PullDownViewHolder(@NonNull View root) {
            super(root);
            label = root.findViewById(ViewIds.tv_car_type);
        }
        
    }
}

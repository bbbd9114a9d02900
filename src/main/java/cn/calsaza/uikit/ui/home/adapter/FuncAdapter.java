/*
 * Shows function entries (FuncResp), each an icon with a name, for many different screens chosen
 * by the constructor's viewType. That single value picks the row layout in onCreateViewHolder and
 * the icon request size in onBindViewHolder, so the two switches must stay in step when a screen
 * is added. setItems replaces the list, and addItems and addItem extend it, each followed by the
 * matching RecyclerView notification. A row tap passes its position and the FuncResp itself to the
 * listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.FuncViewHolder> {
    private final Context context;
    private final int viewType;  // 0表示主页各功能板块，1表示house模块板块，2表示二手房模块板块, 3表示点单模块版块, 4表示通用的导航, 5表示商城模块,6表示团购模块, 7表示homed功能板块,8表示活动模块,9表示旅游模块,10表示婚嫁模块,11表示教育模块,12表示车牌资料设置,13商家入驻,14表示二手房的一级页面,15表示home6

    /**
     * Raw OnProgressListener; the third argument it receives is the tapped FuncResp.
     */
    private OnProgressListener itemClickListener;
    private final List<FuncResp> items = new ArrayList<>();

    public FuncAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * Appends one entry and reports an insertion at the last index, which after the add is the
     * new entry's position.
     */
    public void addItem(FuncResp item) {
        this.items.add(item);
        notifyItemInserted(this.items.size() - 1);
    }

    public void addItems(List<FuncResp> items) {
        // Null or empty input returns at once, with no notification.
        if(items == null || items.isEmpty())
        {
            return;
        }
        // Starting from an empty list, a full refresh is used. Otherwise only the appended range
        // is announced, starting at the old size: with 3 existing items and 2 added, the
        // notification has start 3 and count 2.
        if(this.items.isEmpty())
        {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        else
        {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FuncViewHolder holder, int position) {
        FuncResp item = items.get(position);
        if (item == null) {
            return;
        }

        // Icon request size for each screen; a viewType not listed in the switch leaves both
        // values at 0.
        int width = 0;
        int height = 0;

        switch (viewType){
            case 0:
            case 2:
            case 3:
                width = 49;
                height = 49;
                break;
            case 1:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                width = 50;
                height = 50;
                break;
            case 4:
                width = 40;
                height = 40;
                break;
            case 15:
            case 8: //活动频道
                width = 36;
                height = 36;
                break;
            case 6:
                width = 38;
                height = 38;
                break;
            case 7:
                width = 53;
                height = 53;
                break;
            default:
                break;

        }

        // The remote icon is requested first and the name is set. A local drawable, if the item
        // has one, is then loaded into the same ImageView.
        GlideLoader.loadUrlWithSize(context, item.getIconUrl(), width, height,
                0, RoundedCornersTransformation.CornerType.ALL, 20, DrawableRes2.img_holder_func, holder.iconView);
        holder.nameView.setText(item.getName());

        //有本地图标时用它替换
        if (item.getIconDrawable() != null) {
            // The local drawable is always requested at 40x40, whatever size the switch chose for
            // the URL icon.
            GlideLoader.loadDrawableSized(context, item.getIconDrawable(), 40, 40,
                    0, RoundedCornersTransformation.CornerType.ALL, 20, DrawableRes2.img_holder_func, holder.iconView);
        }

        // position and item are captured at bind time, and rapid repeat taps on the root view are
        // dropped by isFastDoubleClick.
        holder.rootView.setOnClickListener(v ->{
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if(itemClickListener != null){
                itemClickListener.onProgress(position, 0, item);
            }
        });
    }

    @NonNull
    @Override
    public FuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        // The choice is made by the adapter's field, not the viewType parameter; 0 and any
        // unlisted value fall to recycler_item_func_home.
        switch (this.viewType) {
            case 1:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_house_home, parent, false);
                break;
            case 2:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_resold_home, parent, false);
                break;

            case 3:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_takeout_home, parent, false);
                break;
            case 4:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_common_nav, parent, false);
                break;
            case 5:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_mall_home, parent, false);
                break;
            case 6:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_tuan_home, parent, false);
                break;

            case 7:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homed_func, parent, false);
                break;

            case 8:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_huodong_home, parent, false);
                break;

            case 9:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_travel_home, parent, false);
                break;

            case 10:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_marriage_home, parent, false);
                break;

            case 11:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_education_home, parent, false);
                break;
            case 12:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_car_number_plate, parent, false);
                break;
            case 13:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_business_home, parent, false);
                break;
            case 14:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_resold_level1, parent, false);
                break;
            case 15:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_home6, parent, false);
                break;
            default:
                rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_func_home, parent, false);
                break;
        }
        return new FuncViewHolder(rootView);
    }
    /**
     * Clears and notifies only when something was already shown. addItems then always sees an
     * empty list and takes its full-refresh branch, so a null or empty argument just leaves the
     * adapter empty.
     */
    public void setItems(List<FuncResp> items) {
        if(!this.items.isEmpty())
        {
            this.items.clear();
            notifyDataSetChanged();
        }
        addItems(items);
    }

    public void setOnItemClickListener(OnProgressListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every layout chosen in onCreateViewHolder must provide tv_func and iv_func, the only two
     * children this holder looks up.
     */
    static class FuncViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView nameView;
        private final ImageView iconView;

        FuncViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            nameView = itemView.findViewById(ViewIds.tv_func);
            iconView = itemView.findViewById(ViewIds.iv_func);
        }
    }
}

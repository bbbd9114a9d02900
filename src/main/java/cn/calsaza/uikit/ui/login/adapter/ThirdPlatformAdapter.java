/*
 * Shows the third-party login options as icon rows in a RecyclerView. Each row loads its icon from
 * a URL or a local drawable, and shows a tag only for the one-key login option. A tap hands the
 * row's position and response to the listener. The tag text starts from a string resource and can
 * be replaced from site config.
 */
package cn.calsaza.uikit.ui.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.LoginThirdPlatformResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ThirdPlatformAdapter extends RecyclerView.Adapter<ThirdPlatformAdapter.ThirdPlatformViewHolder> {
    private Context context;

    private final List<LoginThirdPlatformResp> items = new ArrayList<>();
    private OnProgressListener<LoginThirdPlatformResp> itemClickListener;
    private String oneKeyLoginText;

    public ThirdPlatformAdapter(Context context) {
        this.context = context;
        oneKeyLoginText = this.context.getString(StringResources.one_key_login);
    }

    /**
     * Unlike the area-code list, there is no placeholder row. The first batch triggers a full
     * refresh, and later batches insert only their range; for example, 4 existing items plus 3 new
     * ones inserts 3 rows starting at position 4.
     */
    public void appendItems(List<LoginThirdPlatformResp> resps) {
        if (resps == null || resps.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            this.items.addAll(resps);
            notifyDataSetChanged();
        } else {
            this.items.addAll(resps);
            notifyItemRangeInserted(this.items.size() - resps.size(), resps.size());
        }
    }

    public void onBindViewHolder(@NonNull ThirdPlatformViewHolder viewHolder, final int position) {
        LoginThirdPlatformResp resp = items.get(position);
        if (resp == null) {
            return;
        }

        // An empty icon URL falls back to the local drawable id; otherwise the URL is loaded at 35
        // by 35.
        if (TextUtils.isEmpty(resp.getIcon())) {
            GlideLoader.loadResId(context, resp.getIconDrawableId(), 0, RoundedCornersTransformation.CornerType.ALL, 20, Color.WHITE, viewHolder.iconView);
        } else {
            GlideLoader.loadUrlWithSize(context, resp.getIcon(), 35, 35, 0, RoundedCornersTransformation.CornerType.ALL, 20, Color.WHITE, viewHolder.iconView);
        }

        String code = resp.getCode();

        // The tag is visible only when the code equals "oneKeyLogin". Its text is set on every
        // bind, so rows pick up any label changed by updateOneKeyLoginText.
        viewHolder.tagView.setVisibility("oneKeyLogin".equals(code) ? View.VISIBLE : View.GONE);
        viewHolder.tagView.setText(oneKeyLoginText);
        // The click passes the position captured at bind time, with 0 as the second argument, and
        // ignores rapid double taps.
        viewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.rootView)) {
                return;
            }
            if (null != itemClickListener) {
                itemClickListener.onProgress(position, 0, resp);
            }
        });

    }

    @Override
    public @NonNull
    ThirdPlatformViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View recyclerItem = LayoutInflater.from(this.context)
                .inflate(LayoutRes2.recycler_item_login_third_platform, viewGroup, false);
        return new ThirdPlatformViewHolder(recyclerItem);
    }

    public void setItems(List<LoginThirdPlatformResp> resps) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        this.appendItems(resps);

    }

    /**
     * Replaces the tag label and rebinds every row so visible tags show the new text.
     */
    public void updateOneKeyLoginText(@NonNull TextSiteConfigResp resp) {
        oneKeyLoginText = resp.getTextOneKeyLogin();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<LoginThirdPlatformResp> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ThirdPlatformViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final ImageView iconView;

        private final TextView tagView;

        ThirdPlatformViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.iconView = rootView.findViewById(ViewIds.iv_platform_icon);
            this.tagView = this.rootView.findViewById(ViewIds.tv_one_key_login_tag);
        }
    }
}

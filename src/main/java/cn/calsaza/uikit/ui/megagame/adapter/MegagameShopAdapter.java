/*
 * Binds shop entries for the two-column shop grid. Each cell shows a picture, a title, a price
 * with mixed text sizes and a sales count.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.nativeui.server.resp.MegagameShopModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.span.PriceSpanBuilder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MegagameShopAdapter extends BaseQuickAdapter<MegagameShopModel.ListDTO, BaseViewHolder> {

    public MegagameShopAdapter() {
        super(LayoutRes2.item_megagame_shop_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MegagameShopModel.ListDTO item) {
        ImageView shop_img = holder.getView(ViewIds.iv_shop_img);
        Glide.with(mContext).load(item.getLitpic()).into(shop_img);
        holder.setText(ViewIds.tv_shop_name, item.getTitle());

        // Only a non-empty price containing a dot gets styled text. For example, "12.50" splits
        // into "12" and "50" and the text becomes "￥12.50". The integer part is sized 15dp, while
        // the currency sign and the decimals are 10dp.
        if (!item.getPrice().isEmpty() && item.getPrice().contains(".")) {
            String[] s = item.getPrice().split("\\.");
            PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder("￥" + item.getPrice());
            priceSpanBuilder.applySpan(s[0], new AbsoluteSizeSpan(15, true));
            priceSpanBuilder.applySpan("￥", new AbsoluteSizeSpan(10, true));
            priceSpanBuilder.applySpan(s[1], new AbsoluteSizeSpan(10, true));
            TextView textView = holder.getView(ViewIds.tv_shop_price);
            textView.setText(priceSpanBuilder);
        } else {
            holder.setText(ViewIds.tv_shop_price, item.getPrice().isEmpty() ? "" : "￥" + item.getPrice());
        }

        // The sales count is wrapped in fixed text before and after the number.
        holder.setText(ViewIds.tv_shop_tobuy, "销量" + item.getSales() + "笔");
    }
}

/*
 * Binds one special-zone product row with its picture, title, price, sales count, store name and
 * address. The price uses the same two-size styling as the shop-zone product cells, and every
 * value is read straight from the ListDTO with no filtering.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.nativeui.server.resp.SpecialZoneModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.span.PriceSpanBuilder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SpecialZoneAdapter extends BaseQuickAdapter<SpecialZoneModel.ListDTO, BaseViewHolder> {

    public SpecialZoneAdapter() {
        super(LayoutRes2.item_special_zone, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpecialZoneModel.ListDTO product) {
        ImageView imgShop = baseViewHolder.getView(ViewIds.iv_shop_img);
        Glide.with(mContext).load(product.getLitpic()).into(imgShop);
        baseViewHolder.setText(ViewIds.tv_shop_title, product.getTitle());
        // The price is split on the dot. For example, "8.9" gives "8" at 15 dp and "9" and the
        // prefix at 10 dp. An empty price, or one with no dot, leaves the price view blank.
        if (!product.getPrice().isEmpty() && product.getPrice().contains(".")) {
            String[] split = product.getPrice().split("\\.");
            PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder("\uffe5" + product.getPrice());
            priceSpanBuilder.applySpan(split[0], new AbsoluteSizeSpan(15, true));
            priceSpanBuilder.applySpan("\uffe5", new AbsoluteSizeSpan(10, true));
            priceSpanBuilder.applySpan(split[1], new AbsoluteSizeSpan(10, true));
            TextView tvShopPrice = baseViewHolder.getView(ViewIds.tv_shop_price);
            tvShopPrice.setText(priceSpanBuilder);
        } else {
            baseViewHolder.setText(ViewIds.tv_shop_price, "");
        }
        // The sales count is placed between the sales label prefix and the count-unit suffix.
        baseViewHolder.setText(ViewIds.tv_shop_tobuy, "销量" + product.getSales() + "笔");
        baseViewHolder.setText(ViewIds.tv_shop_name, product.getStoreTitle());
        baseViewHolder.setText(ViewIds.tv_addr, product.getAddr());
    }
}

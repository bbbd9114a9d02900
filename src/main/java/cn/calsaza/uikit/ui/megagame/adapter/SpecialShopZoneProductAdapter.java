/*
 * Binds one product cell in a shop's grid. It loads the product picture with Glide and, when the
 * price string contains a decimal point, shows the price with a large integer part and a smaller
 * prefix and fraction.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.nativeui.server.SpecialShopZoneModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.span.PriceSpanBuilder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SpecialShopZoneProductAdapter extends BaseQuickAdapter<SpecialShopZoneModel.ListDTO.XiaoliangarrDTO, BaseViewHolder> {

    public SpecialShopZoneProductAdapter(){
        super(LayoutRes2.item_special_shop_zone_product, null);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpecialShopZoneModel.ListDTO.XiaoliangarrDTO product) {
        ImageView imageView = baseViewHolder.getView(ViewIds.iv_product_img);
        Glide.with(mContext).load(product.getLitpicpath()).into(imageView);
        // An empty price or one with no dot is shown as plain text, so the view never keeps the
        // text of a previous product.
        if (!product.getPrice().isEmpty() && product.getPrice().contains(".")) {
            String[] split = product.getPrice().split("\\.");
            PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder("\uffe5" + product.getPrice());
            // For "12.50" the text is the prefix followed by "12.50". "12" is sized at 15 dp, and
            // the prefix and "50" at 10 dp.
            priceSpanBuilder.applySpan(split[0], new AbsoluteSizeSpan(15, true));
            priceSpanBuilder.applySpan("\uffe5", new AbsoluteSizeSpan(10, true));
            priceSpanBuilder.applySpan(split[1], new AbsoluteSizeSpan(10, true));
            TextView tvProductPrice = baseViewHolder.getView(ViewIds.tv_product_price);
            tvProductPrice.setText(priceSpanBuilder);
        } else {
            baseViewHolder.setText(ViewIds.tv_product_price, product.getPrice().isEmpty() ? "" : "\uffe5" + product.getPrice());
        }

    }
}

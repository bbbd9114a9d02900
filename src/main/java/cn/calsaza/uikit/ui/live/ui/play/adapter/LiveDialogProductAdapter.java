/*
 * Binds the product rows of the live-room goods dialog: a rounded cover loaded through
 * GlideLoader, the title, and a price whose whole-number part is drawn larger than the currency
 * sign and the decimals.
 */
package cn.calsaza.uikit.ui.live.ui.play.adapter;

import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.ProductListBean;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.span.PriceSpanBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LiveDialogProductAdapter extends BaseQuickAdapter<ProductListBean.InfoBean.ListBean, BaseViewHolder> {
    public LiveDialogProductAdapter() {
        super(LayoutRes2.recyclet_item_sv_goods);

    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListBean.InfoBean.ListBean item) {
        final ImageView ivGoodsCover = helper.getView(ViewIds.iv_goods_cover);
        // The cover is requested at 100 by 100 with rounding on all corners, and
        // img_holder_no_image is passed along to the loader.
        GlideLoader.loadUrlWithSize(mContext, item.getPic(), 100, 100, 6, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, ivGoodsCover);
        // The currency sign is put in front of the raw price string; this text is the base that
        // the size spans below mark up.
        String price = "￥"+item.getPrice();
        helper.setText(ViewIds.tv_title,item.getTitle());
        // Spans are applied only when the price contains a dot; a price such as "12" is shown
        // as plain text in tv_price.
        if (!item.getPrice().isEmpty()&& item.getPrice().contains(".")) {
            // The dot is escaped because split takes a regular expression. Example: "12.50" gives
            // ["12", "50"], so "￥12.50" shows "12" at 15dp and "￥" and "50" at 10dp, since the
            // true flag makes the sizes density-independent.
            String[] split = item.getPrice().split("\\.");
            PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder(price);
            priceSpanBuilder.applySpan(split[0], new AbsoluteSizeSpan(15, true));
            priceSpanBuilder.applySpan("￥", new AbsoluteSizeSpan(10, true));
            priceSpanBuilder.applySpan(split[1], new AbsoluteSizeSpan(10, true));
            TextView priceView = (TextView) helper.getView(ViewIds.tv_price);
            priceView.setText(priceSpanBuilder);
        } else {
            helper.setText(ViewIds.tv_price, price);
        }

    }

}

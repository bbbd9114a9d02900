/*
 * Binds product rows: the title, a price with an enlarged whole-number part, a numbered badge
 * built from the row position, and the product image loaded by Glide.
 */
package cn.calsaza.uikit.ui.live.ui.play.adapter;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.nativeui.server.resp.ProductListBean;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.span.PriceSpanBuilder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

public class ProductAdapter extends BaseQuickAdapter<ProductListBean.InfoBean.ListBean, BaseViewHolder> {
    private Context context;

    public ProductAdapter(Context context) {
        super(LayoutRes2.item_product);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListBean.InfoBean.ListBean item) {
        helper.setText(ViewIds.tv_product_name,item.getTitle());
        String price = "￥"+item.getPrice();

        // Only a price containing a dot gets styled. For example, "8.90" becomes "￥8.90", with "8"
        // at 15dp and "￥" and "90" at 10dp; a price without a dot is shown as plain text.
        if (!item.getPrice().isEmpty()&& item.getPrice().contains(".")) {
            // Escaping the dot is needed because split treats its argument as a regular
            // expression.
            String[] split = item.getPrice().split("\\.");
            PriceSpanBuilder priceSpanBuilder = new PriceSpanBuilder(price);
            priceSpanBuilder.applySpan(split[0], new AbsoluteSizeSpan(15, true));
            priceSpanBuilder.applySpan("￥", new AbsoluteSizeSpan(10, true));
            priceSpanBuilder.applySpan(split[1], new AbsoluteSizeSpan(10, true));
            TextView priceView = (TextView) helper.getView(ViewIds.tv_product_price);
            priceView.setText(priceSpanBuilder);
        } else {
            helper.setText(ViewIds.tv_product_price, price);
        }
        RoundTextView numberView = (RoundTextView) helper.getView(ViewIds.tv_number);
        // The badge comes from the holder's adapter position plus one, with a leading zero below ten:
        // position 0 shows "01" and position 4 shows "05".
        int position = helper.getPosition();
        String number = position < 9 ? "0"+(position+1) : String.valueOf(position+1);
        numberView.setText(String.valueOf(number));
        ImageView imageView = (ImageView) helper.getView(ViewIds.iv_image);
        // The image is loaded only for a non-empty pic URL, using the context from the
        // constructor; otherwise any earlier image in iv_image is cleared.
        if(!(item.getPic()==null||item.getPic().isEmpty())){
            Glide.with(context).load(item.getPic()).into(imageView);
        } else {
            Glide.with(context).load((String) null).into(imageView);
        }

    }
}

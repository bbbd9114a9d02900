/*
 * Binds each shop entry to a row showing its logo, title, rating and monthly sales, plus a
 * two-column nested grid with at most two of its products. Every bind builds a fresh
 * SpecialShopZoneProductAdapter for that row's inner RecyclerView and gives it a trimmed copy of
 * the shop's product list. Tapping the row's detail control passes the shop's URL to openUrl.
 * openUrl ignores an empty URL and otherwise opens a load page through LoadActivity.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.SpecialShopZoneModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.LoadActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecialShopZoneAdapter extends BaseQuickAdapter<SpecialShopZoneModel.ListDTO, BaseViewHolder> {

    public SpecialShopZoneAdapter() {
        // Passing null data lets the base adapter start with an empty list, so rows appear only
        // once data is supplied later.
        super(LayoutRes2.item_special_shop_zone, null);
    }

    private RecyclerView productRecycler;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpecialShopZoneModel.ListDTO shop) {
        ImageView imgShop = baseViewHolder.getView(ViewIds.iv_shop_img);
        Glide.with(mContext).load(shop.getLogo()).into(imgShop);
        baseViewHolder.setText(ViewIds.tv_shop_title, shop.getTitle());
        // The rating and this month's sales count go into one label, separated by a bar.
        baseViewHolder.setText(ViewIds.tv_count, "好评率" + shop.getRating() + "|" + "月售" + shop.getThismonth() + "笔");
        // 商品列表
        productRecycler = baseViewHolder.getView(ViewIds.rv_shop_product);
        productRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        SpecialShopZoneProductAdapter productAdapter = new SpecialShopZoneProductAdapter();
        productRecycler.setAdapter(productAdapter);

        // The copy limits the grid to two products. With five entries only indices 0 and 1 are
        // added, a single entry is copied as is, and an empty list gives an empty grid.
        List<SpecialShopZoneModel.ListDTO.XiaoliangarrDTO> listDTOS = new ArrayList<>();
        if (shop.getXiaoliangarr().size() > 2) {
            for (int i = 0; i < 2; i++) {
                listDTOS.add(shop.getXiaoliangarr().get(i));
            }
        } else {
            listDTOS.addAll(shop.getXiaoliangarr());
        }

        productAdapter.setNewData(listDTOS);

        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                SpecialShopZoneModel.ListDTO.XiaoliangarrDTO item = productAdapter.getItem(i);

            }
        });

        // The listener captures this bind's shop, so a tap always uses the URL of the shop the
        // row currently shows.
        baseViewHolder.getView(ViewIds.go_shop_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 店铺详情
                openUrl(mContext, shop.getUrl());
            }
        });

    }

    /***
     * 打开跳转详情页面
     * */
    public void openUrl(Context context, String url) {
        // A null or empty URL returns early, so tapping a shop that has no link does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.launchLoadPage((BaseActivity)context, url);
    }

}

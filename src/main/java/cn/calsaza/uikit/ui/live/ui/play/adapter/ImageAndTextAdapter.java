/*
 * Binds each image-and-text post to a list row: the nickname, an optional formatted publish time,
 * the avatar loaded by Glide, and a nested three-column grid of the post's pictures. Each bind
 * gives the grid its own PictureAdapter, and the grid is hidden when the post has no pictures.
 */
package cn.calsaza.uikit.ui.live.ui.play.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.nativeui.time.TimeFormatter;
import cn.calsaza.nativeui.server.resp.ImageAndTextResultBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageAndTextAdapter extends BaseQuickAdapter<ImageAndTextResultBean.InfoBean.ListBean, BaseViewHolder> {
    public ImageAndTextAdapter() {
        super(LayoutRes2.item_image_text, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageAndTextResultBean.InfoBean.ListBean item) {
        helper.setText(ViewIds.tv_name,item.getNickname());

        // The time is written only when pubdate is non-empty; otherwise tv_time is cleared
        // during this bind.
        if(!(item.getPubdate()==null||item.getPubdate().isEmpty())){
            helper.setText(ViewIds.tv_time, TimeFormatter.format(item.getPubdate()));
        }else {
            helper.setText(ViewIds.tv_time, "");
        }
        ImageView imageView = helper.getView(ViewIds.iv_avatar);
        Glide.with(mContext).load(item.getPhoto()).into(imageView);
        RecyclerView recyclerView = helper.getView(ViewIds.rv_pic);
        // With nested scrolling off, the inner grid does not take scroll gestures away from the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // A new layout manager and PictureAdapter are created on every bind, so a recycled row's
        // grid only ever holds the current item's pictures.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<String, BaseViewHolder> pictureAdapter = new PictureAdapter();
        recyclerView.setAdapter(pictureAdapter);
        // Example: a post with two image URLs makes the grid visible with two cells in its first
        // row of three; a null or empty list sets it to GONE and leaves the new adapter empty.
        if(item.getImg()!=null&&item.getImg().size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            pictureAdapter.setNewData(item.getImg());
        }else {
           recyclerView.setVisibility(View.GONE);
        }
    }
}

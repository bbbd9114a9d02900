/*
 * Lists yellow book entries in a RecyclerView, one row per YellowBook with an image, title,
 * optional type label, address and optional call button. setBooks replaces the backing list and
 * redraws everything. onBindViewHolder fills a recycled row and wires two tap targets to the
 * YellowBookListener given to setListener: the call button reports the phone, and the whole row
 * reports the detail URL. Every visibility that depends on the data is set in both directions on
 * each bind, because rows are reused.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.YellowBook;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class YellowBookAdapter extends RecyclerView.Adapter<YellowBookAdapter.YellowBookViewHolder> {

    private final List<YellowBook> books = new ArrayList<>();
    private final Context context;
    private YellowBookListener listener;

    public YellowBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final YellowBookViewHolder holder, int position) {
        final YellowBook book = books.get(position);
        if (book == null) return;
        // The image is loaded through GlideLoader with fixed size and corner arguments. When no
        // image is available, it shows the no-image placeholder drawable.
        GlideLoader.loadUrlWithSize(context,
                book.getYellowBookShowUrl(),
                96,
                96,
                0.0F,
                RoundedCornersTransformation.CornerType.ALL,
                22,
                DrawableRes2.img_holder_no_image,
                holder.imageView);
        holder.titleView.setText(book.getTitle());
        // Both branches set visibility because rows are recycled. Without the GONE branch, a book
        // with no type would keep the previous book's label visible.
        if (!TextUtils.isEmpty(book.getType())) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(book.getType());
        } else {
            holder.typeView.setVisibility(View.GONE);
        }
        holder.addressView.setText(book.getAddress());

        // The call button is hidden when there is no phone. When it is shown, its click goes
        // straight to onPhoneClick without the fast-double-click check that the row click uses.
        if (TextUtils.isEmpty(book.getPhone())) {
            holder.callLayout.setVisibility(View.GONE);
        } else {
            holder.callLayout.setVisibility(View.VISIBLE);
            holder.callLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPhoneClick(book.getPhone());
                }
            });
        }
        // Row taps report the book's URL to onDetailClick, but only after taps flagged by
        // CommonUtil.isFastDoubleClick are filtered out.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onDetailClick(book.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public YellowBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_yellow_book, parent, false);
        return new YellowBookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Replaces all rows with a copy of the given elements and redraws the whole list. A null
     * argument throws from addAll after the old rows are cleared.
     */
    public void setBooks(List<YellowBook> books) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    public void setListener(YellowBookListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the two tap targets in a row. Its methods are called only when a listener has
     * been set at the time of the tap.
     */
    public interface YellowBookListener {

        void onPhoneClick(String phone);

        void onDetailClick(String url);
    }

    /**
     * Caches the row's child views, found once by id at creation, so that binding does no lookups.
     */
    static class YellowBookViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView typeView;
        private final TextView addressView;
        private final LinearLayout callLayout;

        YellowBookViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(ViewIds.iv_yellow_book_show);
            titleView = this.itemView.findViewById(ViewIds.tv_yellow_book_title);
            typeView = this.itemView.findViewById(ViewIds.tv_yellow_book_type);
            addressView = this.itemView.findViewById(ViewIds.tv_yellow_book_address);
            callLayout = this.itemView.findViewById(ViewIds.layout_call);
        }
    }
}

/*
 * Binds one page of gift tiles into a RecyclerView and tracks which gift is selected. A tap,
 * detected through RecyclerItemClickHelper on the same RecyclerView, reports the gift, its index
 * and the page index to the listener. It then clears the selected flag on every gift in the shared
 * selectedGifts list, marks the tapped gift, adds it to that list and redraws. Because the caller
 * supplies selectedGifts, several adapters can share it, and a tap on one page then clears the
 * flags of gifts from other pages.
 */
package cn.calsaza.uikit.ui.live.gift.imp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.live.gift.imp.GiftInfo;
import cn.calsaza.uikit.ui.live.gift.imp.RecyclerItemClickHelper;

import com.bumptech.glide.Glide;

import java.util.List;

public class GiftPanelAdapter extends RecyclerView.Adapter<GiftPanelAdapter.GiftViewHolder> {

    private List<GiftInfo> gifts;

    private Context context;

    private OnGiftSelectedListener giftSelectedListener;

    private RecyclerItemClickHelper itemClickHelper;

    private RecyclerView recyclerView;

    /**
     * Index of this panel among its siblings; it is passed back as parentPosition in
     * onGiftSelected.
     */
    private int position = 0;

    /**
     * Shared with the caller; holds the gifts whose selected flag this adapter clears on the next
     * tap.
     */
    private List<GiftInfo> selectedGifts;

    public GiftPanelAdapter(RecyclerView recyclerView, int position, List<GiftInfo> gifts, Context context, List<GiftInfo> selectedGifts) {

        this.recyclerView = recyclerView;

        this.gifts = gifts;

        this.context = context;

        this.position = position;

        this.selectedGifts = selectedGifts;

        // The click helper registers itself on recyclerView, so that field must be assigned before
        // this call.
        setupItemClick(gifts, context);
    }

    private void clearSelection() {
        // Only gifts held in selectedGifts are reset, so a gift flagged selected elsewhere without
        // being added here keeps its flag.
        for (GiftInfo gift : selectedGifts) {
            gift.selected = false;
        }
    }

    private void setupItemClick(List<GiftInfo> gifts, Context context) {
        itemClickHelper = new RecyclerItemClickHelper(context, recyclerView);
        itemClickHelper.setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, View view) {
                // The listener is called before clearSelection runs, so it sees the flags as they
                // were before the tap.
                GiftInfo giftInfo = gifts.get(postion);
                if (giftSelectedListener != null) {
                    giftSelectedListener.onGiftSelected(view, giftInfo, postion, GiftPanelAdapter.this.position);
                }
                clearSelection();
                giftInfo.selected = true;
                // The list is never emptied here, so each tap appends, and a gift tapped twice
                // appears twice; on the next tap that only repeats its reset.
                selectedGifts.add(giftInfo);
                // A full redraw is needed because both the previously selected tile and the new
                // one change appearance.
                notifyDataSetChanged();
            }
        });
    }

    public void setPosition(int position) {
        if (this.position != position) {
            this.position = position;
            notifyDataSetChanged();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {

        GiftInfo gift = gifts.get(position);
        Glide.with(context).load(gift.picUrl).into(holder.icon);
        holder.nameText.setText(gift.title);
        // The price is formatted through a string resource that takes gift.price as its argument.
        holder.priceText.setText(context.getString(StringResources.live_gift_game_currency, gift.price));

        if (gift.selected) {
            // A selected tile gets a background, shows the price on the name line and swaps the
            // price label for the send button.
            holder.root.setBackgroundResource(DrawableRes2.live_gift_shape_normal);
            holder.nameText.setText(context.getString(StringResources.live_gift_game_currency, gift.price));
            holder.priceText.setVisibility(View.GONE);
            holder.sendButton.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setText(gift.title);

            // Views are recycled, so the background must be cleared here, or a holder last bound
            // to a selected gift would keep its highlight.
            holder.root.setBackground(null);

            holder.priceText.setVisibility(View.VISIBLE);
            holder.sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.live_recycle_item_gift_panel, parent, false));
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        giftSelectedListener = listener;
    }

    /**
     * Looks up the tile's views once per inflated layout, so binding does not search the view
     * hierarchy each time.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView icon;
        TextView nameText;
        TextView priceText;

        ImageView sendButton;

        public GiftViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(ViewIds.ll_gift_root);
            icon = itemView.findViewById(ViewIds.iv_gift_icon);
            nameText = itemView.findViewById(ViewIds.tv_gift_name);
            priceText = itemView.findViewById(ViewIds.tv_gift_price);
            sendButton = itemView.findViewById(ViewIds.iv_send);
        }

    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(View view, GiftInfo giftInfo, int position, int parentPosition);
    }
}

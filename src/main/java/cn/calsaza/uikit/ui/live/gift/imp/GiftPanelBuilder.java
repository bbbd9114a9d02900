/*
 * Splits a gift list into grid pages. pageCount gives the number of pages, and createPage builds
 * one page's RecyclerView from that page's slice of the list. A selection on any page is recorded
 * here and forwarded with its page index to the listener, which must be set before the user can
 * select a gift.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.live.gift.imp.adapter.GiftPanelAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftPanelBuilder {

    public static interface OnPanelGiftSelectedListener {
        public void onPanelGiftSelected(int pagerIndex, GiftInfo gift);
    }

    /**
     * This single list is passed to every page's adapter, so all pages share it; the builder
     * itself never adds to it.
     */
    private List<GiftInfo> gifts;
    /**
     * Stays -1 until the first selection, then holds the innerIndex reported by the adapter.
     */
    private int selectedIndex = -1;
    private OnPanelGiftSelectedListener listener;
    private GiftInfo selectedGift;

    public GiftPanelBuilder() {
        gifts = new ArrayList<GiftInfo>();
    }

    /**
     * Divides perPage by the cells per page and rounds up. Example: perPage 20 with 2 rows and 4
     * columns gives 20 / 8 = 2, remainder 4, so 3 pages.
     */
    public int pageCount(int perPage, int row, int col) {
        int count = perPage / (row * col);
        int left = perPage % (row * col);
        if (left != 0) {
            count += 1;
        }
        return count;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setListener(OnPanelGiftSelectedListener listener) {
        this.listener = listener;
    }

    public View createPage(Context context, int index, List<GiftInfo> giftInfoList, int row, int col) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View panelView = inflater.inflate(LayoutRes2.live_layout_gift_panel, null);

        final RecyclerView giftRecycler = (RecyclerView) panelView.findViewById(ViewIds.chart_face_gv);
        // The row count is passed as the grid's span count.
        GridLayoutManager glManager = new GridLayoutManager(context, row);
        giftRecycler.setLayoutManager(glManager);
        // 准备要添加的数据源
        List<GiftInfo> curPageGifts = new ArrayList<GiftInfo>();
        int giftPerPage = col * row;
        // Example: 2 rows and 4 columns give 8 per page. For index 1 the slice is 8 to 16, clamped
        // to the list size, so 12 gifts give items 8 to 11. index must stay below the page count,
        // or the start passes the end of the list.
        int dataEnd = giftPerPage * (index + 1);
        int actualEnd = dataEnd > giftInfoList.size() ? giftInfoList.size() : dataEnd;
        curPageGifts.addAll(giftInfoList.subList(giftPerPage * index, actualEnd));

        // 创建Adapter
        GiftPanelAdapter giftAdapter = new GiftPanelAdapter(giftRecycler, index, curPageGifts, context, gifts);
        giftRecycler.setAdapter(giftAdapter);


        giftAdapter.setOnGiftSelectedListener(new GiftPanelAdapter.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(View outerView, GiftInfo gift, int outerIndex, int innerIndex) {
                selectedGift = gift;
                selectedIndex = innerIndex;
                listener.onPanelGiftSelected(outerIndex, gift);
            }
        });
        return panelView;
    }
}

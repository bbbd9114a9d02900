/*
 * Shows a bottom dialog that lets the user pick one place from Baidu map POI search results and
 * hands it back through LocationSelectListener. newInstance packs the city and coordinates into
 * the arguments. onCreateDialog reads them, builds the views through initViews and starts a first
 * search with an empty keyword. searchPoi runs either a city search or a nearby search, and its
 * callback fills PushLoacationAdapter, replacing the rows on page 1 and appending them on later
 * pages. pageIndex, selectedIndex and the adapter data are shared state: the search box resets
 * pageIndex to 1, load-more increments it, and row taps move the single selection.
 */
package cn.calsaza.uikit.ui.push.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.client.PushClient;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PushLocationDialog extends DialogFragment {
    /**
     * Captured in onCreate, which runs before onCreateDialog, and used for the layout manager, dp
     * conversion and building the Dialog.
     */
    private Context activity;
    private TextView backView;
    private TextView confirmView;
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private PushLoacationAdapter adapter;
    /**
     * A 1-based page number sent with every search; the result callback reads it to decide between
     * replacing and appending rows.
     */
    private int pageIndex = 1;
    /**
     * The page capacity requested from the search; a page that returns fewer results than this
     * ends paging.
     */
    private int pageSize = 10;
    /**
     * The adapter position of the selected row, or -1 when no row is selected, so the click handler
     * can clear the old row without scanning the list.
     */
    private int selectedIndex = -1;
    private LocationSelectListener listener = null;
    /**
     * Filled from the arguments in onCreateDialog before the first search; city drives the
     * empty-keyword search.
     */
    private String city = "";
    /**
     * Parsed with Double.valueOf only when a keyword is typed, so lat and lng must be numeric
     * strings by then.
     */
    private String lat = "";
    private String lng = "";
    private int searchSeq = 0;


    private void initViews(View dialogView) {
        titleView = dialogView.findViewById(ViewIds.tv_title);

        backView = dialogView.findViewById(ViewIds.tv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports a null location before closing, so the caller can tell "no choice" apart
                // from a picked place.
                if (listener != null) {
                    listener.onLocationSelected(null);
                }
                PushLocationDialog.this.dismissAllowingStateLoss();
            }
        });

        confirmView = dialogView.findViewById(ViewIds.btn_sure);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a selection, the location is only passed to the listener and the dialog is
                // not dismissed here; without one, or without a listener after the dialog was
                // recreated, the button just closes the dialog.
                if (getSelectedLocation() != null && listener != null) {
                    listener.onLocationSelected(getSelectedLocation());
                } else {
                    PushLocationDialog.this.dismissAllowingStateLoss();
                }
            }
        });

        RecyclerView recyclerLocation = dialogView.findViewById(ViewIds.recycler_location);
        recyclerLocation.setLayoutManager(new HNLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new PushLoacationAdapter();
        recyclerLocation.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps at most one row selected: the previous row is cleared and redrawn before
                // the tapped row is marked. For example, with row 2 selected, tapping row 5 clears
                // and refreshes row 2, marks row 5 and sets selectedIndex to 5; tapping row 5
                // again leaves it selected.
                if (selectedIndex != -1) {
                    Location location = PushLocationDialog.this.adapter.getItem(selectedIndex);
                    if (location.isSelect()) {
                        location.setSelect(false);
                    }
                    PushLocationDialog.this.adapter.notifyItemChanged(selectedIndex);
                }
                PushLocationDialog.this.adapter.getItem(position).setSelect(true);
                PushLocationDialog.this.adapter.notifyItemChanged(position);
                selectedIndex = position;
            }
        });

        refreshLayout = dialogView.findViewById(ViewIds.smart_refresh);
        // Pull-to-refresh is off; only load-more paging is used, and typing in the search box
        // plays the role of a refresh.
        refreshLayout.setEnableRefresh(false);

        EditText searchEdit = dialogView.findViewById(ViewIds.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts at page 1 and clears the no-more-data flag left by an
                // earlier short page, so load-more works again for the new text.
                pageIndex = 1;
                refreshLayout.resetNoMoreData();
                searchPoi(searchEdit.getText().toString().trim());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page with the current text; the callback appends it because
                // pageIndex is no longer 1.
                pageIndex += 1;
                searchPoi(searchEdit.getText().toString().trim());
            }
        });
    }

    /**
     * The keys written here must match the ones read in onCreateDialog; the arguments bundle lets
     * the values outlive fragment recreation.
     */
    public static PushLocationDialog newInstance(String city, String lat, String lng) {
        PushLocationDialog dialog = new PushLocationDialog();
        Bundle args = new Bundle();
        args.putString("PushLocationDialog.city", city);
        args.putString("PushProductDialog.lat", lat);
        args.putString("PushProductDialog.lng", lng);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * A new PoiSearch and listener are made on each call, and results arrive asynchronously
     * through onGetPoiResult.
     */
    private void searchPoi(String keywords) {
        PoiSearch poiSearch = PoiSearch.newInstance();
        final int seq = ++searchSeq;

        OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (seq != searchSeq) {
                    return;
                }
                // Turns each PoiInfo into a Location; a POI without coordinates gets latitude and
                // longitude 0.
                if (poiResult.getAllPoi() != null) {
                    List<Location> result = new ArrayList<>();
                    for (PoiInfo info : poiResult.getAllPoi()) {
                        Location location = new Location();
                        location.setLocationName(info.name);
                        location.setAddress(info.address);
                        location.setLatitude(info.location == null ? 0 : info.location.latitude);
                        location.setLongitude(info.location == null ? 0 : info.location.longitude);
                        result.add(location);
                    }
                    // Page 1 replaces the list, later pages append. With pageSize 10, a page of 7
                    // results ends paging with no more data, while a full page of 10 leaves
                    // load-more enabled.
                    if (pageIndex == 1) {
                        selectedIndex = -1;
                        adapter.setNewData(result);
                    } else {
                        adapter.addData(result);
                    }
                    if (result.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // When the result carries no POI list, page 1 clears the rows and ends the
                    // loading state, while a later page marks that there is no more data.
                    if (pageIndex == 1) {
                        selectedIndex = -1;
                        adapter.setNewData(new ArrayList<>());
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };

        // Without a keyword, list entertainment places in the city; otherwise search around the given point
        if (keywords.isEmpty()) {
            poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
            // With no keyword, the city search uses a fixed keyword and the city from the
            // arguments.
            poiSearch.searchInCity((new PoiCitySearchOption())
                    .city(this.city)
                    .keyword("娱乐")
                    .pageNum(pageIndex)
                    .pageCapacity(pageSize));
        } else {
            poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
            // With a keyword, the search is centred on lat/lng within a 5000-meter radius.
            poiSearch.searchNearby((new PoiNearbySearchOption())
                    .location((new LatLng(Double.valueOf(lat).doubleValue(), Double.valueOf(lng).doubleValue())))
                    .keyword(keywords)
                    .radius(5000)
                    .pageNum(pageIndex)
                    .pageCapacity(pageSize));
        }
    }

    /**
     * Scans the adapter data for the first row flagged as selected and returns null when there is
     * none; the confirm button uses that null to decide whether to just close.
     */
    private Location getSelectedLocation() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                return adapter.getData().get(i);
            }
        }
        return null;
    }

    /**
     * Runs after setContentView and replaces the width and height set earlier in onCreateDialog
     * with full width and a fixed 550dp height, anchored at the bottom.
     */
    private void applyWindowParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dpToPx(activity, 550.0F);
        window.setAttributes(lp);
    }

    public void setLocationSelectListener(LocationSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        new PushClient(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity, the fragment falls back to the default dialog and skips building
        // the custom views.
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new Dialog(activity, StyleIds.CommentBottomDialog);
        ViewGroup container = null;
        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // The width is the screen width minus 115dp when it is known, e.g. 1080 − 345 = 735 px
            // at density 3. The dialog is also raised by 70dp through y, though applyWindowParams
            // later resets the width.
            if (BaseActivity.screenWidth > 0) {
                lp.width = BaseActivity.screenWidth - DensityUtil.dpToPx(activity, 115.0F);
            } else {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.2f;
            lp.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            lp.y = -DensityUtil.dpToPx(activity, 70.0F);
            window.setAttributes(lp);
        }
        // Inflated with the decor view as parent only for layout params and not attached;
        // setContentView attaches it later.
        View contentView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_push_location, container, false);

        // The views must exist before searchPoi runs, because its callback writes to adapter and
        // refreshLayout.
        initViews(contentView);

        Bundle arguments = getArguments();
        city = arguments.getString("PushLocationDialog.city");
        lat = arguments.getString("PushProductDialog.lat");
        lng = arguments.getString("PushProductDialog.lng");

        SuggestionSearch.newInstance();
        // Loads the first page of the city search; the search box starts empty, so no text change
        // has triggered a search yet.
        searchPoi("");

        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        applyWindowParams(dialog);
        return dialog;
    }

    public interface LocationSelectListener {
        void onLocationSelected(Location location);
    }

    /**
     * Shows each place's name and address, and shows the select tag only on the selected row; rows
     * are redrawn through notifyItemChanged from the click handler.
     */
    public class PushLoacationAdapter extends BaseQuickAdapter<Location, BaseViewHolder> {
        public PushLoacationAdapter() {
            super(LayoutRes2.item_push_address);
        }

        @Override
        protected void convert(BaseViewHolder helper, Location item) {
            helper.setText(ViewIds.tv_city, item.getLocationName());
            helper.setText(ViewIds.tv_address, item.getAddress());
            ImageView imageView = helper.getView(ViewIds.iv_select_tag);
            if (item.isSelect()) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the tag's space, so unselected rows lay out without it.
                imageView.setVisibility(View.GONE);
            }
        }
    }
}

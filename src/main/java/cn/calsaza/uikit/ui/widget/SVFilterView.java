/*
 * Shows a horizontal strip of nine video filters and posts the chosen filter's alias on the
 * EventBus when one is tapped. The constructor runs three steps in a fixed order. initFilters
 * builds the list with names from string resources. initRecycler inflates the layout and hands the
 * list to a FilterAdapter. loadFilterNames then replaces the names with texts from the stored
 * language JSON and hands the list to the adapter again. loadFilterNames calls the adapter, so it
 * must stay after initRecycler.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.common.event.EventOnSelectFilter;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.VideoFilter;
import cn.calsaza.uikit.ui.dynamic.dialog.FilterAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SVFilterView extends LinearLayout {

    private final Context context;

    /**
     * Filled once in initFilters and then renamed in place by loadFilterNames.
     */
    private final List<VideoFilter> filters = new ArrayList<>();

    private RecyclerView recyclerView;

    private FilterAdapter adapter;

    private String filterName = "";

    public SVFilterView(Context context) {
        this(context, null);
    }

    public SVFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFilters();
        initRecycler();
        loadFilterNames();
    }

    private void initFilters() {

        // The first entry uses an empty alias and is the only one built with the last argument
        // true; the other eight pass false. Several later entries share the same drawable.
        VideoFilter filter1 = new VideoFilter(
                "",
                context.getString(StringResources.img_original),
                DrawableRes2.img_filter_original,
                true
        );

        VideoFilter filter2 = new VideoFilter(
                "chihuang",
                context.getString(StringResources.img_chihuang),
                DrawableRes2.img_filter_qiangwei,
                false
        );

        VideoFilter filter3 = new VideoFilter(
                "fentao",
                context.getString(StringResources.img_fentao),
                DrawableRes2.img_filter_guowang,
                false
        );

        VideoFilter filter4 = new VideoFilter(
                "hailan",
                context.getString(StringResources.img_hailan),
                DrawableRes2.img_filter_kekou,
                false
        );

        VideoFilter filter5 = new VideoFilter(
                "hongrun",
                context.getString(StringResources.img_hongrun),
                DrawableRes2.img_filter_qingxin,
                false
        );

        VideoFilter filter6 = new VideoFilter(
                "huibai",
                context.getString(StringResources.img_huibai),
                DrawableRes2.img_filter_qingxin,
                false
        );

        VideoFilter filter7 = new VideoFilter(
                "jingdian",
                context.getString(StringResources.img_jingdian),
                DrawableRes2.img_filter_qingxin,
                false
        );

        VideoFilter filter8 = new VideoFilter(
                "maicha",
                context.getString(StringResources.img_maicha),
                DrawableRes2.img_filter_qingxin,
                false
        );

        VideoFilter filter9 = new VideoFilter(
                "nonglie",
                context.getString(StringResources.img_nonglie),
                DrawableRes2.img_filter_qingxin,
                false
        );

        filters.add(filter1);
        filters.add(filter2);
        filters.add(filter3);
        filters.add(filter4);
        filters.add(filter5);
        filters.add(filter6);
        filters.add(filter7);
        filters.add(filter8);
        filters.add(filter9);

        for (int i = 0; i < filters.size(); i++) {

            VideoFilter videoFilter = filters.get(i);
            if (filterName.equals(videoFilter.getFilterAlias())) {
                break;
            }
        }

    }

    private void initRecycler() {

        // Because this view is passed as the root, the layout's views are attached directly under
        // this LinearLayout, and inflate returns this view, so the lookup below searches the
        // inflated tree.
        View v = LayoutInflater.from(context).inflate(LayoutRes2.dialog_fragment_filter, this);

        recyclerView = v.findViewById(ViewIds.recycler_filter);
        HNLinearLayoutManager mLayoutManager = new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Both divider paints are transparent, so the decoration adds only empty gaps, with stroke
        // widths of 20dp and 32dp, and no visible lines.
        Paint dividePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividePaint.setStrokeWidth(DensityUtil.dpToPx(context, 20.0F));
        dividePaint.setColor(DrawableUtils.getColor(context,ColorRes2.transparent));
        Paint dividePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividePaint2.setStrokeWidth(DensityUtil.dpToPx(context, 32.0F));
        dividePaint2.setColor(DrawableUtils.getColor(context,ColorRes2.transparent));

        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(dividePaint);
        builder.setPaint2(dividePaint2);
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration divider = builder.build();

        recyclerView.addItemDecoration(divider);

        adapter = new FilterAdapter(context);

        recyclerView.setAdapter(adapter);

        adapter.setFilters(filters);
        // Only the alias travels in EventOnSelectFilter. The first entry's empty alias is posted
        // the same way as any other.
        adapter.setItemClickListener((index, position, filter) -> {
            //点击某一个滤镜确定使用某个滤镜
            EventBus.getDefault().post(new EventOnSelectFilter(filter.getFilterAlias()));
        });
    }

    private void loadFilterNames() {
        // Gson.fromJson returns null for a null or empty string, which leads to the early return
        // and keeps the resource-string names. Malformed JSON throws a JsonSyntaxException out of
        // the constructor.
        String languageJson = LanguageStore.getLanguageJson(context);
        Gson gson = new Gson();
        MultiLanguageTextResp resp = gson.fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp languageResp = resp == null ? null : resp.getSiteConfig();
        // Without a site config nothing is renamed and setFilters is not called a second time.
        if (languageResp == null) return;

        // Each alias matches exactly one branch, and the name set there replaces the one read from
        // string resources in initFilters.
        for (VideoFilter filter : filters) {
            if ("".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextImgOriginal());
            if ("chihuang".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextChiHuang());
            if ("fentao".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextFenTao());
            if ("hailan".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextHaiLan());
            if ("hongrun".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextHongRun());
            if ("huibai".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextHuiBai());
            if ("jingdian".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextJingDian());
            if ("maicha".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextMaiCha());
            if ("nonglie".equals(filter.getFilterAlias())) filter.setFilterName(languageResp.getTextNongLie());
        }

        // Gives the renamed entries to the adapter again.
        adapter.setFilters(filters);
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Only the RecyclerView's visibility changes; this LinearLayout's own visibility is left as it
     * is. Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setVisible(int visible){
        recyclerView.setVisibility(visible);
    }

}

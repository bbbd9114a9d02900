/*
 * Builds a fixed grid of convenience tools and reports the URL of whichever tool is tapped. The
 * tool list is built once from a string-array resource paired by index with a local icon table.
 * The field list, the adapter and the click callback share that list, so positions the adapter
 * reports map directly onto it. Callers can later rename tools and set the title with
 * updateToolNames, and register a ToolClickListener to receive URLs.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.ConvenienceTool;
import cn.calsaza.uikit.ui.home.adapter.ConvenienceToolsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceToolsLayout extends LinearLayout {

    /**
     * Backing list owned by this view; it is cleared and rebuilt by loadTools and mutated in place
     * by updateToolNames, and the click handler indexes into it by adapter position.
     */
    private final List<ConvenienceTool> tools = new ArrayList<>();
    private final Context context;
    private ConvenienceToolsAdapter adapter;
    private ToolClickListener clickListener;
    private TextView titleView;

    public ConvenienceToolsLayout(Context context) {
        this(context, null);
    }

    public ConvenienceToolsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenienceToolsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_convenience_tools, this);
        titleView = view.findViewById(ViewIds.tv_title);
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_convenience_tools);
        // Nested scrolling is turned off so the grid does not scroll on its own inside an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new ConvenienceToolsAdapter(context);
        recyclerView.setAdapter(adapter);
        // The tapped tool is looked up in this view's own list by position rather than taken from
        // the callback, so the list and the adapter contents must stay in the same order.
        adapter.setListener((position, itemIdentity, tool) -> {
            // Taps before a listener is registered are silently dropped.
            if (null != clickListener) {
                ConvenienceTool current = tools.get(position);
                clickListener.onToolClick(current.getUrl());
            }
        });
        // Runs after the adapter exists, because loadTools hands its result to the adapter.
        loadTools();
    }

    private void loadTools() {
        tools.clear();
        // Names come from the string array and icons from the local table at the same index, so
        // the two must line up entry for entry.
        String[] textTools = getResources().getStringArray(ArrayRes.convenience_tool_list);
        int[] tools = new int[]{
                DrawableRes2.img_tool_market,
                DrawableRes2.img_tool_hospital,
                DrawableRes2.img_tool_bus_station,
                DrawableRes2.img_tool_book_store,
                DrawableRes2.img_tool_gymnasium,
                DrawableRes2.img_tool_service_hall,
                DrawableRes2.img_tool_gas_station,
                DrawableRes2.img_tool_police_station,
                DrawableRes2.img_tool_park,
                DrawableRes2.img_tool_all,
        };
        String current;
        int currentTool;
        String url;
        for (int i = 0; i < textTools.length; i++) {
            current = textTools[i];
            currentTool = tools[i];
            // the last entry opens the directory homepage instead of a category list
            if (i == textTools.length - 1) {
                url = UrlConfig.getInstance().getBaseUrl() + "/114_homepage.html";
            } else {
                // Each other entry's URL carries its own name as the directory query value, e.g. a
                // name "park" yields base + "/114_list.html?directory=park".
                url = UrlConfig.getInstance().getBaseUrl() + "/114_list.html?directory=" + current;
            }
            ConvenienceTool tool = new ConvenienceTool(current, currentTool, url);
            this.tools.add(tool);
        }
        // The same list instance is passed each time, so the adapter sees updates made later by
        // updateToolNames.
        adapter.replaceTools(this.tools);
    }

    /**
     * Sets the title even when names is null or no tools exist; only the renaming is skipped in
     * those cases.
     */
    public void updateToolNames(String title, String[] names) {
        titleView.setText(title);
        if (null == names) {
            return;
        }
        if (tools.isEmpty()) {
            return;
        }
        // When fewer names than tools are given, the extra tools get an empty name: with 10 tools
        // and 3 names, tools 3 to 9 are blanked. Only names change; each tool keeps the URL built
        // from its original string-array name.
        int limit = names.length;
        for (int i = 0; i < this.tools.size(); i ++) {
            ConvenienceTool tool = tools.get(i);
            String name = "";
            if (limit > i) {
                name = names[i] == null ? "" : names[i];
            }
            tool.setToolName(name);
        }
        adapter.replaceTools(tools);
    }

    public void setOnClickConvenienceToolListener(ToolClickListener listener) {
        clickListener = listener;
    }

    public interface ToolClickListener {
        void onToolClick(String url);
    }
}

/*
 * The anchor's beauty menu: a row of tabs (scenes, gestures), the chosen tab's items and a
 * strength slider. Clicking an item hands it to the tab's action, which changes the shared
 * QueenParam that the beauty engine draws with; the slider shows and sets the item's value.
 * onShowMenu shows the panel with the current choice focused, onHideMenu hides it.
 */
package com.melranix.queen.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melranix.queen.menu.action.OnGestureAction;
import com.melranix.queen.menu.action.OnScenesAction;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeautyMenuPanel extends LinearLayout {
    private final List<TabInfo> tabs = new ArrayList<>();
    private LinearLayout tabBar;
    private LinearLayout itemBar;
    private SeekBar valueBar;
    private TabInfo currentTab;
    private TabItemInfo currentItem;

    public BeautyMenuPanel(Context context) {
        this(context, null);
    }

    public BeautyMenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xAA000000);
        tabs.add(new TabInfo("场景", new ArrayList<>(Arrays.asList(
                new TabItemInfo(0, "原图", "@scene_none"),
                new TabItemInfo(1, "自然", "@scene_natural"),
                new TabItemInfo(2, "美白", "@scene_white"),
                new TabItemInfo(3, "清晰", "@scene_clear"))), new OnScenesAction()));
        tabs.add(new TabInfo("手势", new ArrayList<>(Arrays.asList(
                new TabItemInfo(0, "关闭", "close"),
                new TabItemInfo(1, "手势识别", "gesture"),
                new TabItemInfo(2, "AR写字", "writing"),
                new TabItemInfo(3, "AR画画", "painting"))), new OnGestureAction()));

        valueBar = new SeekBar(context);
        valueBar.setMax(100);
        valueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && currentTab != null && currentItem != null) {
                    currentTab.itemAction.onValueChanged(currentItem, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(valueBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        HorizontalScrollView itemScroll = new HorizontalScrollView(context);
        itemBar = new LinearLayout(context);
        itemBar.setOrientation(HORIZONTAL);
        itemScroll.addView(itemBar);
        addView(itemScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        for (TabInfo tab : tabs) {
            TextView tabView = createTextView(tab.tabName);
            tabView.setOnClickListener(v -> selectTab(tab));
            tabBar.addView(tabView);
        }
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selectTab(tabs.get(0));
    }

    public void onShowMenu() {
        setVisibility(VISIBLE);
        selectTab(currentTab);
    }

    public void onHideMenu() {
        setVisibility(GONE);
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Shows the tab's items with the action's focus item marked, without clicking it.
     */
    private void selectTab(TabInfo tab) {
        currentTab = tab;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(tabs.get(i) == tab);
            ((TextView) tabBar.getChildAt(i)).setTextColor(tabs.get(i) == tab ? Color.YELLOW : Color.WHITE);
        }
        itemBar.removeAllViews();
        List<TabItemInfo> items = tab.itemAction.getItemList(tab);
        int focusIndex = tab.itemAction.getFocusIndex(tab);
        currentItem = focusIndex >= 0 && focusIndex < items.size() ? items.get(focusIndex) : null;
        for (TabItemInfo item : items) {
            TextView itemView = createTextView(item.itemName);
            itemView.setTag(item);
            itemView.setOnClickListener(v -> onItemClick(item));
            itemBar.addView(itemView);
        }
        markItems();
    }

    /**
     * A second click on the selected item counts only where the item allows double clicks.
     */
    private void onItemClick(TabItemInfo item) {
        if (item == currentItem && !item.enableDoubleClick) {
            return;
        }
        currentItem = item;
        currentTab.itemAction.onActionClick(item);
        markItems();
    }

    private void markItems() {
        for (int i = 0; i < itemBar.getChildCount(); i++) {
            TextView itemView = (TextView) itemBar.getChildAt(i);
            boolean selected = itemView.getTag() == currentItem;
            itemView.setSelected(selected);
            itemView.setTextColor(selected ? Color.YELLOW : Color.WHITE);
        }
        valueBar.setProgress(currentItem == null ? 0 : currentTab.itemAction.getValueByItem(currentItem));
    }
}

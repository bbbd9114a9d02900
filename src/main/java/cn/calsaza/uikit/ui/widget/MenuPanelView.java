/*
 * The "more" menu of the module screens and web pages, laid over the whole screen and opened and
 * closed by the title bar's more button through togglePanel. Below the title bar it shows a card
 * with a four-column grid of the site's modules (icon and name), followed by a share entry (shown
 * unless setShareVisible(false)) and, once addReportModule was called, a report entry, over a dim
 * layer. The title bar area stays uncovered, so the more button keeps working while it is open.
 * The message module carries the unread count. A tap on an entry goes to the ModuleClickListener:
 * a module whose page is the contest (votetwo/cyds) goes to onVoteTwoClick, any other module to
 * onModuleClick, and the share and report entries to onShareClick and onReportClick. Closing is
 * left to the listener's owner, which unchecks its more button.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.StringResources;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MenuPanelView extends FrameLayout {

    public interface ModuleClickListener {
        void onModuleClick(@NonNull FuncResp module);

        void onVoteTwoClick();

        void onShareClick();

        void onReportClick();
    }

    private static final int TYPE_MODULE = 0;
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_REPORT = 2;

    private final View dimView;
    private final LinearLayout cardLayout;
    private final MenuAdapter adapter = new MenuAdapter();
    private final List<FuncResp> modules = new ArrayList<>();
    private ModuleClickListener listener;
    private boolean shareVisible = true;
    private boolean reportVisible = false;
    private int unreadCount;
    private int statusBarHeight;

    public MenuPanelView(@NonNull Context context) {
        super(context);
        dimView = new View(context);
        dimView.setBackgroundColor(Color.parseColor("#66000000"));
        // Taps on the dim layer stay in the panel instead of reaching the page below.
        dimView.setClickable(true);
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setBackgroundColor(Color.WHITE);
        cardLayout.setClickable(true);
        int padding = dp(12);
        cardLayout.setPadding(padding, padding, padding, padding);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        cardLayout.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(cardLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyTopOffset();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The panel starts below the status bar and the 44dp title bar.
     */
    private void applyTopOffset() {
        int top = statusBarHeight + dp(44);
        ((LayoutParams) dimView.getLayoutParams()).topMargin = top;
        ((LayoutParams) cardLayout.getLayoutParams()).topMargin = top;
        requestLayout();
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        applyTopOffset();
    }

    public void setOnClickModuleListener(ModuleClickListener listener) {
        this.listener = listener;
    }

    public void setModules(List<FuncResp> modules) {
        this.modules.clear();
        if (modules != null) {
            this.modules.addAll(modules);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the modules, adds the report entry when showReport is true, and fades the grid in.
     */
    public void setModulesWithAnimation(List<FuncResp> modules, boolean showReport) {
        if (showReport) {
            reportVisible = true;
        }
        setModules(modules);
        cardLayout.setAlpha(0f);
        cardLayout.animate().alpha(1f).setDuration(200).start();
    }

    public void setShareVisible(boolean visible) {
        shareVisible = visible;
        adapter.notifyDataSetChanged();
    }

    public void addReportModule() {
        reportVisible = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * The unread message count shown on the message module; 0 hides it.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the panel, sliding the card down from the title bar, or hides it when it is shown.
     */
    public void togglePanel() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bringToFront();
        cardLayout.setTranslationY(-dp(40));
        cardLayout.animate().translationY(0f).setDuration(200).start();
    }

    private void onEntryClick(int type, FuncResp module) {
        if (listener == null) {
            return;
        }
        if (type == TYPE_SHARE) {
            listener.onShareClick();
        } else if (type == TYPE_REPORT) {
            listener.onReportClick();
        } else if (module.getUrl() != null && module.getUrl().contains("votetwo/cyds")) {
            listener.onVoteTwoClick();
        } else {
            listener.onModuleClick(module);
        }
    }

    private static class EntryHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView badgeView;
        final TextView nameView;

        EntryHolder(View itemView, ImageView iconView, TextView badgeView, TextView nameView) {
            super(itemView);
            this.iconView = iconView;
            this.badgeView = badgeView;
            this.nameView = nameView;
        }
    }

    private class MenuAdapter extends RecyclerView.Adapter<EntryHolder> {

        @Override
        public int getItemCount() {
            return modules.size() + (shareVisible ? 1 : 0) + (reportVisible ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < modules.size()) {
                return TYPE_MODULE;
            }
            return shareVisible && position == modules.size() ? TYPE_SHARE : TYPE_REPORT;
        }

        @NonNull
        @Override
        public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, dp(8), 0, dp(8));
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            FrameLayout iconBox = new FrameLayout(context);
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iconBox.addView(icon, new LayoutParams(dp(32), dp(32), Gravity.CENTER));
            TextView badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(14));
            badge.setPadding(dp(3), 0, dp(3), 0);
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setColor(Color.parseColor("#FFFF3B30"));
            badgeBg.setCornerRadius(dp(7));
            badge.setBackground(badgeBg);
            iconBox.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP | Gravity.END));
            item.addView(iconBox, new LinearLayout.LayoutParams(dp(44), dp(36)));

            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#FF333333"));
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = dp(4);
            item.addView(name, nameParams);
            return new EntryHolder(item, icon, badge, name);
        }

        @Override
        public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
            int type = getItemViewType(position);
            Context context = holder.itemView.getContext();
            FuncResp module = type == TYPE_MODULE ? modules.get(position) : null;
            holder.badgeView.setVisibility(GONE);
            if (module != null) {
                holder.nameView.setText(module.getName());
                holder.iconView.setVisibility(VISIBLE);
                Glide.with(context).load(module.getIconUrl()).into(holder.iconView);
                if ("message".equals(module.getCode()) && unreadCount > 0) {
                    holder.badgeView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
                    holder.badgeView.setVisibility(VISIBLE);
                }
            } else {
                holder.iconView.setVisibility(INVISIBLE);
                holder.nameView.setText(context.getString(type == TYPE_SHARE ? StringResources.share : StringResources.report));
            }
            holder.itemView.setOnClickListener(v -> onEntryClick(type, module));
        }
    }
}

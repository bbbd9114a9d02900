/*
 * Shows a list of channel names as a bottom-anchored dialog with a four-column grid. newInstance
 * puts the window height and the names into arguments; onCreate copies them into fields;
 * onCreateDialog builds the styled dialog, inflates and wires the grid, and sizes the window. A
 * tap on a channel passes the adapter's position, type and payload to the listener and then closes
 * the dialog.
 */
package cn.calsaza.uikit.ui.news;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.uikit.ui.news.adapter.NewsChannelAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelDialogFragment extends DialogFragment {

    private static final String PARAMS_WINDOW_HEIGHT = "cn.calsaza.uikit.ui.news.NewsChannelDialogFragment.windowHeight";
    private static final String PARAMS_CHANNEL_LIST = "cn.calsaza.uikit.ui.news.NewsChannelDialogFragment.channelList";
    private Context context;
    private OnProgressListener listener;
    /**
     * Window height in pixels; 0 means the dialog fills the height of the screen.
     */
    private int windowHeight;
    /**
     * Filled once in onCreate from arguments and handed to the adapter in initViews.
     */
    private final ArrayList<String> channelList = new ArrayList<>();

    private void initViews(View v) {
        // The close icon and channel taps both use dismissAllowingStateLoss, so dismissal also
        // works after the activity has saved its state.
        v.findViewById(ViewIds.iv_close).setOnClickListener(v1 -> dismissAllowingStateLoss());
        RecyclerView recyclerView = v.findViewById(ViewIds.recycler_channel);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Paint horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
        // The vertical decoration gets the 10dp white paint, and the horizontal decoration gets
        // the 15dp one, despite the variable names.
        horizontalPaint.setStrokeWidth(DensityUtil.dpToPx(context, 10.0F));

        Paint verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
        verticalPaint.setStrokeWidth(DensityUtil.dpToPx(context, 15.0F));

        VerticalDividerItemDecoration vertical = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(horizontalPaint)
                .setShowLastDivider(true)
                .build();
        HorizontalDividerItemDecoration horizontal = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(verticalPaint)
                .setVerticalDecoration(vertical)
                .setShowLastDivider(true)
                .build();
        recyclerView.addItemDecoration(vertical);
        recyclerView.addItemDecoration(horizontal);
        NewsChannelAdapter adapter = new NewsChannelAdapter(context);
        recyclerView.setAdapter(adapter);
        // The channels are already loaded, because onCreate runs before onCreateDialog calls this.
        adapter.setChannels(channelList);
        adapter.setOnChannelClickListener((position, type, data) -> {
            // The listener is optional; without one, a tap only closes the dialog.
            if (listener != null) listener.onProgress(position, type, data);
            dismissAllowingStateLoss();
        });
    }

    /**
     * The height and names go into arguments so a re-created dialog can restore them.
     */
    public static NewsChannelDialogFragment newInstance(int windowHeight, ArrayList<String> channelList) {
        NewsChannelDialogFragment fragment = new NewsChannelDialogFragment();
        Bundle param = new Bundle();
        param.putInt(PARAMS_WINDOW_HEIGHT, windowHeight);
        param.putStringArrayList(PARAMS_CHANNEL_LIST, channelList);
        fragment.setArguments(param);
        return fragment;
    }

    private void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, 0 gives a full-height window, while 900 gives a 900px window anchored to
        // the bottom edge at full width.
        lp.height = windowHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : windowHeight;
        window.setAttributes(lp);
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            windowHeight = bundle.getInt(PARAMS_WINDOW_HEIGHT, 0);
            List<String> channels = bundle.getStringArrayList(PARAMS_CHANNEL_LIST);
            // A missing or empty list leaves channelList as it was, which is empty on a new
            // instance.
            if (channels != null && !channels.isEmpty()) {
                channelList.clear();
                channelList.addAll(channels);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity, the default dialog is used and the bottom-in style is not applied.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.NormalDialog_BottomIn);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup decorView = null;
        if (window != null) {
            decorView = (ViewGroup) window.getDecorView();
            window.getAttributes().windowAnimations = StyleIds.scaleTranslationDialogAnim;
        }
        // The decor view is passed only so the root's layout parameters resolve; attachToRoot is
        // false and setContentView adds the view.
        View v = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_news_channel, decorView, false);
        initViews(v);
        dialog.setContentView(v);
        // 设置点击对话框之外的地方的dialog是否可以dismiss
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Window size and gravity are set last, after the content view is in place.
        applyWindowLayout(dialog);
        return dialog;
    }
}

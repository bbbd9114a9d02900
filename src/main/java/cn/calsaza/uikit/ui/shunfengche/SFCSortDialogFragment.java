/*
 * Shows a bottom-anchored dialog that lists the ride-sharing sort options for either the passenger
 * list or the driver list, and passes the tapped option to an OnSortSelectListener. newInstance
 * packs the role and the current sort's ordinal into the arguments, and onCreate unpacks them and
 * creates the handler. onCreateDialog then sizes the window, inflates the layout, calls
 * bindRootView to wire the list and buttons, and finally calls applyConfig to load site texts. A
 * ShadowLayout panel slides in by stepping its top margin on the handler, and every dismiss path
 * starts the reverse slide first.
 */
package cn.calsaza.uikit.ui.shunfengche;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.shunfengche.adapter.PullDownSortAdapter;
import cn.calsaza.uikit.ui.widget.ShadowLayout;

/**
 * 顺风车 信息展示排序 弹窗
 * 注意 和当前要展示的信息（司机端、乘客端）有关
 */
public class SFCSortDialogFragment extends BaseDialogFragment {
    
    // 当前的排序策略
    private boolean isPassenger = true;
    /**
     * Always assigned in onCreate, because any unknown ordinal falls back to
     * SORT_PASSENGER_NEWEST.
     */
    private SFCHomeClientFactory.SFCSort sort;
    
    /**
     * The adapter callback reads this at tap time, so a listener set after the dialog is shown
     * still gets selections. When it is null, selections are dropped.
     */
    private OnSortSelectListener listener;
    private PullDownSortAdapter sortAdapter;
    
    /**
     * Created in onCreate and nulled in onDestroy. slideIn and slideOut post their steps on it, so
     * they rely on onCreate having run first.
     */
    private SortHandler handler;
    private Context context;
    private TextView cancelText;
    private ShadowLayout shadowLayout;
    
    /**
     * sort must not be null, since its ordinal() is stored. The role and sort travel through the
     * arguments bundle, and onCreate maps the ordinal back to an SFCSort.
     */
    public static SFCSortDialogFragment newInstance(boolean isPassenger, SFCHomeClientFactory.SFCSort sort) {
        SFCSortDialogFragment fragment = new SFCSortDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SFCSortDialogFragment.isPassenger", isPassenger);
        bundle.putInt("SFCSortDialogFragment.currentSort", sort.ordinal());
        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        return fragment;
    }
    
    /**
     * Needs sortAdapter and cancelText from bindRootView. When there is no site config, the
     * resource texts stay as they are.
     */
    private void applyConfig() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if (textConfig == null) {
            return;
        }
        sortAdapter.applySiteConfig(textConfig);
        cancelText.setText(textConfig.getTextCancel());
    }


    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        shadowLayout = (ShadowLayout) rootView.findViewById(ViewIds.shadow);
        // Runs from onCreateDialog, which comes after onCreate, so handler already exists when
        // slideIn posts to it.
        slideIn();
        rootView.setOnClickListener(v -> {
            slideOut();
        });

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        sortAdapter = new PullDownSortAdapter(context, isPassenger);
        recyclerView.setAdapter(sortAdapter);
        sortAdapter.setOnSortSelectedListener((selectedSort, selectedSortName) -> {
            if (listener != null) {
                listener.onSortSelected(selectedSort, selectedSortName);
            }
        });
        sortAdapter.selectSort(sort);
        
        cancelText = rootView.findViewById(ViewIds.tv_cancel);
        cancelText.setOnClickListener((v) -> {
            slideOut();
        });
    }
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        handler = new SortHandler(Looper.myLooper(), this);
        Bundle bundle = getArguments();
        isPassenger = bundle != null && bundle.getBoolean("SFCSortDialogFragment.isPassenger", true);
        // -1 marks a missing value. It matches no ordinal, so it reaches the final fallback below.
        int sortNumber = bundle != null ? bundle.getInt("SFCSortDialogFragment.currentSort", -1) : -1;
        // 默认的
        if (SFCHomeClientFactory.SFCSort.SORT_PASSENGER_NEWEST.ordinal() == sortNumber) {
            sort = SFCHomeClientFactory.SFCSort.SORT_PASSENGER_NEWEST;
        }
        else {
            if (SFCHomeClientFactory.SFCSort.SORT_PASSENGER_EVERYDAY.ordinal() == sortNumber) {
                sort = SFCHomeClientFactory.SFCSort.SORT_PASSENGER_EVERYDAY;
            }
            else {
                if (SFCHomeClientFactory.SFCSort.SORT_PASSENGER_RECENT.ordinal() == sortNumber) {
                    sort = SFCHomeClientFactory.SFCSort.SORT_PASSENGER_RECENT;
                }
                else {
                    if (SFCHomeClientFactory.SFCSort.SORT_DRIVER_NEWEST.ordinal() == sortNumber) {
                        sort = SFCHomeClientFactory.SFCSort.SORT_DRIVER_NEWEST;
                    }
                    else {
                        if (SFCHomeClientFactory.SFCSort.SORT_DRIVER_RECENT.ordinal() == sortNumber) {
                            sort = SFCHomeClientFactory.SFCSort.SORT_DRIVER_RECENT;
                        }
                        else {
                            // Any other value, for example -1 from absent arguments, ends up here
                            // as SORT_PASSENGER_NEWEST.
                            sort = SFCHomeClientFactory.SFCSort.SORT_PASSENGER_NEWEST;
                        }
                    }
                }
            }
        }
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity the default dialog is used, so the bottom-dialog theme applies only
        // when the fragment is attached.
        Dialog dialog = getActivity() == null
                ? super.onCreateDialog(savedInstanceState)
                : new Dialog(getActivity(), StyleIds.CommentBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup parent = null;
        Window window = dialog.getWindow();
        if (window != null) {
            parent = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Leaves room for the status bar plus 130dp (81 + 49). For example, screenHeight
            // 2000px, status bar 60px and density 3 give 2000 - 60 - 390 = 1550px. getActivity()
            // must be a BaseActivity or this cast fails.
            params.height = BaseActivity.screenHeight - ((BaseActivity) getActivity()).getStatusBarHeight() - DensityUtil.dp2px(context, 81 + 49);
            params.dimAmount = 0.67f;
            params.windowAnimations = StyleIds.alphaDialogAnim;
            window.setAttributes(params);
            // NOT_TOUCH_MODAL lets touches outside the window pass to what lies behind it.
            // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE, so the listener below
            // can close the dialog.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            // 监控手势
            window.getDecorView()
                    .setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            slideOut();
                        }
                        // Child views get touches first. Only touches they leave unhandled reach
                        // this listener, which consumes all of them.
                        return true;
                    });
        }
        // attach is false, so the decor view only supplies layout params. bindRootView must run
        // before applyConfig, which uses the adapter and cancel text that bindRootView creates.
        View root = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_sfc_sort, parent, false);
        bindRootView(root);
        applyConfig();
    
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending slide steps so none of them run against the views of a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    
    public void setOnSortSelectListener(OnSortSelectListener listener) {
        this.listener = listener;
    }
    
    
    public interface OnSortSelectListener {
        
        void onSortSelected(SFCHomeClientFactory.SFCSort sort, String text);
    }
    
    /**
     * Serves only as the queue for the posted slide Runnables and handles no messages.
     */
    static class SortHandler extends WeakHandler<SFCSortDialogFragment> {
    
        SortHandler(Looper looper, SFCSortDialogFragment target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(SFCSortDialogFragment targetObject, Message msg) {
                
        }
    }

    /**
     * Counts slide-in steps and is shared across runs of the Runnable. Stepping stops once it
     * reaches 10.
     */
    int retryCount = 0;
    private void slideIn() {
        if (this.shadowLayout == null) return;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.shadowLayout.getLayoutParams();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Each step raises the top margin by 30dp from -300dp: step 1 gives -270dp, step 9
                // gives -30dp and step 10 gives 0dp. The next run pins the margin at 0 and stops
                // posting. Steps are 10ms apart.
                if (retryCount < 10) {
                    retryCount ++;
                    params.topMargin = DensityUtil.dp2px(SFCSortDialogFragment.this.context, retryCount * 30 - 300);
                    shadowLayout.setLayoutParams(params);
                    handler.postDelayed(this, 10);
                }
                else {
                    params.topMargin = 0;
                    shadowLayout.setLayoutParams(params);
                }

            }
        });

    }

    private void slideOut() {
        if (this.shadowLayout == null) {
            dismissAllowingStateLoss();
            return;
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.shadowLayout.getLayoutParams();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Lowers the margin 30dp every 10ms until it is no longer above -300dp, which
                // takes ten steps from 0. The last run clamps the margin to exactly -300dp, so
                // pixel rounding in the steps can't leave it off that value.
                if (params.topMargin > -DensityUtil.dp2px(SFCSortDialogFragment.this.context, 300)) {
                    params.topMargin -= DensityUtil.dp2px(SFCSortDialogFragment.this.context, 30);
                    shadowLayout.setLayoutParams(params);
                    handler.postDelayed(this, 10);
                }
                else {
                    params.topMargin = -DensityUtil.dp2px(SFCSortDialogFragment.this.context, 300);
                    shadowLayout.setLayoutParams(params);
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}

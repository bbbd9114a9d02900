/*
 * Full-screen viewer that pages horizontally through a list of image strings, one page per swipe,
 * with an "n/total" counter and a close button. newInstance puts the list in DataCache and the
 * start index in the arguments, and onCreate reads both back. bindRootView sets up the
 * RecyclerView with the adapter, jumps to the start page, keeps the counter in step with attached
 * pages and moves the close button below the status bar.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.resold.adapter.ViewResoldLargeImageAdapter;

import java.util.List;

/**
 * 查看大图(完整)
 */
public class ViewResoldImagesDialogFragment extends BaseDialogFragment {
    private Context context;
    /**
     * Stays null when DataCache has no list under the key.
     */
    private List<String> imageList = null;
    private int defaultPosition = 0;

    private ViewResoldLargeImageAdapter imageAdapter;

    private RecyclerView recyclerView;
    private ImageView closeButton;
    private TextView positionText;

    public static ViewResoldImagesDialogFragment newInstance(int defaultPosition, List<String> images) {
        ViewResoldImagesDialogFragment fragment = new ViewResoldImagesDialogFragment();
        DataCache.getInstance().put("ViewLargeImagesDialogFragment.infoImageList", images);
        Bundle args = new Bundle();
        args.putInt("ViewLargeImagesDialogFragment.defaultPosition", defaultPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);

        recyclerView = findView(rootView, ViewIds.recycler_image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The snap helper makes each fling settle on a single item, giving pager behaviour.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        imageAdapter = new ViewResoldLargeImageAdapter(context);
        recyclerView.setAdapter(imageAdapter);
        // Images are set, and the start index scrolled to, only for a non-empty list.
        if (null != imageList && !imageList.isEmpty()) {
            imageAdapter.setImages(imageList);
            linearLayoutManager.scrollToPosition(defaultPosition);
        }

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                int currentPosition = recyclerView.getChildAdapterPosition(view);
                // The counter follows the item that has just been attached, shown 1-based; e.g.
                // adapter position 2 of 5 images shows "3/5".
                positionText.setText((currentPosition + 1) + "/" + imageList.size());
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        closeButton = findView(rootView, ViewIds.iv_close);
        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());

        positionText = findView(rootView, ViewIds.tv_serial_position);
        // Initial counter from the start index; e.g. defaultPosition 2 with 5 images shows "3/5",
        // and a null list counts as 0 images.
        positionText.setText((defaultPosition + 1) + "/" + (null == imageList ? 0 : imageList.size()));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        BaseActivity activity = (BaseActivity) getActivity();
        // Top margin is the status bar height, or 40dp when no activity is attached.
        layoutParams.topMargin = activity == null ? DensityUtil.dp2px(context, 40.0f) : activity.getStatusBarHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is the hosting activity, used for the layout manager and the adapter.
        context = getActivity();

        imageList = (List<String>) DataCache.getInstance().get("ViewLargeImagesDialogFragment.infoImageList", null);

        Bundle bundle = getArguments();
        // A missing start index defaults to the first image.
        defaultPosition = bundle == null ? 0 : bundle.getInt("ViewLargeImagesDialogFragment.defaultPosition", 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = getActivity() == null ? super.onCreateDialog(savedInstanceState) : new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup viewGroup = null;
        if (null != window) {
            viewGroup = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = StyleIds.fastAlphaDialogAnim;
            window.setAttributes(lp);
            WindowStyler.styleWindow(window);
        }

        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_view_large_images, viewGroup, false);
        bindRootView(rootView);
        afterViewInflated();

        dialog.setContentView(rootView);

        // Back and outside taps do not dismiss; the close button calls dismissAllowingStateLoss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void afterViewInflated() {
    }

}

/*
 * Shows a bottom dialog that lists push topics page by page from PushClient, lets the user search
 * by keyword and pick one topic, and reports the pick through OnTopicSelectListener.
 * onCreateDialog inflates the layout, wires the views in initViews, reads the preselected topics
 * from the arguments and starts loading page 1. Each loadTopics response fills or extends the
 * adapter and refreshes the confirm and back controls. The fields page, selectedIndex and topics
 * are shared between the load callback and the click handlers, while the selection itself lives in
 * each item's select flag.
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
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.PushClient;
import cn.calsaza.nativeui.server.resp.PushTopicModel;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

// Dialog for browsing and searching push topics before selecting one option.
public class PushTopicDialog extends DialogFragment {

    /**
     * Set from getActivity() in onCreate; when it is null, onCreateDialog falls back to the
     * default dialog with no content.
     */
    private Context context;
    /**
     * Created in onCreate, so loadTopics can only run after onCreate.
     */
    private PushClient apiClient;

    /**
     * confirmView works as a confirm or a cancel button depending on whether any item is selected;
     * backView is shown only while something is selected.
     */
    private TextView titleView, confirmView, backView;
    private PushTopicAdapter topicAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Shown only while page 1 is loading and replaced on every first-page load.
     */
    private ProgressHintDialogFragment progressDialog;

    /**
     * One-based page counter: it is reset to 1 on each keyword change and incremented by load-more
     * before the request.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Topics passed in through newInstance; they are used only to pre-mark items with matching ids
     * in a loaded page.
     */
    private List<PushTopicModel.InfoDTO.ListDTO> topics;
    /**
     * Adapter position of the selected item, or -1 when none; the item-click handler uses it to
     * clear the previous pick.
     */
    private int selectedIndex = -1;

    /**
     * Trimmed keyword of the latest search, reused by load-more.
     */
    private String currentKeyword = "";

    /**
     * Null until setOnTopicSelectListener is called, and again after the dialog is recreated; the
     * confirm and back clicks then only dismiss the dialog.
     */
    private OnTopicSelectListener listener = null;

    /**
     * Requests the current page for keyword and merges the result into the adapter; callers set
     * page first (1 for a fresh list, page + 1 for more).
     */
    private void loadTopics(String keyword) {
        if (page == 1) {
            // A progress fragment is added only for the first page; later pages rely on the
            // refresh layout's load-more footer.
            progressDialog = ProgressHintDialogFragment.newInstance(1);
            getChildFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
        }
        final ProgressHintDialogFragment requestDialog = page == 1 ? progressDialog : null;
        final int requestPage = page;
        apiClient.loadTopic(keyword, page, pageSize, new ResultCallback<PushTopicModel, ApiError>() {
            @Override
            public void onSuccess(PushTopicModel result) {
                if (page == 1) {
                    selectedIndex = -1;
                }

                // Runs only while nothing is selected. Every item of the returned page whose id
                // equals a passed-in topic's id is flagged, and selectedIndex takes that item's
                // adapter position, so with several matches the last one wins. Example:
                // passed-in ids {7} and page ids [3, 7, 9] flag item 1 and set selectedIndex to 1.
                if (topics.size() > 0 && selectedIndex == -1) {
                    for (int i = 0; i < topics.size(); i++) {
                        for (int j = 0; j < result.getInfo().getList().size(); j++) {
                            if (topics.get(i).getId().equals(result.getInfo().getList().get(j).getId())) {
                                selectedIndex = (page == 1 ? 0 : topicAdapter.getData().size()) + j;
                                result.getInfo().getList().get(j).setSelect(true);
                            }
                        }
                    }
                }

                // Page 1 replaces the list (a new search or the first load) and closes the
                // progress dialog; later pages are appended.
                if (page == 1) {
                    if (requestDialog != null) {
                        requestDialog.dismissAllowingStateLoss();
                    }
                    topicAdapter.setNewData(result.getInfo().getList());
                } else {
                    topicAdapter.addData(result.getInfo().getList());
                }
                // The buttons follow the flags across all adapter data, so a pre-marked item makes
                // the dialog open in the confirmed state.
                if (getSelectedTopics().size() > 0) {
                    confirmView.setText("确认");
                    backView.setVisibility(View.VISIBLE);
                } else {
                    confirmView.setText("取消");
                    backView.setVisibility(View.GONE);
                }
                // Paging ends once the page reaches the server's total page count; with
                // totalPage 3, load-more is disabled once page 3 arrives.
                if (page >= result.getInfo().getPageInfo().getTotalPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(ApiError error) {
                if (requestDialog != null) {
                    requestDialog.dismissAllowingStateLoss();
                }
                if (requestPage > 1 && page == requestPage) {
                    page = requestPage - 1;
                }
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Binds the views and their listeners; it must run before loadTopics because the callback uses
     * topicAdapter, confirmView, backView and refreshLayout.
     */
    private void initViews(View contentView) {
        titleView = contentView.findViewById(ViewIds.tv_title);
        confirmView = contentView.findViewById(ViewIds.tv_close);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a selection, hands the first selected topic to the listener without
                // dismissing; with none, the button acts as cancel and just closes the dialog.
                List<PushTopicModel.InfoDTO.ListDTO> selectedTopics = getSelectedTopics();
                if (selectedTopics.size() > 0 && listener != null) {
                    listener.onTopicSelected(selectedTopics.get(0));
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        backView = contentView.findViewById(ViewIds.tv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes null, so the listener can treat it as clearing the choice.
                if (listener != null) {
                    listener.onTopicSelected(null);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });

        RecyclerView topicListView = contentView.findViewById(ViewIds.recycler_topic);
        HNLinearLayoutManager layoutManager = new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        topicListView.setLayoutManager(layoutManager);
        topicAdapter = new PushTopicAdapter();
        topicListView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: the previously selected item is unflagged and redrawn
                // before the tapped one is flagged. Tapping the same item again unflags and then
                // re-flags it, so it stays selected.
                if (selectedIndex != -1) {
                    PushTopicModel.InfoDTO.ListDTO topic = topicAdapter.getItem(selectedIndex);
                    if (topic.isSelect()) {
                        topic.setSelect(false);
                    }
                    topicAdapter.notifyItemChanged(selectedIndex);
                }
                PushTopicModel.InfoDTO.ListDTO topic = topicAdapter.getItem(position);
                topic.setSelect(true);
                topicAdapter.notifyItemChanged(position);
                selectedIndex = position;

                if (getSelectedTopics().size() > 0) {
                    confirmView.setText("确认");
                    backView.setVisibility(View.VISIBLE);
                } else {
                    confirmView.setText("取消");
                    backView.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout = contentView.findViewById(ViewIds.smart_refresh);
        // Pull-to-refresh is off; only load-more paging is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before loading so loadTopics sees the next page number; this request
                // is sent with the current keyword.
                page = page + 1;
                loadTopics(currentKeyword);
            }
        });

        EditText keywordEditText = contentView.findViewById(ViewIds.et_search);
        keywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts from page 1 with the trimmed text, so the page-1 branch
                // replaces the list and shows the progress dialog again.
                page = 1;
                currentKeyword = keywordEditText.getText().toString().trim();
                loadTopics(currentKeyword);
            }
        });
    }

    /**
     * The list is cast to Serializable to fit in the arguments bundle; onCreateDialog reads it
     * back under the same key.
     */
    public static PushTopicDialog newInstance(List<PushTopicModel.InfoDTO.ListDTO> topicList) {
        PushTopicDialog fragment = new PushTopicDialog();
        Bundle args = new Bundle();
        args.putSerializable("PushProductDialog.topicList", (Serializable) topicList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects every adapter item whose select flag is set, in list order, and returns an empty
     * list when nothing is flagged or the adapter is empty.
     */
    private List<PushTopicModel.InfoDTO.ListDTO> getSelectedTopics() {
        List<PushTopicModel.InfoDTO.ListDTO> selectedTopics = new ArrayList<>();
        for (int i = 0; i < topicAdapter.getData().size(); i++) {
            PushTopicModel.InfoDTO.ListDTO topic = topicAdapter.getData().get(i);
            if (topic.isSelect()) {
                selectedTopics.add(topicAdapter.getData().get(i));
            }
        }
        return selectedTopics;
    }

    /**
     * Runs last in onCreateDialog, so its bottom gravity, full width and 550 dp height replace the
     * width and height set earlier, while the dim, animation and offset stay.
     */
    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = DensityUtil.dpToPx(context, 550.0F);
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        apiClient = new PushClient(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (context == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(context, StyleIds.CommentBottomDialog);
        ViewGroup rootView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            rootView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            // Screen width minus 115 dp when that width is known, otherwise wrap content;
            // configureWindow later replaces this value.
            attributes.width = BaseActivity.screenWidth > 0 ? BaseActivity.screenWidth - DensityUtil.dpToPx(context, 115.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.2f;
            attributes.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            attributes.y = -DensityUtil.dpToPx(context, 70.0F);
            window.setAttributes(attributes);
        }

        // The decor view is passed only for layout params; attachToRoot is false because
        // setContentView attaches the view below.
        View v = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_push_topic, rootView, false);
        initViews(v);

        // Read after initViews and before loadTopics, because the first response uses topics for
        // pre-marking.
        topics = (List<PushTopicModel.InfoDTO.ListDTO>) getArguments().getSerializable("PushProductDialog.topicList");

        loadTopics("");

        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        configureWindow(dialog);

        return dialog;
    }

    public interface OnTopicSelectListener {
        void onTopicSelected(PushTopicModel.InfoDTO.ListDTO selectTopic);
    }

    public void setOnTopicSelectListener(OnTopicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each topic row: its image, title, participant count, and a selection tag driven by the
     * item's select flag.
     */
    public class PushTopicAdapter extends BaseQuickAdapter<PushTopicModel.InfoDTO.ListDTO, BaseViewHolder> {

        public PushTopicAdapter() {
            super(LayoutRes2.item_push_topic);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushTopicModel.InfoDTO.ListDTO item) {
            ImageView topicImageView = helper.getView(ViewIds.iv_topic_image);
            // The image path from getLitpic is appended to a fixed upload host.
            GlideLoader.loadUrlWithSize(
                    mContext,
                    "https://uploads.example/" + item.getLitpic(),
                    100, 100, 6.0F,
                    RoundedCornersTransformation.CornerType.ALL, 22,
                    DrawableRes2.img_holder_no_image,
                    topicImageView
            );
            helper.setText(ViewIds.tv_topic_title, item.getTitle());
            helper.setText(ViewIds.tv_topiccount, item.getTopiccount() + "人参与");

            ImageView selectImageView = helper.getView(ViewIds.iv_select_tag);
            // INVISIBLE rather than GONE keeps the tag's space, so rows do not shift when the
            // selection changes.
            if (item.isSelect()) {
                selectImageView.setVisibility(View.VISIBLE);
            } else {
                selectImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

}

/*
 * Screen for picking a post category. onCreate builds the views, sets the title from stored
 * multi-language text and calls loadData to fetch the first-level categories. On success,
 * loadSecondCategories sends one request per first-level category for its children. loadedCount
 * tracks finished requests, so the list appears and the progress bar hides only after every child
 * request has answered, whether it succeeded or failed. Choosing a child closes the screen and
 * posts EventOnSelectPostCategory on the default EventBus.
 */
package cn.calsaza.uikit.ui.post.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.CategoryResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnSelectPostCategory;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostCategoryActivity extends BaseActivity {
    private final String tag = PostCategoryActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate before PostClient and the adapter are created.
     */
    private Context context;
    private NativeApiClient client;

    /**
     * Filled by loadData; loadSecondCategories then gives each entry its children.
     */
    private final List<CategoryItem> firstCategories = new ArrayList<>();

    private TextView titleView;
    private ProgressBar progressBar;
    private FirstCategoryAdapter categoryAdapter;
    /**
     * Number of child requests that have returned, success or failure, compared against
     * firstCategories.size().
     */
    private int loadedCount = 0;


    /**
     * Example: with 3 first-level categories, 3 requests go out; the list is shown once the third
     * answer arrives, whatever order they arrive in.
     */
    private void loadSecondCategories() {
        for (int i = 0; i < firstCategories.size(); i++) {
            // Captured as final so each callback writes children into its own category.
            final CategoryItem category = firstCategories.get(i);
            int categoryId = category.getCategoryId();

            client.getSecondCategories(categoryId, new ResultCallback<List<CategoryResp>, ApiError>() {
                @Override
                public void onFail(ApiError apiError) {
                    Logger.i(tag + ", get second category list failed, errCode:" + apiError.getErrCode() + "  errMsg:" + apiError.getErrMsg());
                    // An empty list keeps children non-null for the child adapter and still counts
                    // this request as finished.
                    category.setChildren(new ArrayList<>());
                    loadedCount++;
                    if (loadedCount == firstCategories.size()) {
                        categoryAdapter.setItems(firstCategories);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(List<CategoryResp> categoryResps) {
                    // Despite the name, these are the children of the captured category.
                    List<CategoryItem> firstItems = new ArrayList<>();
                    for (CategoryResp firstCategory: categoryResps) {

                        CategoryItem parent = new CategoryItem();
                        parent.setSelected(false);
                        parent.setCategoryId(firstCategory.getCategoryId());
                        parent.setName(firstCategory.getTypeName());

                        firstItems.add(parent);
                    }

                    category.setChildren(firstItems);
                    loadedCount++;
                    // Only the last request to answer shows the list, so the rows appear once,
                    // already complete.
                    if (loadedCount == firstCategories.size()) {
                        categoryAdapter.setItems(firstCategories);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

        }
    }


    /**
     * Opens the screen from the given activity; it takes no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PostCategoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Parses the stored language JSON; without a site config the layout's own title text stays,
     * and a null title becomes empty.
     */
    private void applyTitleText() {
        String json = LanguageStore.getLanguageJson(getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp textResp = gson.fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp config = textResp == null ? null : textResp.getSiteConfig();
        if (config == null) return;
        String titlePostCategory = config.getTextPostCategory() == null ? "" : config.getTextPostCategory();
        titleView.setText(titlePostCategory);
    }

    private void initView() {
        LinearLayout root = findViewById(ViewIds.layout_root);
        // Pads the top by the status bar height so content starts below it.
        root.setPadding(0, super.getStatusBarHeight(), 0, 0);

        titleView = findViewById(ViewIds.tv_text_post_category);

        // 返回按钮
        ImageView backBtn = findViewById(ViewIds.iv_back);
        backBtn.setOnClickListener(view -> finish());

        // 分类列表
        RecyclerView mRecycler = findViewById(ViewIds.recycler_post_category);
        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecycler.setLayoutManager(new HNLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        categoryAdapter = new FirstCategoryAdapter(context);
        mRecycler.setAdapter(categoryAdapter);
        // Null picks are ignored; the screen finishes and the event is then posted to subscribers.
        categoryAdapter.setOnCategoryClickListener(category -> {
            if (category == null) return;
            finish();
            EventBus.getDefault().post(new EventOnSelectPostCategory(category));
        });

        // 加载进度条
        progressBar = findViewById(ViewIds.pb_category);

    }

    @Override
    protected void loadData() {
        // Shown here and hidden when every child request has answered, or when the first-level
        // request fails or lists none.
        progressBar.setVisibility(View.VISIBLE);
        client.getFirstCategories(new ResultCallback<List<CategoryResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                Logger.i(tag + ", getPostFirstCategoryList failed, errCode:" + apiError.getErrCode() + "  errMsg:" + apiError.getErrMsg());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<CategoryResp> categoryResps) {
                // Appends without clearing, so each run of this method adds to the existing list.
                for (CategoryResp firstCategory: categoryResps) {

                    CategoryItem parent = new CategoryItem();
                    parent.setSelected(false);
                    parent.setCategoryId(firstCategory.getCategoryId());
                    parent.setName(firstCategory.getTypeName());

                    firstCategories.add(parent);

                }
                if (firstCategories.isEmpty()) {
                    categoryAdapter.setItems(firstCategories);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                loadSecondCategories();

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_post_category);

        // Context, client and views must exist before loadData, whose callbacks use progressBar
        // and categoryAdapter.
        context = this;
        client = new NativeApiClient(context);
        initView();
        applyTitleText();
        loadData();
    }
}

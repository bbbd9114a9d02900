/*
 * Builds a screen for composing a post from uploaded images, or one video with a cover image, plus
 * an optional topic, linked products and a location, and then submits it. onCreate sets up the
 * views through initView and starts the location permission flow. Picked media is uploaded through
 * OssUploader, and each returned URL becomes a PushImageModel tile in a three-column grid that
 * keeps a trailing add tile while there is room. The shared flags hasVideo and addEnabled control
 * what the media chooser offers and how many images may be picked. Location results reach the main
 * looper through PushImageHandler before applyLocation updates the city label, and submitPush
 * reads all of this state back into one addDynamic call.
 */
package cn.calsaza.uikit.ui.push;

import android.Manifest;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.callback.ListCallback;
import cn.calsaza.callback.StringCallback;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.ImageSelector;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.server.client.PushClient;
import cn.calsaza.nativeui.server.resp.PushImageModel;
import cn.calsaza.nativeui.server.resp.PushProductBody;
import cn.calsaza.nativeui.server.resp.PushProductModel;
import cn.calsaza.nativeui.server.resp.PushTopicModel;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uiplatform.webview.ResponseCallback;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.push.dialog.PushLocationDialog;
import cn.calsaza.uikit.ui.push.dialog.PushProductDialog;
import cn.calsaza.uikit.ui.push.dialog.PushTopicDialog;
import cn.calsaza.uikit.ui.push.dialog.SelectPictureOrVideoDialog;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;
import cn.calsaza.uikit.utils.OssUploader;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission-annotated methods below are package-private so that PushImageLocationPermissions,
 * in the same package, can call locate, onLocationDenied and onLocationNeverAskAgain directly.
 */
@RuntimePermissions
public class PushImageActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private ModuleTitleBar titleBar;
    private ProgressHintDialogFragment progressDialog;
    private PushImgAdapter imgAdapter;
    private PushSelectProductAdapter selectProductAdapter;
    private TextView topicTitleView, topicCountView;
    private EditText pushCountInput;
    private TextView cityView;

    /**
     * Seed list handed to the grid adapter in initView, holding only the add tile; later changes
     * go through the adapter's own data.
     */
    private List<PushImageModel> imageModels;
    private SelectPictureOrVideoDialog pictureDialog;
    private Context appContext;
    private PermissionRequestHintView permissionHintView;
    private String neverAskAgainHint;
    private PushImageHandler handler;
    private PushClient pushApi;
    private OssUploader mediaUploader;

    private List<PushTopicModel.InfoDTO.ListDTO> selectedTopics = new ArrayList<>();
    private Location location;

    /**
     * True once a video has been picked, and recomputed from the grid after each delete. While it
     * is set, appendImage keeps at most two items and showSelectDialog allows only one image to be
     * picked, the video's cover.
     */
    private boolean hasVideo = false;
    /**
     * Passed to SelectPictureOrVideoDialog. It is cleared after the first pick of either media
     * type and set again only when a delete leaves the add tile as the sole grid item.
     */
    private boolean addEnabled = true;
    /**
     * Looked up under "getGeocoder" by both permission-refusal handlers, so that a registered
     * callback gets an empty response.
     */
    private Hashtable<String, ResponseCallback> callbackMap = new Hashtable<>();
    /**
     * These four are filled by the locate callbacks before the handler message is sent. cityName,
     * latitude and longitude also seed PushLocationDialog, and district is sent with every
     * addDynamic call.
     */
    private String longitude = "";
    private String latitude = "";
    private String district = "";
    private String cityName = "";

    private int uploadProgress;
    /**
     * All of these are reset at the start of submitPush and then rebuilt from the grid and the
     * product list. productJson stays empty when no product is linked.
     */
    private String imageUrls,videoUrl,coverUrl,productJson,videoDuration;

    /**
     * Reads the duration metadata in milliseconds and divides it as an integer by 1000, so 65400
     * ms gives 65. Any exception, such as an unreadable path or missing metadata that makes
     * parseInt throw, leaves the result at 0.
     */
    public static int getVideoDuration(String videoPath) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.parseInt(time) / 1000; // 这里得到的是秒数
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Linear scan of the adapter data; used after a delete to decide whether the add tile has to
     * be restored.
     */
    private boolean hasAddItem() {
        for (int i = 0; i < imgAdapter.getData().size(); i++) {
            if (imgAdapter.getData().get(i).isAdd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used to recompute hasVideo after a delete and to choose the image or video branch in
     * submitPush.
     */
    private boolean hasVideoItem() {
        for (int i = 0; i < imgAdapter.getData().size(); i++) {
            if (imgAdapter.getData().get(i).isVideo()) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        rootLayout = findTypedView(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        titleBar = findViewById(ViewIds.my_title_bar);
        titleBar.setPostCircleVisible(true);
        titleBar.setMoreEnabled(false);

        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {

            }

            @Override
            public void onPostCircleClick() {
                // The title bar's post button is the only path to submitPush.
                submitPush();
            }
        });

        pushCountInput = findViewById(ViewIds.et_push_count);
        cityView = findViewById(ViewIds.tv_city);
        RecyclerView pictureRecycler = findViewById(ViewIds.rv_pic_list);
        // Three columns, so a full grid of nine tiles forms three rows.
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imgAdapter = new PushImgAdapter();
        pictureRecycler.setAdapter(imgAdapter);
        imageModels = new ArrayList<>();
        // The grid starts with just the add tile, whose click is registered in
        // PushImgAdapter.convert.
        PushImageModel addModel = new PushImageModel();
        addModel.setAdd(true);
        imageModels.add(addModel);
        imgAdapter.setNewData(imageModels);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == ViewIds.btn_delete) {
                    // Removing an item can leave the grid without an add tile. For example, a full
                    // grid of nine images has none, so deleting one leaves eight, and an add tile
                    // is appended to make nine items again.
                    imgAdapter.remove(position);
                    // 列表中没有加号时补上加号
                    if (!hasAddItem()) {
                        PushImageModel addModel = new PushImageModel();
                        addModel.setAdd(true);
                        imgAdapter.addData(addModel);
                    }
                    // 只剩下加号时，恢复正常选择
                    if (imgAdapter.getData().size() == 1) {
                        Log.e("PUSH", "集合长度为1了");
                        addEnabled = true;
                    }
                    // Recomputing from the grid means that deleting the video item allows
                    // multi-image picks again.
                    if (!hasVideoItem()) {
                        hasVideo = false;
                    } else {
                        hasVideo =true;
                    }
                } else if (view.getId() == ViewIds.iv_add_image) {
                    // This click comes from the add tile, which is the only view registered with
                    // iv_add_image.
                    showSelectDialog();
                }
            }
        });


        RecyclerView productRecycler = findViewById(ViewIds.rv_select_product);
        productRecycler.setLayoutManager(new HNLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        selectProductAdapter = new PushSelectProductAdapter();
        productRecycler.setAdapter(selectProductAdapter);
        selectProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == ViewIds.iv_delete) {
                    // Only the adapter data changes; submitPush reads the adapter directly, so a
                    // removed product is not sent.
                    selectProductAdapter.remove(position);

                }
            }
        });

        topicTitleView = findViewById(ViewIds.tv_toppic_title);
        topicCountView = findViewById(ViewIds.tv_toppic_count);
        View addTopic = findViewById(ViewIds.btn_add_topic);
        addTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current selection. Its listener replaces the list
                // with at most one topic, and a null topic clears the selection and restores the
                // default label and the count view.
                PushTopicDialog topicDialog =PushTopicDialog.newInstance(selectedTopics);
                topicDialog.setOnTopicSelectListener(new PushTopicDialog.OnTopicSelectListener() {
                    @Override
                    public void onTopicSelected(PushTopicModel.InfoDTO.ListDTO topic) {
                        selectedTopics.clear();
                        if (topic != null) {
                            selectedTopics.add(topic);
                            topicTitleView.setText(topic.getTitle());
                            topicCountView.setVisibility(View.GONE);
                        } else {
                            topicTitleView.setText("添加话题");
                            topicCountView.setVisibility(View.VISIBLE);
                        }
                        topicDialog.dismissAllowingStateLoss();
                    }
                });
                FragmentManager fragmentManager =getSupportFragmentManager();
                fragmentManager.beginTransaction().add(topicDialog,"PushTopicDialog").commitAllowingStateLoss();
            }
        });

        findViewById(ViewIds.tv_push_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the adapter's current list, and its result replaces the
                // adapter data as a whole instead of merging with it.
                PushProductDialog productDialog= PushProductDialog.newInstance(selectProductAdapter.getData());
                productDialog.setProductSelectListener(new PushProductDialog.ProductSelectListener() {
                    @Override
                    public void onProductsSelected(List<PushProductModel.InfoDTO.ListDTO> products) {
                       selectProductAdapter.setNewData(products);
                        productDialog.dismissAllowingStateLoss();
                    }
                });
                FragmentManager fragmentManager =getSupportFragmentManager();
                fragmentManager.beginTransaction().add(productDialog,"PushProductDialog").commitAllowingStateLoss();
            }
        });

        findViewById(ViewIds.btn_select_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeded with the last located city and coordinates. A null selection sets
                // location to null, which makes submitPush send an empty location string.
                PushLocationDialog locationDialog = PushLocationDialog.newInstance(cityName,latitude,longitude);
                locationDialog.setLocationSelectListener(new PushLocationDialog.LocationSelectListener() {
                    @Override
                    public void onLocationSelected(Location location) {
                        if (location != null) {
                            PushImageActivity.this.location =location;
                            cityView.setText(location.getLocationName());
                        } else {
                            PushImageActivity.this.location =null;
                            cityView.setText("隐藏定位");
                        }
                    }
                });
                FragmentManager fragmentManager =getSupportFragmentManager();
                fragmentManager.beginTransaction().add(locationDialog,"PushLocationDialog").commitAllowingStateLoss();
            }
        });
    }

    /**
     * Collects products, media, topic and location into one addDynamic request. With no video in
     * the grid, the image URLs are joined with commas. With a video, the video URL, its duration
     * and a separate cover image are required. Only a successful response closes the screen.
     */
    private void submitPush() {
        productJson ="";
        List<PushProductBody> productList = new ArrayList<>();
        for (int i = 0; i < selectProductAdapter.getData().size(); i++) {
            PushProductModel.InfoDTO.ListDTO product = selectProductAdapter.getData().get(i);
            // article,产品链接,产品id,48元,产品封面,产品名字
            PushProductBody body = new PushProductBody("article", product.getUrl(), product.getId(), "pro", "¥" + product.getPrice(), product.getLitpic(), product.getTitle());
            productList.add(body);
        }
        // With no products, productJson stays an empty string rather than an empty JSON array.
        if (productList.size() > 0) {
            productJson = new Gson().toJson(productList);
        }
        // These are cleared so that values from an earlier attempt are not resent.
        this.imageUrls = "";
        this.videoUrl = "";
        this.coverUrl = "";
        this.videoDuration = "";
        // 判断是否具有视频
        if (!hasVideoItem()) {
            // Joins the media URLs in grid order and skips the add tile. Tiles a, b and add give
            // "a,b".
            StringBuilder imageUrlList = new StringBuilder();
            for (int i = 0; i < imgAdapter.getData().size(); i++) {
                PushImageModel imageModel = imgAdapter.getData().get(i);
                if (!imageModel.isAdd()) {
                    if (imageUrlList.toString().isEmpty()) {
                        imageUrlList.append(imgAdapter.getData().get(i).getUrl());
                    } else {
                        imageUrlList.append(",");
                        imageUrlList.append(imgAdapter.getData().get(i).getUrl());
                    }
                }
            }
            this.imageUrls = imageUrlList.toString();

            String topicId = "",topicTitle = "";
            // Only the first topic is sent; the dialog listener never stores more than one. With
            // no topic, both values are empty.
            if (selectedTopics.size() > 0) {
                PushTopicModel.InfoDTO.ListDTO dto =selectedTopics.get(0);
                topicId=dto.getId();
                topicTitle=dto.getTitle();
            }
            // Formatted as "latitude,longitude", so 30.5 and 114.3 give "30.5,114.3". The value is
            // empty when the location is hidden.
            String latLng = "";
            if (this.location != null) {
                latLng= location.getLatitude()+","+location.getLongitude();
            }
            // The text is trimmed before sending. district comes from the locate result, not from
            // the location picked in the dialog.
            pushApi.addDynamic(productJson, pushCountInput.getText().toString().trim(), videoUrl, imageUrls, coverUrl, videoDuration, topicId, topicTitle, latLng, district, new ResultCallback<String, ApiError>() {
                @Override
                public void onSuccess(String s) {
                    finish();
                }

                @Override
                public void onFail(ApiError apiError) {
                    ToastUtil.showToast(PushImageActivity.this, "发布失败");
                }
            });

        } else {
            // In the video branch, the video item supplies videoUrl and duration, and any other
            // media item becomes coverUrl, with the last one winning. imageUrls stays empty here.
            for (int i = 0; i < imgAdapter.getData().size(); i++) {
                PushImageModel imageModel = imgAdapter.getData().get(i);
                if (!imageModel.isAdd()) {
                    if (imageModel.isVideo()) {
                        this.videoUrl = imageModel.getUrl();
                        imageModel.getTurl();
                        this.videoDuration = String.valueOf(imageModel.getDuction());
                    } else {
                        this.coverUrl = imageModel.getUrl();
                    }
                }
            }

            // A video post needs a cover image, so the method returns with a toast and sends no
            // request when none is in the grid.
            if (this.coverUrl.isEmpty()) {
                ToastUtil.showToast(this,"请上传视频封面");
                return;
            }
            String topicId = "",topicTitle = "";
            if (selectedTopics.size() > 0) {
                PushTopicModel.InfoDTO.ListDTO dto =selectedTopics.get(0);
                topicId=dto.getId();
                topicTitle=dto.getTitle();
            }
            String latLng = "";
            if (this.location != null) {
                latLng= location.getLatitude()+","+location.getLongitude();
            }
            pushApi.addDynamic(productJson, pushCountInput.getText().toString().trim(), videoUrl, imageUrls, coverUrl, videoDuration, topicId, topicTitle, latLng, district, new ResultCallback<String, ApiError>() {
                @Override
                public void onSuccess(String s) {
                    finish();
                }

                @Override
                public void onFail(ApiError apiError) {
                    ToastUtil.showToast(PushImageActivity.this, "发布失败");
                }
            });
        }
    }

    /*-----------------------------------------------------------------*/
    private void requestLocationPermission() {
        // Both listener paths end in PushImageLocationPermissions.requestLocationPermission, which
        // either locates at once or asks the system. onStart also shows the hint view that locate
        // and the denial handlers hide again.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(PushImageActivity.this, permissionHintView);
                PushImageLocationPermissions.requestLocationPermission(PushImageActivity.this);
            }

            @Override
            public void onStop() {
                PushImageLocationPermissions.requestLocationPermission(PushImageActivity.this);

            }
        });

    }

    /**
     * Rebuilds the grid as the current media, minus any add tile, followed by the new model, then
     * appends one add tile if there is room. After a first video, [video] becomes [video, add];
     * picking its cover then gives [video, image] with no add tile.
     */
    private void appendImage(PushImageModel model) {
        // 先删除Add
        List<PushImageModel> filterList = new ArrayList<>();
        for (int i = 0; i < imgAdapter.getData().size(); i++) {
            PushImageModel imageModel = imgAdapter.getData().get(i);
            if (!imageModel.isAdd()) {
                filterList.add(imageModel);
            }
        }
        filterList.add(model);
        // Without a video, up to nine media items are allowed, so eight images plus a new one give
        // nine items and no add tile.
        if (filterList.size() < 9 && !hasVideo) {
            // 如果集合中不含有视频，且长度小于9，那么可以添加
            PushImageModel addModel = new PushImageModel();
            addModel.setAdd(true);
            filterList.add(addModel);
        } else if (filterList.size() < 2) {
            // 如果长度小于2
            PushImageModel addModel = new PushImageModel();
            addModel.setAdd(true);
            filterList.add(addModel);
        }

        imgAdapter.replaceData(filterList);
    }

    /**
     * The success path switches to the UI thread before dismissing the progress dialog. It then
     * appends the returned URLs in order, rebuilding the grid once per URL. This requires
     * progressDialog to have been created by showSelectDialog beforehand.
     */
    private void uploadImages(List<String> imageUrls) {
        mediaUploader.uploadImages(imageUrls, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismissAllowingStateLoss();
                        for (int i = 0; i < urls.size(); i++) {
                            PushImageModel pushImageModel = new PushImageModel();
                            pushImageModel.setVideo(false);
                            pushImageModel.setUrl(urls.get(i));
                            appendImage(pushImageModel);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                ToastUtil.showToast(PushImageActivity.this, "上传失败");
                progressDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The duration is read from the local file path, not the uploaded URL. The local path is
     * stored as turl, and the first returned URL becomes the tile's displayed URL.
     */
    private void uploadVideo(String videoPath) {
        mediaUploader.uploadVideo(videoPath, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismissAllowingStateLoss();
                        PushImageModel pushImageModel = new PushImageModel();
                        pushImageModel.setDuction(getVideoDuration(videoPath));
                        pushImageModel.setVideo(true);
                        pushImageModel.setUrl(urls.get(0));
                        pushImageModel.setTurl(videoPath);
                        appendImage(pushImageModel);
                    }
                });
            }

            @Override
            public void onFailure() {
                ToastUtil.showToast(PushImageActivity.this, "上传失败");
                progressDialog.dismissAllowingStateLoss();
                hasVideo = hasVideoItem();
            }
        });
    }


    /**
     * latitude and longitude must be numeric strings, because Double.valueOf throws
     * NumberFormatException on empty or non-numeric text. The label shows the district name, while
     * cityName is kept for PushLocationDialog.
     */
    public void applyLocation(String mCityName, String mDistrict, String mLatitude, String mLongitude) {
        cityName = mCityName;
        latitude = mLatitude;
        longitude = mLongitude;
        location = new Location();
        location.setLatitude(Double.valueOf(latitude));
        location.setLongitude(Double.valueOf(longitude));
        location.setLocationName(mDistrict);
        cityView.setText(location.getLocationName());
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void locate() {
        PermissionHelper.hideHint(permissionHintView);

        // The null checks here and in both callbacks return without touching any field or sending
        // a message.
        if (appContext == null) return;
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(appContext);
        String mapType = "baidu";
        if (appConfig != null && !TextUtils.isEmpty(appConfig.getCurrentMapType())) {
            mapType = appConfig.getCurrentMapType();
        }
        PlaceLocator locator = new PlaceLocator(appContext);


        locator.locate(false, mapType, new ResultCallback<LocationInfo, ApiError>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                if (appContext == null) return;

                longitude = locationInfo.getLongitude();
                latitude = locationInfo.getLatitude();
                district = locationInfo.getLocationName();
                cityName = LocationPrefs.getCity(appContext);
                handler.sendMessage(Message.obtain(handler, 1));

            }

            @Override
            public void onFail(ApiError apiError) {
                if (appContext == null) return;

                // On failure, the values last saved in LocationPrefs are used instead, so the
                // label still shows a district when one was stored.
                longitude = LocationPrefs.getLongitudeText(appContext);
                latitude = LocationPrefs.getLatitudeText(appContext);
                district = LocationPrefs.getDistrict(appContext);
                cityName = LocationPrefs.getCity(appContext);
                handler.sendMessage(Message.obtain(handler, 2));

            }
        }, null);

    }

    /**
     * Media type 0 selects images; any other value selects a video. The dialog reads addEnabled,
     * which is false after the first pick.
     */
    public void showSelectDialog() {
        pictureDialog = SelectPictureOrVideoDialog.newInstance(addEnabled);
        pictureDialog.setOnMediaTypeSelectListener(new SelectPictureOrVideoDialog.OnMediaTypeSelectListener() {
            @Override
            public void onMediaTypeSelected(int mediaType) {
                if (mediaType == 0) {
                    // 计算可选中的数量
                    int selectCount =1;
                    if (!hasVideo) {
                        // Room left is nine minus the current media, leaving out the add tile. A
                        // grid with four images plus the add tile has size 5, which gives 9 - 4 =
                        // 5. With a video, only the single cover image may be picked.
                        selectCount = 9 - (imgAdapter.getData().size() - 1);
                    }
                    ImageSelector.selectImages(PushImageActivity.this, selectCount, new ListCallback() {
                        @Override
                        public void onSuccess(List<String> imageUrls) {
                            addEnabled = false;
                            if (!hasVideo) {
                                hasVideo = false;
                                uploadProgress = 0;
                                progressDialog = ProgressHintDialogFragment.newInstance(3);
                                getSupportFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
                                uploadImages(imageUrls);
                            } else {
                                uploadImages(imageUrls);
                            }

                        }
                    });

                } else {
                    ImageSelector.selectVideo(PushImageActivity.this, new StringCallback() {
                        @Override
                        public void onSuccess(String s) {
                            addEnabled = false;
                            // hasVideo is set before the upload starts, so appendImage already
                            // sees it when the video tile is added.
                            hasVideo = true;
                            progressDialog = ProgressHintDialogFragment.newInstance(3);
                            getSupportFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
                            uploadVideo(s);
                        }
                    });
                    // 视频
                }
            }
        });
        getSupportFragmentManager().beginTransaction().add(pictureDialog, "SelectPictureOrVideoDialog").commitAllowingStateLoss();

    }

    /*---------------------------------------------------------------------*/

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        // Sends an empty response to any callback stored under "getGeocoder", then hides the
        // permission hint.
        ResponseCallback response = callbackMap.get("getGeocoder");
        if (response != null) {
            response.onResponse("");
        }
        PermissionHelper.hideHint(permissionHintView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_push_image);
        this.appContext = getApplicationContext();
        this.permissionHintView = PermissionHelper.createHintView(this, getString(StringResources.location_request_permission_title), getString(StringResources.location_request_permission_desc));
        this.neverAskAgainHint = getString(StringResources.location_permission_never_ask_hint);
        // Bound to the main looper so that location results posted from the locator callbacks are
        // applied on the UI thread.
        handler = new PushImageHandler(Looper.getMainLooper(), this);
        pushApi = new PushClient(this);
        mediaUploader = new OssUploader(PushImageActivity.this);
        // initView has to run first, because location results end in applyLocation, which writes
        // to cityView.
        initView();
        requestLocationPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The delegate matches its own request code and routes the result to locate or to one of
        // the refusal handlers.
        PushImageLocationPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        ResponseCallback response = callbackMap.get("getGeocoder");
        if (response != null) {
            response.onResponse("");
        }
        // Unlike a plain denial, which hides the hint, this shows the never-ask-again text in the
        // hint view.
        PermissionHelper.showNeverAskAgainHint(this, neverAskAgainHint, permissionHintView);
    }


    /**
     * View types 0 and 1 map to the add-tile and media-tile layouts. Which type an item gets is
     * decided by PushImageModel.
     */
    public class PushImgAdapter extends BaseMultiItemQuickAdapter<PushImageModel, BaseViewHolder> {
        public PushImgAdapter() {
            // Starts with no data; initView supplies the list through setNewData.
            super(null);
            addItemType(0, LayoutRes2.item_push_add);
            addItemType(1, LayoutRes2.item_push_img);
        }

        @Override
        protected void convert(BaseViewHolder holder, PushImageModel item) {
            switch (holder.getItemViewType()) {
                case 0:
                    // Registers the add tile's click so that the activity's child-click listener
                    // opens the media chooser.
                    holder.addOnClickListener(ViewIds.iv_add_image);
                    break;
                case 1:
                    ImageView videoIcon = (ImageView) holder.getView(ViewIds.video_play);
                    // Video tiles get a play icon overlay; image tiles hide it, since the holder
                    // may be reused.
                    if (item.isVideo()) {
                        videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        videoIcon.setVisibility(View.GONE);
                    }
                    ImageView imageView = (ImageView) holder.getView(ViewIds.iv_push_image);
                    Glide.with(mContext).load(item.getUrl()).into(imageView);
                    // The delete button click reaches the activity's listener, which removes the
                    // item and restores the add tile.
                    holder.addOnClickListener(ViewIds.btn_delete);
                    break;
            }
        }
    }


    public class PushSelectProductAdapter extends BaseQuickAdapter<PushProductModel.InfoDTO.ListDTO,BaseViewHolder> {

        public PushSelectProductAdapter() {
            super(LayoutRes2.item_push_product_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushProductModel.InfoDTO.ListDTO item) {
            // Loads the product cover through GlideLoader with rounded corners on all sides and a
            // placeholder image.
            ImageView product_image =helper.getView(ViewIds.iv_product_image);
            GlideLoader.loadUrlWithSize(mContext, item.getLitpic(), 100, 100, 6.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, product_image);
            helper.setText(ViewIds.tv_product_title,item.getTitle());
            // Uses the same "¥" prefix as the product body built in submitPush.
            helper.setText(ViewIds.tv_price, "¥" + item.getPrice());
            helper.addOnClickListener(ViewIds.iv_delete);
        }
    }
    // 定位结果在主线程更新界面
    static class PushImageHandler extends WeakHandler<PushImageActivity> {

        PushImageHandler(Looper looper, PushImageActivity target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(PushImageActivity target, Message msg) {
            // Both codes call applyLocation with values that the locate callbacks already stored
            // on the activity; other codes are ignored.
            switch (msg.what) {
                // 定位成功
                case 1:
                    target.applyLocation(target.cityName, target.district, target.latitude, target.longitude);
                    break;
                case 2:
                    target.applyLocation(target.cityName, target.district, target.latitude, target.longitude);
                    break;
                default:
                    break;
            }
        }
    }
}

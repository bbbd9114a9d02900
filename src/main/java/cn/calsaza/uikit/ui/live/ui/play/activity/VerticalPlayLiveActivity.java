/*
 * Plays a vertical live stream and runs the room around it. The start method puts a live id and a
 * share URL in the intent; onCreate builds the API client and views, then fetches the live details
 * and hands the first entry to bindLiveInfo. bindLiveInfo fills the header, joins the chat room,
 * and either configures and prepares the player or sends the viewer to a web page. It also starts
 * a ten-second refresh of the view count. The shared liveInfo field stays null until that first
 * fetch returns, so every click handler checks it. Root-view taps produce like animations and
 * praise requests, and the gift button opens a panel whose purchases are paid, animated locally
 * and broadcast to the room.
 */
package cn.calsaza.uikit.ui.live.ui.play.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.callback.Task2;
import cn.calsaza.config.message.base.AppActions;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.jsbridge.ShareBridge;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.common.kumanIM.LiveTextMsg;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.nativeui.server.resp.ProductListBean;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.live.doublelive.DoubleLoveLayout;
import cn.calsaza.uikit.ui.live.doublelive.HeartAnimator;
import cn.calsaza.uikit.ui.live.doublelive.HeartLayout;
import cn.calsaza.uikit.ui.live.gift.imp.GiftAnimatorLayout;
import cn.calsaza.uikit.ui.live.gift.imp.GiftInfo;
import cn.calsaza.uikit.ui.live.gift.imp.GiftListFetcher;
import cn.calsaza.uikit.ui.live.gift.imp.GiftPanelViewImp;
import cn.calsaza.uikit.ui.live.gift.imp.GiftRepository;
import cn.calsaza.uikit.ui.live.ui.play.dialog.LiveProductDialog;
import cn.calsaza.uikit.ui.mediapanel.PanelController;
import cn.calsaza.uikit.ui.mediapanel.PanelListener;
import cn.calsaza.uikit.ui.mediapanel.RequestHandler;
import cn.calsaza.uikit.ui.share.ShareDialogFragment;
import cn.calsaza.uikit.utils.PinyinUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class VerticalPlayLiveActivity extends BaseLiveActivity {

    private ViewGroup rootLayout;

    /**
     * Gift data holder, built in initView from liveApi and giftDataSource and bound to every new
     * gift panel created by showGiftPanel.
     */
    private GiftRepository giftPanel;

    // 直播间带货按钮
    private ImageView carButton;
    // 礼物动画
    private GiftAnimatorLayout giftAnimatorLayout;

    private HeartLayout heartLayout;
    private HeartAnimator heartAnimator;
    private SVGAImageView svgaImageView;
    private DoubleLoveLayout doubleLoveLayout;

    // 转场
    private ImageView coverImage;

    // surfaceView
    private SurfaceView surfaceView;

    // 用户信息
    private ImageView userAvatar;

    // 用户名字
    private TextView nickNameView;

    // 点击量
    private TextView clickCountView;

    // 关注按钮
    private RoundTextView followButton;

    /**
     * Latest live details: null until the first detail request succeeds, then replaced on each
     * successful refresh, so follow, gift, share and product handlers always read the newest copy.
     */
    private IntroduceDetailBean.InfoBean liveInfo;
    /**
     * Read from the launch intent and reused for the first detail request and for every periodic
     * refresh.
     */
    private String liveInfoId;

    private Vibrator vibrator;

    private NativeUiApiClient liveApi;

    /**
     * Kept from followButton so its background colour can be switched between the followed and
     * not-followed colours.
     */
    private RoundViewDelegate followButtonDelegate;

    private RequestHandler giftDataSource;

    private ImageView goCjButton;

    // 定时刷新
    private Handler refreshHandler;
    /**
     * Created once by startRefreshing and reposted on refreshHandler after each successful
     * refresh; keeping one instance lets onDestroy remove it with a single call.
     */
    private Runnable refreshTask;


    /**
     * Starts empty and is overwritten from the intent in onCreate; bindLiveInfo opens it in a web
     * page instead of playing when the live state is 2.
     */
    private String shareUrl = "";

    /**
     * A null activity is ignored without error; the two extras written here are the only intent
     * values onCreate reads.
     */
    public static void start(Activity activity, String liveInfoId,
                             String shareUrl) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, VerticalPlayLiveActivity.class);
        intent.putExtra("EXTRA_LIVE_INFO_ID", liveInfoId);
        intent.putExtra("EXTRA_LIVE_SHARE_URL", shareUrl);

        activity.startActivity(intent);
    }

    /**
     * Hides the cover once playback starts so the video surface shows; onPlayerStopped below makes
     * it visible again.
     */
    @Override
    public void onPlayerStarted() {
        super.onPlayerStarted();
        coverImage.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerStopped() {
        super.onPlayerStopped();
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Requires liveInfo to be set, which is why it is called only from the detail callback. Any
     * non-zero getIsMfollow counts as followed and gets the grey "已关注" style; zero gets the
     * orange-red "关注" style.
     */
    protected void bindLiveInfo() {
        if (liveInfo.getIsMfollow() != 0) {
            followButton.setText("已关注");
            followButtonDelegate.setBackgroundColor(getResources().getColor(ColorRes2.lightgrey));
        } else {
            followButton.setText("关注");
            followButtonDelegate.setBackgroundColor(getResources().getColor(ColorRes2.orangered));
        }

        // Without a stored user the method returns here, so the view count, refresh cycle, chat
        // room and playback are all skipped.
        currentUser = RealmHelper.getUser();
        if (currentUser == null) return;

        clickCountView.setText("浏览：" + liveInfo.getClick());

        startRefreshing();


        // The display name falls back to the account user name when the nickname is empty.
        userName = TextUtils.isEmpty(currentUser.getNickName()) ?
                currentUser.getUserName() : currentUser.getNickName();


        KumanMsgKit.setCurrentRoomId("chatRoom" + liveInfo.getId());
        KumanMsgKit.setSendId(currentUser.getUserId());

        connectChatRoom(currentUser.getUserId());

        if (liveInfo != null) {
            UrlSource urlSource = new UrlSource();


            // For state 2 the share URL opens in a load page and this activity finishes; any other
            // state plays getArtcurl.
            if (liveInfo.getState() == 2) {
                LoadActivity.launchLoadPage(this, shareUrl);

                VerticalPlayLiveActivity.this.finish();
            } else {
                urlSource.setUri(liveInfo.getArtcurl());

                PlayerConfig config = player.getConfig();
                // 打开mEnableSEI
                config.mEnableSEI = true;
                // 超低延时
                if (liveInfo.getArtcurl().startsWith("artc://")){
                    config.mMaxDelayTime = 1000; // 最大延迟时间1s
                    config.mHighBufferDuration = 10;
                    config.mStartBufferDuration = 10;
                }

                // The config must be set before the data source and prepare, so the prepared
                // stream uses it.
                player.setConfig(config);
                player.setDataSource(urlSource);
                player.prepare();
            }


            // The room id is derived from the live id; for example, id 15 gives "chatRoom15".
            chatRoomId = "chatRoom" + liveInfo.getId();

            // Runs renderingStartTask at once and then every 5 seconds; the returned handle is
            // kept in scheduledTasks with the other scheduled tasks.
            scheduledTasks.add(TaskScheduler.getInstance().scheduleAtFixedRate(renderingStartTask, 0L, 5L, TimeUnit.SECONDS));


            // The cover uses bottom-only rounded corners of radius 22. The avatar below is loaded
            // at 30×30 with all corners rounded at radius 20.
            GlideLoader.loadUrl(this,
                    liveInfo.getLitpic(),
                    0f,
                    RoundedCornersTransformation.CornerType.BOTTOM,
                    22,
                    DrawableRes2.shape_holder_rect,
                    coverImage);

            GlideLoader.loadUrlWithSize(this,
                    liveInfo.getPhoto(),
                    30,
                    30,
                    100f,
                    RoundedCornersTransformation.CornerType.ALL,
                    20,
                    DrawableRes2.img_holder_no_image,
                    userAvatar);

            nickNameView.setText(liveInfo.getNickname());

        }

    }


    /**
     * Builds a new panel on each call, binds it to the shared giftPanel data, wires purchase
     * handling, and shows it.
     */
    public void showGiftPanel() {

        PanelController panelController = new GiftPanelViewImp(this);

        panelController.bindData(giftPanel);
        panelController.setListener(new PanelListener() {
            @Override
            public void onClear() {
                // Opens the deposit page in a web page.
                openLoadPage("https://www.live-portal.example/u/deposit.html?paytype=deposit");
            }

            @Override
            public void onSelectedPaths(List<String> imagePaths) {
                // Hands the selected image paths to the animator layout's clearGifts.
                giftAnimatorLayout.clearGifts(imagePaths);
            }

            @Override
            public void onGiftClick(GiftInfo info) {

                // A type 1 gift closes the panel immediately; any other type leaves it open so the
                // viewer can send again.
                if (info.type == 1) {
                    panelController.hide();
                }

                if (liveInfo != null) {
                    // Purchase takes two steps. sendSongGift creates an order for this anchor,
                    // live and gift, and payGift settles that order id. Nothing is shown or
                    // broadcast until payment succeeds, and a failed order request produces no
                    // feedback.
                    liveApi.sendSongGift(
                            liveInfo.getUser(),
                            liveInfo.getId(),
                            info.giftId,
                            new ResultCallback<String, ApiError>() {
                                @Override
                                public void onSuccess(String orderId) {

                                    liveApi.payGift(orderId, new ResultCallback<String, ApiError>() {
                                        @Override
                                        public void onSuccess(String data) {


                                            // Sender name and avatar are written onto the object
                                            // returned by copy(), not onto info itself, and only
                                            // when a stored user exists.
                                            GiftInfo giftInfo = info.copy();


                                            if (RealmHelper.getUser() != null) {
                                                giftInfo.senderName = RealmHelper.getUser().getUserName();
                                                giftInfo.senderAvatar = RealmHelper.getUser().getAvatarUrl();
                                            }
                                            // The animation plays locally right after payment,
                                            // before the room messages are sent.
                                            giftAnimatorLayout.showGift(giftInfo);

                                            // 发送消息到IM
                                            KumanMessage kumanMessage = new KumanMessage();
                                            // Two room messages go out in order: a text notice
                                            // made of the user name, "送出" and the gift title with
                                            // the sender id ("0" without a user), then the gift
                                            // message.
                                            kumanMessage.setMsgType("text");

                                            LiveTextMsg messageContent = new LiveTextMsg();
                                            messageContent.setContent((currentUser == null ? "" : currentUser.getUserName()) + "送出" + info.title);
                                            messageContent.setUserId(currentUser == null ? "0" : currentUser.getUserId());
                                            kumanMessage.setContent(JSON.toJSON(messageContent).toString());

                                            KumanMsgKit.sendRoomMessage(kumanMessage);

                                            KumanMessage giftMessage = new KumanMessage();
                                            giftMessage.setMsgType("gift");
                                            // The gift payload is the sender-filled copy
                                            // serialised to JSON behind the "__L__:" prefix.
                                            giftMessage.setContent("__L__:" + JSON.toJSON(giftInfo).toString());

                                            KumanMsgKit.sendRoomMessage(giftMessage);
                                        }

                                        @Override
                                        public void onFail(ApiError error) {
                                            ToastUtil.showToast(VerticalPlayLiveActivity.this, error.getErrorMessage());
                                        }
                                    });
                                }

                                @Override
                                public void onFail(ApiError error) {

                                }
                            });
                }
            }
        });
        panelController.show();
        giftAnimatorLayout.playing = false;


    }


    /**
     * Epoch millis of the last like. The starting value of 4000 keeps the touch listener's
     * one-second repeat window closed until a first like, because any current time is far more
     * than 1000 ms past 4000.
     */
    private long lastTapTime = 4000L;

    /**
     * Every call adds a floating heart and a 100 dp SVGA view centred on the touch. The vibration
     * and praise request follow only when live details and a stored user both exist. The call time
     * goes into lastTapTime, which lets single taps keep liking for one second.
     */
    public void showLikeAnimation(MotionEvent motionEvent) {

        if (heartLayout != null) {
            heartLayout.addHeart();
        }

        if (heartAnimator == null) {
            heartAnimator = new HeartAnimator();
            heartAnimator.init(2, 1);
        }
        svgaImageView = new SVGAImageView(VerticalPlayLiveActivity.this);

        svgaImageView.setLayoutParams(new ViewGroup.LayoutParams(
                DensityUtil.dp2px(VerticalPlayLiveActivity.this, 100f),
                DensityUtil.dp2px(VerticalPlayLiveActivity.this, 100f)
        ));

        // The view is shifted left and up by half its size so its centre sits on the touch point;
        // at density 2, a touch at x=300 px gives 300−100=200 px, so the view spans 200–400 px.
        svgaImageView.setTranslationX(motionEvent.getX() - DensityUtil.dp2px(VerticalPlayLiveActivity.this, 50f));
        svgaImageView.setTranslationY(motionEvent.getY() - DensityUtil.dp2px(VerticalPlayLiveActivity.this, 50f));


        doubleLoveLayout.addLoveView(svgaImageView);

        if (liveInfo != null) {

            if (RealmHelper.getUser() != null) {

                vibrator.vibrate(50L);

                // Every like sends its own praise request; nothing groups rapid taps.
                liveApi.praise(liveInfo.getTitle(), RealmHelper.getUser().getUserId(), liveInfo.getId());



            }
        }

        lastTapTime = System.currentTimeMillis();

    }

    /**
     * Time of the last tap that was not treated as a double tap. Starting at -1 means the very
     * first tap can never count as a double.
     */
    protected long lastClickTime = -1L;

    /**
     * Each call posts one more run 10 seconds later. A run whose request succeeds reposts itself,
     * so refreshing continues every ten seconds after each successful response; a failed request,
     * or a response that comes after onDestroy, ends the chain.
     */
    public void startRefreshing() {
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        }


        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    liveApi.getLiveDetail("live", "detail", liveInfoId, new ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError>() {
                        @Override
                        public void onSuccess(List<IntroduceDetailBean.InfoBean> data) {
                            // Only the first entry is used; replacing liveInfo also refreshes the
                            // follow state and ids that other handlers read.
                            liveInfo = data.get(0);
                            clickCountView.setText("浏览：" + liveInfo.getClick());

                            // An answer that comes after onDestroy removed the task posts it no more.
                            if (!isDestroyed()) {
                                refreshHandler.postDelayed(refreshTask, 10000L);
                            }
                        }

                        @Override
                        public void onFail(ApiError error) {

                        }
                    });
                }
            };
        }

        refreshHandler.postDelayed(refreshTask, 10000L);
    }

    @Override
    public void initView() {
        // Called from onCreate after liveApi is created, because giftPanel.init below receives it.
        super.initView();

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initCommentAdapter(1);

        coverImage = (ImageView) findViewById(ViewIds.texture_img);

        surfaceView = (SurfaceView) findViewById(ViewIds.surface_view);

        // Ties the player to the surface's lifetime: it attaches on creation, reports size
        // changes, and detaches on destruction. Each step checks that player exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (player != null) {
                    player.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

                if (player != null) {
                    player.setSurface(null);
                }
            }
        });


        userAvatar = (ImageView) findViewById(ViewIds.iv_user_heard);

        nickNameView = (TextView) findViewById(ViewIds.tv_nick_name);

        followButton = (RoundTextView) findViewById(ViewIds.btn_follow);


        goCjButton = (ImageView) findViewById(ViewIds.btn_go_cj);

        goCjButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires the viewer to follow the anchor; otherwise only a "请关注主播" toast
                // appears.
                if (liveInfo != null) {
                    if (liveInfo.getIsMfollow() != 0) {
                        liveApi.checkQuanState(new ResultCallback<Integer, ApiError>() {
                            @Override
                            public void onSuccess(Integer code) {
                                // Result code 102 opens a page built from this live's id and
                                // anchor. Any other code opens a shop-list page whose path uses
                                // the pinyin of the saved city name.
                                if (code == 102) {
                                    openLoadPage("https://www.live-portal.example/live/lucky_view.html?live_id=" + liveInfo.getId() + "&anchor_id=" + liveInfo.getUser());
                                } else {
                                    String cityCode = PinyinUtils.toPinyin(CityPreferences.getCityName(VerticalPlayLiveActivity.this));
                                    openLoadPage("https://www.live-portal.example/" + cityCode + "/vote/cyds_shopList.html?isChuang=1");
                                }
                            }

                            @Override
                            public void onFail(ApiError error) {
                                ToastUtil.showToast(VerticalPlayLiveActivity.this, error.getErrorMessage());
                            }
                        });
                    } else {
                        ToastUtil.showToast(VerticalPlayLiveActivity.this, "请关注主播");
                    }
                }

            }
        });

        followButtonDelegate = followButton.getDelegate();

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直播信息尚未加载
                if (liveInfo == null) {
                    return;
                }

                // The same followMember call is made whatever the current state. On success the
                // local flag and button flip: non-zero becomes 0 with "关注", zero becomes 1 with
                // "已关注".
                liveApi.followMember(liveInfo.getUser(), new ResultCallback<String, ApiError>() {
                    @Override
                    public void onSuccess(String data) {
                        if (liveInfo.getIsMfollow() != 0) {
                            liveInfo.setIsMfollow(0);
                            followButtonDelegate.setBackgroundColor(getResources().getColor(ColorRes2.orangered));
                            followButton.setText("关注");
                        } else {
                            liveInfo.setIsMfollow(1);
                            followButtonDelegate.setBackgroundColor(getResources().getColor(ColorRes2.lightgrey));
                            followButton.setText("已关注");
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                    }
                });
            }
        });

        carButton = (ImageView) findViewById(ViewIds.btn_car);

        carButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直播信息尚未加载
                if (liveInfo == null) {
                    return;
                }

                // The product dialog opens only for a non-null, non-empty list; null data, an
                // empty list or a failed request show nothing.
                liveApi.getProductList("live", "product", liveInfo.getId(), new ResultCallback<ProductListBean.InfoBean, ApiError>() {
                    @Override
                    public void onSuccess(ProductListBean.InfoBean data) {
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            List<ProductListBean.InfoBean.ListBean> listBeanList = data.getList();
                            LiveProductDialog dialog = LiveProductDialog.newInstance(listBeanList);

                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state, where a plain commit would throw.
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(dialog, "")
                                    .commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {

                    }
                });
            }
        });

        giftAnimatorLayout = (GiftAnimatorLayout) findViewById(ViewIds.lottie_animator_layout);


        // The fetcher and liveApi are both handed to the repository; liveApi must already exist,
        // which onCreate ensures.
        giftDataSource = new GiftListFetcher();

        giftPanel = new GiftRepository();

        giftPanel.init(liveApi, giftDataSource);


        View sendGiftButton = findViewById(ViewIds.btn_send_gift);

        sendGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftPanel();
            }
        });

        heartLayout = (HeartLayout) findViewById(ViewIds.heart_layout);
        doubleLoveLayout = (DoubleLoveLayout) findViewById(ViewIds.live_love_layout);


        RelativeLayout rootView = (RelativeLayout) findViewById(ViewIds.root_view);
        // Likes come from taps on the root view. Example: tap at 0 ms does not like (-1 is far
        // back) and sets lastClickTime=0. Tap at 200 ms is within 300 of it, so it likes and sets
        // lastTapTime=200. Tap at 700 ms is 700 after lastClickTime but only 500 after the like,
        // so it likes again and sets lastClickTime=700.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long clickTime = System.currentTimeMillis();
                    // A double tap leaves lastClickTime unchanged, so further taps within 300 ms
                    // of the first also like.
                    if (clickTime - lastClickTime < 300) {

                        showLikeAnimation(event);

                    } else {


                        if ((clickTime - lastTapTime) < 1000) {
                            // 点赞
                            showLikeAnimation(event);
                        }

                        lastClickTime = clickTime;
                    }
                }
                // Returning true consumes every event, so the root view keeps receiving the rest
                // of each gesture.
                return true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes2.activity_vertical_play_live);

        rootLayout = (ViewGroup) findViewById(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps content from drawing under it.
        rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);


        // Must be created before initView, which passes it to the gift repository.
        liveApi = new NativeUiApiClient(this);

        initView();

        // The extras are read after initView; the detail request below is the first thing to use
        // liveInfoId.
        liveInfoId = getIntent().getStringExtra("EXTRA_LIVE_INFO_ID");
        shareUrl = getIntent().getStringExtra("EXTRA_LIVE_SHARE_URL");

        // Only the first entry of the result is used, and bindLiveInfo then starts playback, chat
        // and the refresh cycle. If the request fails, liveInfo stays null and every handler that
        // checks it does nothing.
        liveApi.getLiveDetail("live", "detail", liveInfoId, new ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError>() {
            @Override
            public void onSuccess(List<IntroduceDetailBean.InfoBean> data) {

                liveInfo = data.get(0);
                bindLiveInfo();

            }

            @Override
            public void onFail(ApiError error) {

            }
        });

        View closeButton = (ImageView) findViewById(ViewIds.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerticalPlayLiveActivity.this.finish();
            }
        });

        // bindLiveInfo and the refresh task both write the view count here, so it must be assigned
        // before the detail callback runs.
        clickCountView = (TextView) findViewById(ViewIds.tv_click);


        View shareButton = findViewById(ViewIds.btn_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sharing uses the live's own share URL, not the shareUrl extra.
                if (liveInfo != null) {
                    shareContent(
                            liveInfo.getTitle(),
                            liveInfo.getNote(),
                            liveInfo.getShareurl(),
                            liveInfo.getLitpic()
                    );
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // One removeCallbacks call clears the pending refresh, because the same refreshTask
        // instance is posted every time.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }


    }

    /**
     * Registers the share bridge and configures the share actions with each platform's keys, then
     * shows the share dialog for the given title, description, page and image.
     */
    @Override
    public void shareContent(String title, String description, String sharePageUrl, String shareImgUrl) {
        registerEventHandler("store_umeng", new ShareBridge());

        // A task with empty start and stop methods is passed to AppActions; nothing here reacts to
        // it.
        Task2 task2 = new Task2() {
            @Override
            public void stop() {

            }

            @Override
            public void start() {

            }
        };

        AppConfigModel appConfig = AppInfoUtils.getAppConfig(getApplicationContext());

        // Each platform's keys come from appInfo.loginInfo. A missing loginInfo or platform object
        // yields an empty string for every key of that platform.
        JSONObject qqObject = appInfo.loginInfo == null ? null : appInfo.loginInfo.getQQ();
        JSONObject weChatObject = appInfo.loginInfo == null ? null : appInfo.loginInfo.getWechat();
        JSONObject weiBoObject = appInfo.loginInfo == null ? null : appInfo.loginInfo.getSina();

        AppActions appActions = new AppActions(this, null, task2);

        appActions.setQqAppId(appInfo.loginInfo == null || qqObject == null ? "" : qqObject.getString("appid"));
        appActions.setQqAppKey(appInfo.loginInfo == null || qqObject == null ? "" : qqObject.getString("appkey"));
        appActions.setWxAppId(appInfo.loginInfo == null || weChatObject == null ? "" : weChatObject.getString("appid"));
        appActions.setWxAppSecret(appInfo.loginInfo == null || weChatObject == null ? "" : weChatObject.getString("appsecret"));
        appActions.setWeiboAppId(appInfo.loginInfo == null || weiBoObject == null ? "" : weiBoObject.getString("akey"));
        appActions.setWeiboAppSecret(appInfo.loginInfo == null || weiBoObject == null ? "" : weiBoObject.getString("skey"));
        // The mini program id falls back to an empty string when the app config cannot be read.
        appActions.setWxMiniProgramId(appConfig == null ? "" : appConfig.getWxMiniProgramId());
        appActions.initUmeng();


        ShareInfoModel shareInfo = new ShareInfoModel(title, description, sharePageUrl, shareImgUrl);

        // The dialog receives the share model and the page URL separately, and is added with
        // commitAllowingStateLoss like the product dialog.
        ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(shareInfo, sharePageUrl);

        getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "")
                .commitAllowingStateLoss();

    }

}

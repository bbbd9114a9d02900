/*
 * Shows one live broadcast with its detail tabs, playback, follow button and lottery entry.
 * onCreate builds the views through initView, then requests the broadcast detail by the id passed
 * to start; on success it stores liveInfo and runs setupTabs and then bindLiveInfo, both of which
 * read that field. A stored video (state 2) plays in the JzvdStd view, while any other state
 * streams through the inherited player onto surfaceView, whose surface callbacks attach and detach
 * the output. fullscreenState is shared by the fullscreen button and onBackPressed, and the follow
 * flag kept in liveInfo drives both the follow button and whether the lottery button proceeds.
 */
package cn.calsaza.uikit.ui.live.ui.play.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppLogin;
import cn.calsaza.config.message.base.AppActions;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.DrawableRes3;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.ui.live.gift.imp.GiftAnimatorLayout;
import cn.calsaza.uikit.ui.live.ui.play.CommonFragmentAdapter;
import cn.calsaza.uikit.ui.live.ui.play.fragment.CommodityFragment;
import cn.calsaza.uikit.ui.live.ui.play.fragment.ImageAndTextFragment;
import cn.calsaza.uikit.ui.live.ui.play.fragment.InteractionFragment;
import cn.calsaza.uikit.ui.live.ui.play.fragment.IntroduceFragment;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.uikit.utils.PinyinUtils;
import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.danikula.videocache.HttpProxyCacheServer;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PlayLiveActivity extends BaseLiveActivity {

    /**
     * Intent extra keys written by start; onCreate reads the id key to request the broadcast
     * detail.
     */
    private static final String EXTRA_LIVE_INFO_ID = "EXTRA_LIVE_INFO_ID";
    private static final String EXTRA_LIVE_SHARE_URL = "EXTRA_LIVE_SHARE_URL";

    /**
     * Assigned in onCreate after initView, so the click handlers set up in initView reach it only
     * when tapped, not while they are being attached.
     */
    NativeUiApiClient apiClient;

    private ModuleTitleBar titleBar;
    private RelativeLayout videoContainer, commentContainer;
    private ImageView coverImage, fullscreenButton, goLuckyButton;
    private RoundTextView followButton;
    public GiftAnimatorLayout giftLayout;

    private ViewGroup rootLayout;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private JzvdStd jzvdPlayer;
    private SurfaceView surfaceView;
    /**
     * Null until the detail request succeeds; setupTabs, bindLiveInfo and the title bar and follow
     * handlers all read it.
     */
    private IntroduceDetailBean.InfoBean liveInfo;
    private IntroduceFragment introduceFragment;
    private ImageAndTextFragment imageAndTextFragment;
    private InteractionFragment interactionFragment;
    private CommodityFragment commodityFragment;
    private RoundViewDelegate followButtonDelegate;
    private CommonFragmentAdapter pagerAdapter;
    private TabLayoutMediator tabMediator;
    /**
     * Toggled by the fullscreen button, reset to 0 by onBackPressed, and always passed on to
     * setFullscreen.
     */
    private int fullscreenState = 0; // 0-合屏状态 1-全屏状态

    /**
     * Created once per activity in onCreate; bindLiveInfo asks it for a proxy URL for the stored
     * video.
     */
    private HttpProxyCacheServer proxyCacheServer;//缓存代理

    /**
     * Builds the four detail pages from liveInfo, so it must run after liveInfo is set; each
     * page's index in the fragments list is the position the pager and the tab titles use.
     */
    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();

        introduceFragment = new IntroduceFragment();
        imageAndTextFragment = new ImageAndTextFragment();
        interactionFragment = new InteractionFragment();
        commodityFragment = new CommodityFragment();

        fragments.add(introduceFragment);
        fragments.add(imageAndTextFragment);
        fragments.add(commodityFragment);
        fragments.add(interactionFragment);

        // Each fragment gets its data or key before the adapter is attached, so the first page it
        // shows already has liveInfo's values.
        introduceFragment.setInfo(liveInfo);
        commodityFragment.setIntroduceInfo(liveInfo);
        imageAndTextFragment.setListKey(liveInfo.getId());
        interactionFragment.setProductKey(liveInfo.getId());

        final List<String> titles = new ArrayList<>();
        titles.add("介绍");
        titles.add("图文");
        titles.add("互动");
        titles.add("商品");

        // The adapter is tied to this activity's fragment manager and lifecycle, so the pages are
        // created and destroyed with the activity.
        pagerAdapter = new CommonFragmentAdapter(fragments, getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);


        // Each tab's label is titles.get(position), so title index n names the page at fragments
        // index n; attach must follow setAdapter because the mediator needs the pager's adapter
        // already set.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles.get(position));
            }
        });
        tabMediator.attach();
    }

    /**
     * Does nothing when context is null; otherwise opens this activity carrying the broadcast id
     * and share URL as extras.
     */
    public static void start(Activity context, String liveInfoId, String shareUrl) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PlayLiveActivity.class);
        intent.putExtra(EXTRA_LIVE_INFO_ID, liveInfoId);
        intent.putExtra(EXTRA_LIVE_SHARE_URL, shareUrl);
        context.startActivity(intent);
    }

    /**
     * 设置全屏状态
     *
     * @param state 0-合屏状态 1-全屏状态
     */
    private void setFullscreen(int state) {
        // The cast assumes videoContainer sits inside a RelativeLayout; the same params object is
        // edited and set back in both branches.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();

        // Only 1 selects fullscreen; any other value, not just 0, restores the docked layout.
        if (state == 1) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);

            // Landscape plus a hidden title bar and status bar let the video fill the whole
            // screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            fullscreenButton.setImageResource(DrawableRes3.icon_reduce);
            titleBar.setVisibility(View.GONE);
            WindowStyler.setStatusBarVisible(this, false);
        } else {
            // Restores the docked height of 200 dp, for example 600 px on a density of 3.
            params.height = DensityUtil.dpToPx(this, 200);
            videoContainer.setLayoutParams(params);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            fullscreenButton.setImageResource(DrawableRes3.icon_full);
            titleBar.setVisibility(View.VISIBLE);
            WindowStyler.setStatusBarVisible(this, true);
        }
    }

    /**
     * The cover image stays visible until the player reports it has started, and it comes back
     * when playback stops.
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
     * Sets the follow button, the cover, the title and playback from liveInfo; it returns right
     * after the follow button is set when no user is stored, so the cover, title, player and
     * periodic task are then left unset.
     */
    protected void bindLiveInfo() {

        // A nonzero isMfollow means the viewer already follows the anchor: grey "followed" text,
        // otherwise an orange "+follow" prompt.
        if (liveInfo.getIsMfollow() != 0) {
            followButton.setText("已关注");
            followButtonDelegate.setBackgroundColor(getResources().getColor(ColorRes2.lightgrey));
        } else {
            followButton.setText("+关注");
            followButtonDelegate.setBackgroundColor(getResources().getColor(ColorRes2.orangered));
        }

        currentUser = RealmHelper.getUser();
        if (currentUser == null) return;
        // Viewers of their own broadcast get no follow button.
        if (currentUser.getUserId().equals(liveInfo.getUser())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }

        GlideLoader.loadUrl(this, liveInfo.getLitpic(), 0.0F, RoundedCornersTransformation.CornerType.BOTTOM, 21, DrawableRes2.shape_holder_rect, coverImage);

        // Falls back to the account name when the nickname is empty.
        userName = TextUtils.isEmpty(currentUser.getNickName()) ? currentUser.getUserName() : currentUser.getNickName();
        titleBar.setTitle(liveInfo.getTitle());

        if (liveInfo != null) {
            UrlSource urlSource = new UrlSource();
            // State 2 is handled as a stored video played by JzvdStd; every other state streams to
            // surfaceView through the inherited player.
            if (liveInfo.getState() == 2) {
                coverImage.setVisibility(View.GONE);

                jzvdPlayer.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);

                // Routes the MP4 through the local cache proxy, so repeated viewing can reuse
                // downloaded data.
                final String cacheUrl = proxyCacheServer.getProxyUrl(liveInfo.getDetail_mp4url());
                JZDataSource jzDataSource = new JZDataSource(cacheUrl, "");
                jzDataSource.looping = true;
                // The player is given the proxied, looping data source, and the poster uses the
                // same cover image as coverImage.
                jzvdPlayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);

                GlideLoader.loadUrl(this, liveInfo.getLitpic(), 0.0F, RoundedCornersTransformation.CornerType.BOTTOM, 21, DrawableRes2.shape_holder_rect, jzvdPlayer.posterImageView);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                fullscreenButton.setVisibility(View.VISIBLE);

                jzvdPlayer.setVisibility(View.GONE);
                surfaceView.setVisibility(View.VISIBLE);

                urlSource.setUri(liveInfo.getArtcurl());

                // The player's current config is modified in place and written back, with SEI
                // enabled for every stream.
                PlayerConfig playerConfig = player.getConfig();
                playerConfig.mEnableSEI = true;
                if (liveInfo.getArtcurl().startsWith("artc://")) {//低延时播放配置
                    playerConfig.mMaxDelayTime = 1000;
                    playerConfig.mHighBufferDuration = 10;
                    playerConfig.mStartBufferDuration = 10;
                }

                player.setConfig(playerConfig);
                player.setDataSource(urlSource);
                // Playback starts from prepare; onPlayerStarted then hides the cover.
                player.prepare();
            }

            // The chat room name is built from the broadcast id, so id 15 gives "chatRoom15".
            chatRoomId = "chatRoom" + liveInfo.getId();

            // renderingStartTask runs right away and then every 5 seconds; its handle goes into
            // scheduledTasks with the other scheduled tasks.
            scheduledTasks.add(TaskScheduler.getInstance().schedulePeriodic(renderingStartTask, 0L, 5L, TimeUnit.SECONDS));
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Called before any view lookup here, so the comment list is set up first.
        initCommentAdapter(0);

        AppConfigModel appConfig = AppInfoUtils.getAppConfig(getApplicationContext());
        // Each platform's credentials become empty strings when loginInfo or that platform's
        // object is missing, so the setters never receive null from a missing section.
        JSONObject qqInfo = appInfo.loginInfo == null ? null : appInfo.loginInfo.getQQ();
        JSONObject wechatInfo = appInfo.loginInfo == null ? null : appInfo.loginInfo.getWechat();
        JSONObject weiboInfo = appInfo.loginInfo == null ? null : appInfo.loginInfo.getSina();
        AppActions appActions = new AppActions(this, null, null);
        appActions.setQqAppId(appInfo.loginInfo == null || qqInfo == null ? "" : qqInfo.getString("appid"));
        appActions.setQqAppKey(appInfo.loginInfo == null || qqInfo == null ? "" : qqInfo.getString("appkey"));
        appActions.setWxAppId(appInfo.loginInfo == null || wechatInfo == null ? "" : wechatInfo.getString("appid"));
        appActions.setWxAppSecret(appInfo.loginInfo == null || wechatInfo == null ? "" : wechatInfo.getString("appsecret"));
        appActions.setWeiboAppId(appInfo.loginInfo == null || weiboInfo == null ? "" : weiboInfo.getString("akey"));
        appActions.setWeiboAppSecret(appInfo.loginInfo == null || weiboInfo == null ? "" : weiboInfo.getString("skey"));
        appActions.setWxMiniProgramId(appConfig == null ? "" : appConfig.getWxMiniProgramId());


        // The second lookup replaces the first, so the title bar comes from findTypedView.
        titleBar = findViewById(ViewIds.module_title_bar);
        titleBar = (ModuleTitleBar) findTypedView(ViewIds.module_title_bar);
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                // Shares the broadcast's title, note, share URL and cover, all taken from
                // liveInfo.
                if (liveInfo == null) {
                    return;
                }
                shareContent(liveInfo.getTitle(), liveInfo.getNote(), liveInfo.getShareurl(), liveInfo.getLitpic());
            }

            @Override
            public void onPostCircleClick() {

            }
        });
        tabLayout = findViewById(ViewIds.tab_layout);
        viewPager = findViewById(ViewIds.view_pager);

        jzvdPlayer = findViewById(ViewIds.player_video);

        surfaceView = findViewById(ViewIds.surface_view);

        // The inherited player draws only while the surface exists: it is given the surface on
        // create, told of size changes, and detached on destroy; each call is skipped while player
        // is null.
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
        videoContainer = findViewById(ViewIds.viewHorizontal);
        commentContainer = findViewById(ViewIds.viewComment);

        coverImage = findViewById(ViewIds.texture_img);
        fullscreenButton = findViewById(ViewIds.ivFull);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1 on every tap before applying the layout.
                if (fullscreenState == 0) {
                    fullscreenState = 1;
                } else {
                    fullscreenState = 0;
                }

                setFullscreen(fullscreenState);
            }
        });

        followButton = findViewById(ViewIds.btn_follow);
        followButtonDelegate = followButton.getDelegate();
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request toggles the relationship; on success the local flag and the
                // button are flipped, not re-read from the result, and a failure changes nothing.
                if (liveInfo == null) {
                    return;
                }
                apiClient.followMember(liveInfo.getUser(), new ResultCallback<String, ApiError>() {
                    @Override
                    public void onSuccess(String result) {
                        if (liveInfo.getIsMfollow() != 0) {
                            liveInfo.setIsMfollow(0);
                            followButtonDelegate.setBackgroundColor(getResources().getColor(ColorRes2.orangered));
                            followButton.setText("+关注");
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

        giftLayout = findViewById(ViewIds.lottie_animator_layout);

        goLuckyButton = findViewById(ViewIds.btn_go_cj);
        goLuckyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until liveInfo is loaded, and asks the viewer to follow the anchor
                // first when isMfollow is 0.
                if (liveInfo != null) {
                    if (liveInfo.getIsMfollow() != 0) {
                        apiClient.checkQuanState(new ResultCallback<Integer, ApiError>() {
                            @Override
                            public void onSuccess(Integer integer) {
                                // A state of 102 opens the page for this broadcast and anchor; any
                                // other value opens a page whose path holds the current city.
                                if (integer == 102) {
                                    openLoadPage("https://www.portal.example/live/lucky_view.html?live_id=" + liveInfo.getId() + "&anchor_id=" + liveInfo.getUser());
                                } else {
                                    // The stored city name is turned into pinyin to form that path
                                    // segment.
                                    final String cityName = PinyinUtils.toPinyin(CityPreferences.getCityName(PlayLiveActivity.this));
                                    openLoadPage("https://www.portal.example/" + cityName + "/vote/cyds_shopList.html?isChuang=1");
                                }
                            }

                            @Override
                            public void onFail(ApiError error) {
                                ToastUtil.showToast(PlayLiveActivity.this, error.getErrorMessage());
                            }
                        });
                    } else {
                        ToastUtil.showToast(PlayLiveActivity.this, "请关注主播");
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, then lets Jzvd consume the press if it handles it, and
        // only then closes the activity.
        if (fullscreenState == 1) {
            fullscreenState = 0;
            setFullscreen(fullscreenState);
        } else {
            if (Jzvd.backPress()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.acrivity_play_list);

        // The cache proxy must exist before bindLiveInfo runs for a stored video, which happens
        // only after the detail request returns.
        proxyCacheServer = new HttpProxyCacheServer(this);

        rootLayout = findViewById(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        initView();

        String liveInfoId = getIntent().getStringExtra(EXTRA_LIVE_INFO_ID);


        apiClient = new NativeUiApiClient(this);
        // Only the first element of the returned list is used, and setupTabs must run before
        // bindLiveInfo; on failure the page stays without data.
        apiClient.getLiveDetail("live", "detail", liveInfoId, new ResultCallback<List<IntroduceDetailBean.InfoBean>, ApiError>() {
            @Override
            public void onSuccess(List<IntroduceDetailBean.InfoBean> infoBeans) {
                liveInfo = infoBeans.get(0);
                setupTabs();
                bindLiveInfo();
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (proxyCacheServer != null) {
            proxyCacheServer.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd video when the activity pauses; the streaming player is not touched
        // here.
        Jzvd.releaseAllVideos();
    }
}

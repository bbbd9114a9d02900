/*
 * Drives the anchor's live screen and the viewer players end to end under Robolectric, against a
 * local server whose data the tests read back through the ServerRule. Anchor tests sign in, open
 * the load page and call the page bridge's createLive with a JSON room description. Viewer tests
 * sign in as the second account and follow a live-detail link out of the web view. goLive,
 * watchRoom1 and landscapeAnchor hold those opening sequences, and sendToRoom posts room messages
 * as another phone would. Tests that leave a room running destroy its activity at the end so its
 * polls stop.
 */
package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.live.ui.KumanLiveActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The anchor's live screen (bridge createLive): push stand-in started, timer running, room comments over IM. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Tests reach the server's data through server.server().store(), reading named collections
     * such as liveTimes, imRoomMessages, giftOrders and live.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Resetting before each test rather than after also covers an earlier test that failed before
     * reaching its own cleanup.
     */
    @org.junit.Before
    public void noRoomOpen() {
        LoadActivity.setLiveStarting(false); // a process-wide flag an earlier test's room leaves set
    }

    @Test
    public void createLiveStartsPushingAndARoomCommentComesBack() throws Exception {
        // Sign-in has to come before the load page opens, so the page and the bridge call run as
        // the anchor account.
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "zhangsan");
        LoadActivity.launchLoadPage(home, MediaFlow.base());
        Activity page = Screen.follow(home);
        // liveLimitTime is in hours ("2" leaves the limit far off), livetime "0" starts the clock
        // from zero, and pullUrl points at a stream the local server serves.
        Activity live = MediaFlow.bridge(page, "createLive", "{\"id\":1,\"title\":\"年货节直播带货\",\"pushurl\":\"rtmp://127.0.0.1/live/s1\","
                + "\"pullUrl\":\"" + MediaFlow.base() + "media/live-1.m3u8\",\"wayname\":1,\"flowname\":1,\"streamname\":\"s1\",\"livetime\":\"0\",\"liveLimitTime\":\"2\"}");
        assertTrue(live instanceof KumanLiveActivity);
        // Six seconds lets pushing begin and the timer tick at least once before it is read.
        MediaFlow.pass(6);
        String time = ((TextView) live.findViewById(ViewIds.tv_inLive_time)).getText().toString();
        assertFalse("timer runs once pushing: " + time, time.equals("00:00:00"));
        // A non-empty liveTimes collection means the screen reported its running time to the
        // server while pushing.
        assertFalse(server.server().store().snapshot("liveTimes").isEmpty());

        EditText comment = live.findViewById(ViewIds.et_live_comment);
        comment.setText("大家好");
        // Calling onEditorAction with IME_ACTION_SEND acts like the keyboard's send key, which is
        // how the comment field submits its text.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screen.settle(1500);
        // Exactly one stored message: the comment went out once over IM and was not repeated.
        assertEquals(1, server.server().store().snapshot("imRoomMessages").size());
        // A room comment row shows the sender's nickname, a full-width colon, then the text.
        assertNotNull(MediaFlow.text(live.findViewById(ViewIds.recycler_live_comment), "张三：大家好"));
        // leaving the room stops its five-second polls, which would otherwise run on into the next test
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
    }

    /** Zhangsan goes live from a page (bridge createLive) in room stream1, with the given time limit in hours. */
    private static KumanLiveActivity goLive(String limitHours) throws Exception {
        // Same opening as the first test, but in room stream1 with webUrl in place of pullUrl and
        // the time limit taken from the caller.
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "zhangsan");
        LoadActivity.launchLoadPage(home, MediaFlow.base());
        Activity page = Screen.follow(home);
        // limitHours is pasted into the JSON as a string, so callers pass decimal text such as "2"
        // or "0.001".
        Activity live = MediaFlow.bridge(page, "createLive", "{\"id\":1,\"title\":\"年货节直播带货\",\"pushurl\":\"rtmp://127.0.0.1/live/stream1\","
                + "\"webUrl\":\"" + MediaFlow.base() + "live/detail-1.html\",\"wayname\":1,\"flowname\":1,\"streamname\":\"stream1\",\"livetime\":\"0\",\"liveLimitTime\":\"" + limitHours + "\"}");
        // the system makes the preview's surface once the window shows (Robolectric makes none)
        android.view.SurfaceView preview = live.findViewById(ViewIds.live_preview);
        // Robolectric keeps a fake holder per SurfaceView; the callbacks the screen registered on
        // it are reachable only through this shadow.
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(preview).getFakeSurfaceHolder();
        // Without this, whatever waits on the preview's surface never runs and pushing cannot
        // start.
        for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // Five seconds lets pushing start before any test inspects the screen.
        MediaFlow.pass(5);
        return (KumanLiveActivity) live;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, so the
     * name must be declared there or NoSuchFieldException is thrown.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A member of the room sends a text to it through the server, as another phone would. */
    private static void sendToRoom(String userId, String room, String text) throws Exception {
        // Only the content is URL-encoded; userId and room are appended as they are, so they must
        // already be URL-safe.
        java.net.URL url = new java.net.URL(MediaFlow.base() + "include/ajax.php?service=siteConfig&action=sendImChatRoom&userid=" + userId
                + "&mark=" + room + "&contentType=text&content=" + java.net.URLEncoder.encode(text, "UTF-8"));
        try (java.io.InputStream in = url.openStream()) {
            // Draining the response makes the request finish on the server before the caller
            // settles the screen; the body itself is ignored.
            in.readAllBytes();
        }
    }

    @Test
    public void beautyMenuChoiceReachesTheBeautyEngine() throws Exception {
        KumanLiveActivity live = goLive("2");
        // The beauty button opens the menu panel, and the whitening item is then picked by its
        // label inside that panel.
        Screen.tap(live.findViewById(ViewIds.rb_live_beauty));
        Screen.tap(Screen.find(live.findViewById(ViewIds.beauty_beauty_menuPanel), "美白"));
        MediaFlow.pass(1);
        // Two reflective hops, the activity's beautyInterface and then its engine, reach the
        // QueenEngine the menu choice drives.
        com.aliyun.android.libqueen.QueenEngine engine = (com.aliyun.android.libqueen.QueenEngine) field(field(live, "beautyInterface"), "engine");
        assertTrue(engine.isBeautyTypeEnabled(com.aliyun.android.libqueen.QueenEngine.SKIN_WHITING));
        // Picking the item both turns whitening on and sets its level, checked against 0.6 within
        // 0.001.
        assertEquals(0.6f, engine.getBeautyParam(com.aliyun.android.libqueen.QueenEngine.SKIN_WHITING), 0.001f);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
    }

    @Test
    public void anchorSeesViewersSharesTheRoomAndBackAsksBeforeEndingIt() throws Exception {
        KumanLiveActivity live = goLive("2");
        // Six more seconds lets the online and view counts arrive from the server.
        MediaFlow.pass(6);
        assertTrue(((TextView) live.findViewById(ViewIds.tv_online_num)).getText().toString().contains("5")); // online of stream1
        assertTrue(((TextView) live.findViewById(ViewIds.tv_view_num)).getText().toString().contains("100")); // its clicks

        Screen.tap(live.findViewById(ViewIds.rb_live_share));
        Screen.settle(500);
        // The share button shows its dialog as a ShareDialogFragment in the activity's fragment
        // manager.
        assertTrue(live.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof cn.calsaza.uikit.ui.share.ShareDialogFragment));

        // Back does not leave at once; it shows the exit question, which is the first root window
        // Screen.roots returns.
        live.onBackPressed();
        Screen.settle(500);
        View exit = Screen.roots(live).get(0); // the question above its answers
        // Comparing getTop values checks the layout order: the question sits above the cancel and
        // confirm buttons.
        assertTrue(Screen.find(exit, "确定退出直播吗？").getTop() < Screen.find(exit, "tv_cancel").getTop());
        Screen.tap(Screen.find(exit, "tv_confirm"));
        Screen.settle(500);
        // Confirming finishes the activity, so this test needs no destroy call at the end.
        assertTrue(live.isFinishing());
    }

    @Test
    public void liveTimeLimitStopsThePushAndShowsTheLimitDialog() throws Exception {
        KumanLiveActivity live = goLive("0.001"); // 3.6 s
        // Five seconds is past the 3.6 s limit, leaving room for the limit check to fire.
        Screen.settle(5000);
        // The pusher is read from the activity's private livePusher field to check that pushing
        // really stopped.
        com.alivc.live.pusher.AlivcLivePusher pusher = (com.alivc.live.pusher.AlivcLivePusher) field(live, "livePusher");
        assertFalse(pusher.isPushing());
        // The limit dialog is the first root window, found by its hint view's id name.
        assertNotNull(Screen.find(Screen.roots(live).get(0), "tv_live_time_limit_hint"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
    }

    @Test
    public void aGiftSentToTheRoomShowsAsAGiftComment() throws Exception {
        KumanLiveActivity live = goLive("2");
        sendToRoom("1002", "chatRoom1", "__L__:1"); // a viewer of live 1 (its room as VerticalPlayLiveActivity joins it) sends gift record 1: 3 flowers
        Screen.settle(1500);
        // The row is found by the sender's nickname and colon; the gift name is checked inside the
        // same row's text.
        TextView comment = MediaFlow.text(live.findViewById(ViewIds.recycler_live_comment), "李四：");
        assertNotNull(comment);
        assertTrue(comment.getText().toString(), comment.getText().toString().contains("鲜花"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
    }

    /** Lisi taps a room's link (live/detail-1.html: room 1, on air) on a web page. */
    private static Activity watchRoom1() throws Exception {
        // The viewer account (user 1002) signs in, so the room's comments and likes are made as
        // that user.
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "lisi");
        LoadActivity.launchLoadPage(home, MediaFlow.base());
        Activity page = Screen.follow(home);
        cn.calsaza.uiplatform.webview.BridgeWebView web = page.findViewById(cn.calsaza.R.id.bwv_content);
        // Reporting 100% progress marks the page as loaded before the link is followed.
        org.robolectric.Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make the link load follow a tap, as it
        // would on a device.
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // Handing the detail URL to the web view client is what starts the player for room 1.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MediaFlow.base() + "live/detail-1.html");
        Screen.settle(1500);
        Activity player = Screen.follow(page);
        // Two seconds lets the player load the room before its views are read.
        Screen.settle(2000);
        assertTrue(player instanceof cn.calsaza.uikit.ui.live.ui.play.activity.VerticalPlayLiveActivity);
        return player;
    }

    @Test
    public void aLiveDetailLinkOpensTheVerticalPlayerInItsRoom() throws Exception {
        Activity player = watchRoom1();
        // The player's nickname shows the anchor of room 1, not the viewer who opened it.
        assertEquals("张三", ((TextView) player.findViewById(ViewIds.tv_nick_name)).getText().toString());
        EditText comment = player.findViewById(ViewIds.et_live_comment);
        comment.setText("主播好");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screen.settle(1500);
        // The first stored room message carries the room it was sent to; chatRoom1 is the room the
        // player joined for live 1.
        com.google.gson.JsonObject sent = server.server().store().snapshot("imRoomMessages").get(0);
        assertEquals("chatRoom1", sent.get("room").getAsString());
        assertNotNull(MediaFlow.text(player.findViewById(ViewIds.recycler_live_comment), "李四：主播好"));
        player.finish();
    }

    @Test
    public void verticalPlayerClosedDuringAViewCountRefreshRefreshesNoMore() throws Exception {
        Activity player = watchRoom1();
        List<com.google.gson.JsonObject> lives = server.server().store().collection("live");
        // While this block holds the live collection's lock, ten seconds pass so the refresh
        // fires, and the player is destroyed before the server can answer it.
        synchronized (lives) { // the server answers the ten-second refresh only after the screen has closed
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player);
        }
        // After the lock is released the held answer arrives; it must land on a destroyed screen
        // without error.
        Screen.settle(1500);
        // Changing the click count to 888 makes any later refresh visible in the view count.
        server.server().store().find("live", "id", "1").addProperty("click", 888);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        Screen.settle(1500);
        // The count never shows 888, so no refresh ran after the screen closed.
        assertFalse(((TextView) player.findViewById(ViewIds.tv_click)).getText().toString().contains("888"));
    }

    @Test
    public void verticalPlayerShowsTheRoomsProductsAndSendsLikes() throws Exception {
        Activity player = watchRoom1();
        // The cart button lists the room's products in a window whose first root holds the product
        // name.
        Screen.tap(player.findViewById(ViewIds.btn_car));
        Screen.settle(1500);
        assertNotNull(Screen.find(Screen.roots(player).get(0), "手工麻糕礼盒"));

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10)); // a phone's clock is far past the screen's first-tap mark
        View root = player.findViewById(ViewIds.root_view); // a double tap likes
        long t = android.os.SystemClock.uptimeMillis();
        // Two ACTION_DOWN events at the same point 100 ms apart count as a double tap on the root
        // view.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 200, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertTrue(((android.view.ViewGroup) player.findViewById(ViewIds.heart_layout)).getChildCount() > 0); // a heart floats up
        Screen.settle(1000);
        // The server marks the like as user:live, here user 1002 on live 1.
        assertTrue(server.server().store().marked("zan:live", "1002:1")); // the like reached the server
        player.finish();
    }

    @Test
    public void giftPanelListsTheServersGiftsAndSendingOneOrdersIt() throws Exception {
        Activity player = watchRoom1();
        Screen.tap(player.findViewById(ViewIds.btn_send_gift));
        Screen.settle(1500);
        // The gift panel is a dialog, so its views are searched from the latest dialog's decor
        // view.
        View panel = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screen.find(panel, "爱心"));
        assertNotNull(Screen.find(panel, "火箭"));
        View tile = Screen.find(panel, "鲜花"); // a tile is chosen by a tap on the gift grid
        while (!(tile.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) tile = (View) tile.getParent();
        View grid = (View) tile.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        // The tile's centre, in grid coordinates, is where the tap lands so the grid picks that
        // item.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        // Dispatching to the grid rather than the tile lets the grid's own touch handling choose
        // the gift.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Only after a gift is chosen does the send button place the order.
        Screen.tap(Screen.find(panel, "赠送"));
        Screen.settle(1500);
        List<com.google.gson.JsonObject> orders = server.server().store().snapshot("giftOrders");
        assertEquals(1, orders.size());
        // gift_id "1" is the flower tile that was tapped, and live_id "1" is the room being
        // watched.
        assertEquals("1", orders.get(0).get("gift_id").getAsString());
        assertEquals("1", orders.get(0).get("live_id").getAsString());
        // the gift is paid from the balance without a pay password (check=0): lisi's 12.00 less the flower's 1
        assertEquals("1", orders.get(0).get("paid").getAsString());
        assertEquals("11.00", server.server().store().find("members", "userid", "1002").get("money").getAsString());
        // the sender's screen shows the gift's bullet row, and the room hears of it over IM
        View bullet = player.findViewById(ViewIds.gift_bullet_group);
        assertEquals("lisi", ((TextView) Screen.find(bullet, "tv_send_user_name")).getText().toString());
        assertTrue(((TextView) Screen.find(bullet, "tv_gift_title")).getText().toString().contains("鲜花"));
        // The IM text is the sender's username followed by the gift name; the comment row then
        // prefixes it with the nickname and colon.
        assertEquals("lisi送出鲜花", server.server().store().snapshot("imRoomMessages").get(0).get("content").getAsString());
        assertNotNull(MediaFlow.text(player.findViewById(ViewIds.recycler_live_comment), "李四：lisi送出鲜花"));
        player.finish();
    }

    @Test
    public void aRewardSentToTheRoomShowsAsARewardComment() throws Exception {
        Activity player = watchRoom1();
        // The stored liveChat record with h_id "2" is the one the "__L__:2" message below refers
        // to.
        com.google.gson.JsonObject reward = new com.google.gson.JsonObject(); // zhangsan rewards the room 5.00
        reward.addProperty("h_id", "2");
        // gift false makes the record a reward, so the row shows the reward money instead of a
        // gift name.
        reward.addProperty("gift", false);
        reward.addProperty("rewardMoney", "5.00");
        server.server().store().add("liveChat", reward);
        sendToRoom("1001", "chatRoom1", "__L__:2");
        Screen.settle(1500);
        // The amount 5.00 comes from rewardMoney, and the nickname from sender 1001.
        assertNotNull(MediaFlow.text(player.findViewById(ViewIds.recycler_live_comment), "张三：打赏了5.00元"));
        player.finish();
    }

    @Test
    public void aLiveDetailPageOpensThePlayerWithTheRoomFromTheServer() throws Exception {
        // Unlike watchRoom1 there is no sign-in here; the page opens the player for room 2 on its
        // own.
        Activity page = MediaFlow.page();
        cn.calsaza.uiplatform.webview.BridgeWebView web = page.findViewById(cn.calsaza.R.id.bwv_content);
        org.robolectric.Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
        long t = android.os.SystemClock.uptimeMillis(); // the user taps the room's link on the page
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // h_detail-2.html names room 2, which the player receives as its EXTRA_LIVE_INFO_ID.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MediaFlow.base() + "live/h_detail-2.html");
        Screen.settle(1500);
        Activity player = Screen.follow(page);
        Screen.settle(1500);
        assertTrue(player instanceof cn.calsaza.uikit.ui.live.ui.play.activity.PlayLiveActivity); // room 2 is a landscape (way 0) room
        assertEquals("2", player.getIntent().getStringExtra("EXTRA_LIVE_INFO_ID"));
        Screen.tap(Screen.find(player.getWindow().getDecorView(), "互动")); // the room's chat tab under the video
        Screen.settle(500);
        androidx.viewpager2.widget.ViewPager2 tabs = player.findViewById(ViewIds.view_pager);
        assertTrue(tabs.getCurrentItem() > 0); // the pager went to that tab's page
        assertEquals(((com.google.android.material.tabs.TabLayout) player.findViewById(ViewIds.tab_layout)).getSelectedTabPosition(), tabs.getCurrentItem());
        // A pager of zero height would mean the chat tab is selected but never shown.
        assertTrue(tabs.getHeight() > 0);
        Screen.step(player, "ivFull"); // full screen: the player asks for landscape
        assertEquals(player, Screen.turn(player)); // the screen turns and the same player goes on, its video resized in place
        assertEquals(android.content.res.Configuration.ORIENTATION_LANDSCAPE, player.getResources().getConfiguration().orientation);
        // In landscape the video view fills the height of the screen.
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, player.findViewById(ViewIds.viewHorizontal).getLayoutParams().height);
    }

    /** zhangsan goes live with the landscape anchor (wayname 0): the screen asks for landscape and the same screen goes on, turned. */
    private static Activity landscapeAnchor() throws Exception {
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "zhangsan");
        LoadActivity.launchLoadPage(home, MediaFlow.base());
        // Unlike goLive, no preview surface is created here; the test only needs the screen
        // turned.
        Activity live = MediaFlow.bridge(Screen.follow(home), "createLive", "{\"id\":1,\"title\":\"年货节\",\"pushurl\":\"rtmp://127.0.0.1/live/stream1\","
                + "\"wayname\":0,\"flowname\":1,\"streamname\":\"stream1\",\"livetime\":\"0\",\"liveLimitTime\":\"2\"}");
        // Screen.turn gives the activity after the rotation; equality shows it was not recreated.
        assertEquals(live, Screen.turn(live));
        return live;
    }

    @Test
    public void landscapeAnchorStaysUpAndItsInputShareAndOffButtonsWork() throws Exception {
        Activity live = landscapeAnchor();
        assertEquals(android.content.res.Configuration.ORIENTATION_LANDSCAPE, live.getResources().getConfiguration().orientation);
        // Four seconds lets pushing start before the buttons are tried.
        MediaFlow.pass(4);
        // Each step is expected to return an empty string; anything else fails the assertion with
        // that text.
        assertEquals("", Screen.step(live, "tv_cover_input"));
        assertEquals(View.VISIBLE, live.findViewById(ViewIds.layout_comment_input).getVisibility());
        assertEquals("", Screen.step(live, "iv_close_input"));
        assertEquals(View.GONE, live.findViewById(ViewIds.layout_comment_input).getVisibility());
        assertEquals("", Screen.step(live, "iv_live_share"));
        Screen.settle(500);
        assertTrue(((KumanLiveActivity) live).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof cn.calsaza.uikit.ui.share.ShareDialogFragment));
        // Back first closes the share dialog, so the off button below is reachable.
        assertEquals("", Screen.step(live, "back"));
        Screen.settle(500);
        assertEquals("", Screen.step(live, "iv_live_off"));
        Screen.settle(500);
        // Confirming the exit question finishes the screen.
        assertEquals("", Screen.step(live, "tv_confirm"));
        Screen.settle(500);
        assertTrue(live.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen
    public void landscapeAnchorStillReachesPauseAfterComments() throws Exception {
        Activity live = landscapeAnchor();
        MediaFlow.pass(4); // pushing: 暂停 checked
        // The steps tap a view, put text in a field (name=text) or send it from the keyboard
        // (ime:name), ending with the input closed.
        for (String step : new String[] {"tv_cover_input", "et_live_comment=大家好", "ime:et_live_comment", "et_live_comment=欢迎李四", "ime:et_live_comment", "iv_close_input"}) {
            // The step name is the assertion message, so a failure says which step broke.
            assertEquals(step, "", Screen.step(live, step));
            Screen.settle(1500);
        }
        assertNotNull(MediaFlow.text(live.findViewById(ViewIds.recycler_live_comment), "欢迎李四"));
        assertEquals("", Screen.step(live, "rb_live_pause")); // the comments take no room from the column holding 暂停
        // The pause box was checked while pushing; one tap unchecks it, proving it was still
        // reachable after the comments.
        assertFalse(((android.widget.CheckBox) live.findViewById(ViewIds.rb_live_pause)).isChecked());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
    }
}

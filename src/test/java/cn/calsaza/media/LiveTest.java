package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.live.ui.KumanLiveActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anchor's live screen (bridge createLive): push stand-in started, timer running, room comments over IM. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void createLiveStartsPushingAndARoomCommentComesBack() throws Exception {
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "zhangsan");
        LoadActivity.launchLoadPage(home, MediaFlow.base());
        Activity page = Screen.follow(home);
        Activity live = MediaFlow.bridge(page, "createLive", "{\"id\":1,\"title\":\"年货节直播带货\",\"pushurl\":\"rtmp://127.0.0.1/live/s1\","
                + "\"pullUrl\":\"" + MediaFlow.base() + "media/live-1.m3u8\",\"wayname\":1,\"flowname\":1,\"streamname\":\"s1\",\"livetime\":\"0\",\"liveLimitTime\":\"2\"}");
        assertTrue(live instanceof KumanLiveActivity);
        MediaFlow.pass(6);
        String time = ((TextView) live.findViewById(ViewIds.tv_inLive_time)).getText().toString();
        assertFalse("timer runs once pushing: " + time, time.equals("00:00:00"));
        assertFalse(server.server().store().snapshot("liveTimes").isEmpty());

        EditText comment = live.findViewById(ViewIds.et_live_comment);
        comment.setText("大家好");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screen.settle(1500);
        assertEquals(1, server.server().store().snapshot("imRoomMessages").size());
        assertNotNull(MediaFlow.text(live.findViewById(ViewIds.recycler_live_comment), "张三：大家好"));
        // leaving the room stops its five-second polls, which would otherwise run on into the next test
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
    }

    @Test
    @Config(instrumentedPackages = "cn.calsaza.uikit.ui.live.ui.play") // the player's System.loadLibrary("RtsSDK") loads nothing here
    public void aLiveDetailPageOpensThePlayerWithTheRoomFromTheServer() throws Exception {
        Activity page = MediaFlow.page();
        cn.calsaza.uiplatform.webview.BridgeWebView web = page.findViewById(cn.calsaza.R.id.bwv_content);
        org.robolectric.Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
        long t = android.os.SystemClock.uptimeMillis(); // the user taps the room's link on the page
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MediaFlow.base() + "live/h_detail-2.html");
        Screen.settle(1500);
        Activity player = Screen.follow(page);
        Screen.settle(1500);
        assertTrue(player instanceof cn.calsaza.uikit.ui.live.ui.play.activity.PlayLiveActivity); // room 2 is a landscape (way 0) room
        assertEquals("2", player.getIntent().getStringExtra("EXTRA_LIVE_INFO_ID"));
        assertNotNull(Screen.find(player.getWindow().getDecorView(), "互动"));
    }
}

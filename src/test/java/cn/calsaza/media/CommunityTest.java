package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.friendcircle.ShortVideoActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Circle and tieba module homes, the short-video feed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void circleHomeListsTheServersTopicsAndDynamics() throws Exception {
        Activity circle = MediaFlow.module("circle");
        assertNotNull(MediaFlow.text(circle.getWindow().getDecorView(), "##萌宠日常##"));
        assertNotNull(MediaFlow.text(circle.getWindow().getDecorView(), "周末去拙政园拍雪景"));
    }

    @Test
    public void tiebaHomeListsTheServersPosts() throws Exception {
        Activity tieba = MediaFlow.module("tieba");
        assertNotNull(MediaFlow.text(tieba.getWindow().getDecorView(), "本周末哪里有好玩的？"));
    }

    @Test
    public void circlePlayVideoOpensTheFeedAtThatVideo() throws Exception {
        Activity feed = MediaFlow.bridge(MediaFlow.page(), "circlePlayVideo", "{\"id\":\"4\"}");
        assertTrue(feed instanceof ShortVideoActivity);
        Screen.settle(1500);
        assertNotNull(MediaFlow.text(feed.getWindow().getDecorView(), "平江路夜景短视频"));
    }

    @Test
    public void aLikeOnTheCircleIsStoredAndCounted() throws Exception {
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "lisi");
        cn.calsaza.uikit.ui.ModuleActivity.start(home, false, "circle", MediaFlow.base() + "circle/");
        Activity circle = Screen.follow(home);
        android.view.View item = (android.view.View) MediaFlow.text(circle.getWindow().getDecorView(), "周末去拙政园拍雪景").getParent();
        item.findViewById(cn.calsaza.resource.ViewIds.cb_up).performClick();
        Screen.settle(1500);
        assertTrue(server.server().store().marked("zan", "1002:1"));
        assertEquals("4", ((android.widget.TextView) item.findViewById(cn.calsaza.resource.ViewIds.tv_realtime_up_count)).getText().toString());
    }
}

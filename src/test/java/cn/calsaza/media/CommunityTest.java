package cn.calsaza.media;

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
    public void invokeVideoOpensTheRecorderWithItsFilters() throws Exception {
        Activity recorder = MediaFlow.bridge(MediaFlow.page(), "invokeVideo", "{}");
        assertTrue(recorder instanceof cn.calsaza.uikit.ui.dynamic.ShortVideoRecordActivity);
        assertNotNull(MediaFlow.text(recorder.getWindow().getDecorView(), "原图"));
    }
}

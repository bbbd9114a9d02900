package cn.calsaza.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.dynamic.PublishAlbumActivity;
import cn.calsaza.uikit.ui.dynamic.ShortVideoRecordActivity;
import org.robolectric.shadows.ShadowActivity;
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

    // --- Recorder (J14) and dating moment (J15): each page type to its result ---

    /** Photo mode: the capture button's shot, then confirm; the recorder answers message 201 with retry/confirm. */
    private static Activity shootPhoto(Activity recorder) throws Exception {
        Screen.find(recorder.getWindow().getDecorView(), "button_capture_record").performClick();
        MediaFlow.pass(2); // the capture animation, then the picture
        assertTrue(recorder.findViewById(ViewIds.tv_capture_confirm).isShown());
        recorder.findViewById(ViewIds.tv_capture_confirm).performClick();
        Screen.settle(500);
        return recorder;
    }

    @Test
    public void invokePostDateDynamicPhotoIsPublishedAsADatingMoment() throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        Activity recorder = MediaFlow.bridge(page, "invokePostDateDynamic", "{}");
        assertTrue(recorder instanceof ShortVideoRecordActivity);
        Activity publish = Screen.follow(shootPhoto(recorder));
        assertTrue(publish instanceof PublishAlbumActivity);
        Screen.settle(2000); // the photo is uploaded at once
        ((EditText) publish.findViewById(ViewIds.et_title)).setText("雪后的平江路");
        publish.findViewById(ViewIds.tv_publish).performClick();
        Screen.settle(1500);
        String moments = server.server().store().snapshot("datingCircle").toString();
        assertTrue(moments, moments.contains("雪后的平江路") && moments.contains("/uploads/"));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void invokeCircleDynamicPhotoIsUploadedAndHandedToThePage() throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        Activity recorder = MediaFlow.bridge(page, "invokeCircleDynamic", "{}");
        shootPhoto(recorder);
        assertTrue(recorder.isFinishing());
        ShadowActivity s = shadowOf(recorder);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, s.getResultCode(), s.getResultIntent());
        Screen.settle(2500);
        String answer = shadowOf(MediaFlow.webView(page)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("SUCCESS") && answer.contains(".jpg"));
        assertTrue(server.server().store().snapshot("uploads").toString().contains(".jpg"));
    }

    @Test
    public void invokeVideoRecordsAClipAndUploadsItAsTheAuthVideo() throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        Activity recorder = MediaFlow.bridge(page, "invokeVideo", "{}");
        recorder.findViewById(ViewIds.tv_capture_15).performClick();
        View record = recorder.findViewById(ViewIds.button_capture_record);
        record.performClick();
        MediaFlow.pass(3);
        record.performClick();
        recorder.findViewById(ViewIds.iv_ok).performClick();
        Screen.settle(2000);
        assertTrue(recorder.isFinishing());
        String uploads = server.server().store().snapshot("uploads").toString();
        assertTrue(uploads, uploads.contains("datingAuthVideo_1001.mp4"));
    }
}

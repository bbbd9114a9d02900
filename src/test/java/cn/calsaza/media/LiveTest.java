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
    }
}

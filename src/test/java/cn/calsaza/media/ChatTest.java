package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.chat.KumanChatActivity;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Private chat (bridge invokePrivateChat): a typed message goes to the server and shows in the other user's chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule public ServerRule server = new ServerRule();

    private static Activity openChat(String sendId, String targetId) throws Exception {
        Activity chat = MediaFlow.bridge(MediaFlow.page(), "invokePrivateChat", "{\"sendId\":\"" + sendId + "\",\"targetId\":\"" + targetId + "\"}");
        assertTrue(chat instanceof KumanChatActivity);
        Screen.settle(2000);
        return chat;
    }

    @Test
    public void typedMessageIsStoredAndShownInTheOtherUsersChat() throws Exception {
        Activity chat = openChat("1001", "1002");
        EditText input = chat.findViewById(ViewIds.et_type);
        input.setText("你好，李四");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screen.settle(2000);
        List<JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        assertEquals("1002", stored.get(0).get("tid").getAsString());
        assertTrue(stored.get(0).toString().contains("你好，李四"));

        Activity other = openChat("1002", "1001");
        assertNotNull(Screen.find(other.getWindow().getDecorView(), "你好，李四"));
    }
}

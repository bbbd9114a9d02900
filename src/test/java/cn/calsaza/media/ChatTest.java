/*
 * Drives the chat screen end to end under Robolectric against the local server held by the
 * ServerRule. Each test opens a private chat through the page bridge as one user and sends
 * something: text, photo, video, voice clip, location, friend card or link card. It then reads the
 * server's stored "imMessages" and reopens the chat as the other user to check the message shows
 * and its bubble opens the right screen. The helpers openChat, capture, last and field are shared
 * by the tests, and each test expects exactly one stored message, so it needs a store with no
 * earlier messages.
 */
package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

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
import server.ReplacementServer;

/** Private chat (bridge invokePrivateChat): a typed message goes to the server and shows in the other user's chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit only applies rule fields that are public; tests reach the running server through
     * server.server().
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * The JSON is built by concatenation, so ids must not contain quotes or backslashes; the
     * settle gives the new chat 2000 ms before callers read its views.
     */
    private static Activity openChat(String sendId, String targetId) throws Exception {
        Activity chat = MediaFlow.bridge(MediaFlow.page(), "invokePrivateChat", "{\"sendId\":\"" + sendId + "\",\"targetId\":\"" + targetId + "\"}");
        assertTrue(chat instanceof KumanChatActivity);
        Screen.settle(2000);
        return chat;
    }

    @Test
    public void typedMessageIsStoredAndShownInTheOtherUsersChat() throws Exception {
        Activity chat = openChat("1001", "1002");
        // Screen.step takes an "id=text" or "ime:id" command, and the test expects an empty string
        // back when each step succeeds.
        assertEquals("", Screen.step(chat, "et_type=你好，李四"));
        assertEquals("", Screen.step(chat, "ime:et_type")); // the keyboard's send key, not a newline
        Screen.settle(2000);
        // "tid" in a stored message is the target user's id, so the message sent by 1001 must
        // carry 1002.
        List<JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        assertEquals("1002", stored.get(0).get("tid").getAsString());
        assertTrue(stored.get(0).toString().contains("你好，李四"));

        // Swapping the ids opens the same conversation from the recipient's side, where the
        // message must have come back from the server.
        Activity other = openChat("1002", "1001");
        assertNotNull(Screen.find(other.getWindow().getDecorView(), "你好，李四"));
    }
    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so a field
     * declared higher up throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The view {@code id} of the chat's last row, shown. */
    private static android.view.View last(Activity chat, int id) {
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(ViewIds.recycler_chat);
        // The last laid-out child is taken as the newest row, so the list needs at least one row
        // and must show its end; if that row has no view with the id, v is null and the next line
        // throws.
        android.view.View v = list.getChildAt(list.getChildCount() - 1).findViewById(id);
        assertTrue(v.isShown());
        return v;
    }

    /** Chat "capture": the capture sheet, then the camera app writes the file and returns, as the system does. */
    private static void capture(Activity chat, int choice, byte[] file) throws Exception {
        Screen.tap(chat.findViewById(ViewIds.check_add)); // the "+" panel
        Screen.tap(chat.findViewById(ViewIds.tv_capture));
        // Peeks rather than takes the chat's pending request, and keeps it so the sheet's result
        // can later be delivered against that same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(chat).peekNextStartedActivityForResult();
        Activity sheet = Screen.follow(chat);
        Screen.tap(sheet.findViewById(choice));
        // The camera request is read back only to hand the same intent to receiveResult below.
        android.content.Intent camera = shadowOf(sheet).getNextStartedActivity();
        // Writes the bytes to the path the sheet stored for the camera, as the camera app would
        // before returning.
        java.nio.file.Files.write(new java.io.File((String) field(sheet, "capturedPath")).toPath(), file);
        // The result data is null because the output already sits at the sheet's own path.
        shadowOf(sheet).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(sheet.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so the sheet's
        // code and intent are forwarded to the chat by hand.
        shadowOf(chat).receiveResult(asked.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        Screen.settle(3000);
    }

    private static byte[] png() {
        // A 40×30 bitmap compressed to PNG gives real image bytes that decode; the quality of 100
        // is ignored for lossless PNG.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void capturedPhotoIsUploadedSentAndOpensLargeInTheOtherUsersChat() throws Exception {
        capture(openChat("1001", "1002"), ViewIds.tv_capture_image, png());
        List<JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        assertEquals("image", stored.get(0).get("msgType").getAsString());

        Activity other = openChat("1002", "1001");
        Screen.tap(last(other, ViewIds.iv_img));
        Activity large = Screen.follow(other);
        assertTrue(large instanceof cn.calsaza.uikit.ui.chat.ViewLargeImageActivity);
    }

    @Test
    public void recordedVideoIsUploadedSentAndPlaysInTheOtherUsersChat() throws Exception {
        // 2048 zero bytes stand for the recording; the test checks only the message type and that
        // the player screen opens, not that the file plays.
        capture(openChat("1001", "1002"), ViewIds.tv_capture_video, new byte[2048]);
        List<JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        assertEquals("video", stored.get(0).get("msgType").getAsString());

        Activity other = openChat("1002", "1001");
        Screen.tap(last(other, ViewIds.layout_video));
        Activity player = Screen.follow(other);
        assertTrue(player instanceof cn.calsaza.uikit.ui.chat.ViewChatVideoActivity);
    }
    @Test
    public void heldVoiceRecordingIsSentAndShownInTheOtherUsersChat() throws Exception {
        Activity chat = openChat("1001", "1002");
        // Robolectric's microphone answers at once, without end: the recorder keeps to the sample rate itself
        Screen.tap(chat.findViewById(ViewIds.check_voice_keyboard)); // asks for the microphone, then shows the recorder
        Screen.settle(500);
        android.view.View hold = chat.findViewById(ViewIds.iv_long_press_record);
        // The long click starts recording, and the 3500 ms settle keeps the hold long enough for
        // the audioTime check of at least 3 seconds below.
        hold.performLongClick();
        Screen.settle(3500);
        long t = android.os.SystemClock.uptimeMillis();
        // An ACTION_UP at (5,5) with equal down and event times releases the hold, which ends the
        // recording and sends it.
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Screen.settle(3000);
        List<JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        assertEquals("audio", stored.get(0).get("msgType").getAsString());
        String seconds = stored.get(0).getAsJsonObject("content").get("audioTime").getAsString();
        assertTrue(seconds, Integer.parseInt(seconds) >= 3);

        Activity other = openChat("1002", "1001");
        String shown = ((android.widget.TextView) last(other, ViewIds.tv_voice_duration)).getText().toString();
        // startsWith lets a unit follow the number, e.g. a stored "3" matches a label that begins
        // with 3.
        assertTrue(shown, shown.startsWith(seconds));
    }

    @Test
    public void sentLocationShowsInTheOtherUsersChatAndOpensTheMapAtItsPoint() throws Exception {
        Activity chat = openChat("1001", "1002");
        Screen.tap(chat.findViewById(ViewIds.check_add)); // the "+" panel
        Screen.tap(chat.findViewById(ViewIds.tv_location));
        Activity picker = Screen.follow(chat);
        assertTrue(picker instanceof cn.calsaza.uikit.ui.chat.AMapSendLocationActivity); // the site's map is AMap
        Screen.settle(1500);
        // The test sends without picking, relying on the picker's default choice being the nearest
        // place.
        Screen.tap(picker.findViewById(ViewIds.tv_send)); // the nearest place is chosen
        Screen.settle(2000);
        List<JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        JsonObject place = stored.get(0).getAsJsonObject("content");

        Activity other = openChat("1002", "1001");
        android.view.View bubble = last(other, ViewIds.layout_location);
        assertNotNull(Screen.find(bubble, place.get("name").getAsString()));
        Screen.tap(bubble);
        android.content.Intent map = shadowOf(other).getNextStartedActivity();
        // The extra key must match the one the chat uses when it starts the map screen.
        cn.calsaza.uikit.ui.map.model.AddressInfo at = map.getParcelableExtra("cn.calsaza.nativeui.map.GaoDeMapActivity.locationData");
        // lat and lng are stored as strings, so they are parsed and compared within 1e-6.
        assertEquals(Double.parseDouble(place.get("lat").getAsString()), at.getLat(), 1e-6);
        assertEquals(Double.parseDouble(place.get("lng").getAsString()), at.getLng(), 1e-6);
    }

    @Test
    public void friendCardIsSentAndShowsTheFriendsIdInTheOtherUsersChat() throws Exception {
        // Marks 1001 and 1003 as friends on the server so 1003 appears in 1001's friend list.
        server.server().store().mark("friend", "1001:1003", true); // wangwu is zhangsan's friend
        Activity chat = openChat("1001", "1002");
        Screen.tap(chat.findViewById(ViewIds.check_add)); // the "+" panel
        Screen.tap(chat.findViewById(ViewIds.tv_recommend_friend));
        Activity friends = Screen.follow(chat);
        Screen.settle(1500);
        android.view.View row = MediaFlow.text(friends.findViewById(ViewIds.recycler_friend), "王五");
        while (!row.isClickable()) row = (android.view.View) row.getParent();
        Screen.tap(row);
        Screen.settle(500);
        // The send button is looked up in the first window root from Screen.roots, which the test
        // takes to be the confirmation shown after choosing the friend.
        Screen.tap(Screen.find(Screen.roots((androidx.fragment.app.FragmentActivity) friends).get(0), "tv_send"));
        Screen.settle(2000);
        assertEquals(1, server.server().store().snapshot("imMessages").size());

        Activity other = openChat("1002", "1001");
        android.view.View card = last(other, ViewIds.layout_friend_card);
        assertNotNull(Screen.find(card, "王五商行"));
        assertNotNull(Screen.find(card, "ID：1003")); // the friend's id, not an avatar address
    }
    @Test
    public void aLinkCardSentToTheUserOpensItsPageFromTheChat() throws Exception {
        // a shop page sends zhangsan's enquiry about a product to lisi as a link card
        String link = MediaFlow.base() + "shop/detail-1.html";
        // The request goes to the server's endpoint directly, with content[title], content[price]
        // and content[link] written with %5B and %5D for the brackets.
        java.net.URL url = new java.net.URL(MediaFlow.base() + "include/ajax.php?service=siteConfig&action=sendImChat&fid=1001&tid=1002&contentType=link"
                + "&content%5Btitle%5D=" + java.net.URLEncoder.encode("手工麻糕礼盒", "UTF-8") + "&content%5Bprice%5D=68.00&content%5Blink%5D=" + java.net.URLEncoder.encode(link, "UTF-8"));
        try (java.io.InputStream in = url.openStream()) {
            // Reading the whole response makes the request finish before the recipient opens the
            // chat.
            in.readAllBytes();
        }
        Activity other = openChat("1002", "1001");
        android.view.View card = last(other, ViewIds.layout_link);
        assertNotNull(Screen.find(card, "手工麻糕礼盒"));
        Screen.tap(card);
        android.content.Intent page = shadowOf(other).getNextStartedActivity();
        assertEquals(cn.calsaza.uikit.ui.LoadActivity.class.getName(), page.getComponent().getClassName());
        // The card must open LoadActivity with the exact link that was sent.
        assertEquals(link, ((cn.calsaza.uikit.model.LoadUrl) page.getParcelableExtra("LoadActivity.loadUrl")).getUrl());
    }

    @Test
    public void aMessageThatFailedToSendIsSentAgainFromItsRetryMark() throws Exception {
        Activity chat = openChat("1001", "1002");
        // Stopping the server makes the send below fail, leaving the message marked as failed in
        // the chat.
        server.server().stop(); // the network is gone
        EditText input = chat.findViewById(ViewIds.et_type);
        input.setText("在吗？");
        // Triggers the send action directly instead of the "ime:" step used in the first test.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screen.settle(2000);
        // Starting on the same port lets the app reach the new server at the address it already
        // uses.
        ReplacementServer back = ReplacementServer.start(ServerRule.port()); // and back
        try {
            Screen.tap(last(chat, ViewIds.view_msg_status));
            Screen.settle(300);
            Screen.tap(Screen.find(Screen.roots(chat).get(0), "tv_confirm"));
            Screen.settle(2000);
            // The new server has its own store, so the one message it holds must come from the
            // retry, not the failed first send.
            List<JsonObject> stored = back.store().snapshot("imMessages");
            assertEquals(1, stored.size());
            assertTrue(stored.get(0).toString().contains("在吗？"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            back.stop();
        }
    }
    /** The system's media store as the album picker answers from it: one photo, file 1. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        /**
         * Set by the test before the provider is registered; query returns it as the file path of
         * item 1.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            // The row has one value, so the caller must ask for exactly one column; any id other
            // than "1" gets an empty cursor.
            if (uri.getLastPathSegment().equals("1")) c.addRow(new Object[] {photo});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI reports PNG, matching the only photo this provider serves.
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update change no
            // rows.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsUploadedAndSent() throws Exception {
        Activity chat = openChat("1001", "1002");
        java.io.File file = new java.io.File(chat.getCacheDir(), "album-1.png");
        java.nio.file.Files.write(file.toPath(), png());
        MediaStoreProvider.photo = file.getPath();
        // Registering under the media store's authority routes the app's media queries to this
        // provider instead of the system one.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        Screen.tap(chat.findViewById(ViewIds.check_add)); // the "+" panel
        Screen.tap(chat.findViewById(ViewIds.tv_pic));
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_PICK, album.intent.getAction());
        // Answers the album request with item 1, which the provider resolves to the PNG written
        // above.
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        Screen.settle(3000);
        List<JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        assertEquals("image", stored.get(0).get("msgType").getAsString());
        // Called for its assertion that the newest row's image view is shown.
        last(chat, ViewIds.iv_img); // the photo shows in the sender's chat
    }
}

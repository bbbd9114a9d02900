/*
 * Robolectric tests of the post screen, its voice and video recorders, the album pickers and the
 * forum's lists, run against the local test server. Each test reaches its screen through
 * MediaFlow, drives it with Screen steps and taps, and checks what the server stored, the page's
 * last JavaScript, or a screen's result intent. Robolectric does not deliver an activity's result
 * to the screen that asked for it, so pick and back hand the result over with receiveResult.
 * Pictures seeds the media store the album reads, and PageWebView answers the localStorage reads
 * the page bridge makes.
 */
package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.post.PostActivity;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Forum post (bridge postTieba): category, address and city picked on their screens, the post stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * A new server for each test; its store snapshots are how the tests see what the app uploaded.
     */
    @Rule public ServerRule server = new ServerRule();

    /** Taps a row of a sub-screen the post screen opened, and hands its result back as the system does. */
    private static void pick(Activity post, String opener, String row) throws Exception {
        // The opener is looked up by its id name, then tapped as the post screen's own view with
        // that id.
        Screen.tap(post.findViewById(Screen.find(post.getWindow().getDecorView(), opener).getId()));
        // Peeked rather than taken, so Screen.follow below still finds the started screen; the
        // kept request is what the result is paired with.
        ShadowActivity.IntentForResult asked = shadowOf(post).peekNextStartedActivityForResult();
        Activity sub = Screen.follow(post);
        Screen.settle(1500);
        // A row path such as "求助>生活求助" taps the category and then its sub-category, each matched
        // by the start of its text.
        for (String r : row.split(">")) {
            View v = MediaFlow.text(sub.getWindow().getDecorView(), r);
            assertNotNull(r + " on " + sub.getClass().getSimpleName(), v);
            Screen.reveal(v); // scrolled to, as a user does
            Screen.tap(v);
            Screen.settle(500);
        }
        ShadowActivity s = shadowOf(sub);
        // The result goes back only if the post screen asked for one and the sub-screen set one;
        // otherwise nothing is delivered.
        if (asked != null && s.getResultIntent() != null) shadowOf(post).receiveResult(asked.intent, s.getResultCode(), s.getResultIntent());
        Screen.settle(300);
    }

    @Test
    public void postTiebaPublishesAPostTheForumThenLists() throws Exception {
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "zhangsan");
        LoadActivity.launchLoadPage(home, MediaFlow.base());
        // The page's postTieba bridge command is what opens the post screen here.
        Activity post = MediaFlow.bridge(Screen.follow(home), "postTieba", "{}");
        assertTrue(post instanceof PostActivity);
        ((EditText) post.findViewById(ViewIds.et_title)).setText("平江路哪家茶馆好？");
        ((EditText) post.findViewById(ViewIds.et_post_content)).setText("想找个安静的地方喝茶");
        // Stored after the post screen is open, before the body's picture button asks for one.
        String picture = Pictures.takePicture("tea.jpg", 120, 90); // a picture goes into the body
        Screen.tap(post.findViewById(ViewIds.et_post_content)); // the cursor in the body
        Screen.tap(post.findViewById(ViewIds.iv_picture));
        // The picture button started a request for a result, which is answered with the picture's
        // file URI and RESULT_OK, as a picker would.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(Uri.fromFile(new java.io.File(picture))));
        Screen.settle(2000);
        pick(post, "layout_post_category", "求助>生活求助");
        pick(post, "layout_location", "人民广场");
        pick(post, "layout_city", "苏州");
        Screen.tap(Screen.find(post.getWindow().getDecorView(), "tv_post"));
        Screen.settle(1500);
        List<JsonObject> posts = server.server().store().snapshot("tieba");
        // The stored post must carry the title and an image block from the body's picture.
        assertTrue(posts.toString(), posts.toString().contains("平江路哪家茶馆好？") && posts.toString().contains("image"));
        assertTrue(post.isFinishing());

        // The forum is opened afresh, so its list is fetched after the post was stored.
        cn.calsaza.uikit.ui.ModuleActivity.start(home, false, "tieba", MediaFlow.base() + "tieba/");
        Activity tieba = Screen.follow(home);
        assertNotNull(MediaFlow.text(tieba.getWindow().getDecorView(), "平江路哪家茶馆好？"));
    }

    /** The post screen's record panel, allowed the microphone, on its tap-to-record tab. */
    private static Activity voicePanel() throws Exception {
        Activity post = Screen.start("cn.calsaza.uikit.ui.post.PostActivity", "");
        // Screen.step returns an empty string when the step succeeds and a message otherwise,
        // which the tests below check.
        assertEquals("", Screen.step(post, "iv_record"));
        Screen.follow(post); // the microphone prompt
        Screen.step(post, "allow");
        Screen.settle(500); // the record panel opens
        // Without this tab switch the record button sits on another page of the panel.
        assertEquals("", Screen.step(post, "语音")); // the tap-to-record tab
        Screen.frames(post); // its page slides in
        return post;
    }

    @Test
    public void aVoiceClipRecordedOnThePostScreenIsUploadedAndShownInThePost() throws Exception {
        Activity post = voicePanel();
        assertEquals("", Screen.step(post, "iv_record"));
        // 3.5 s keeps the clip above the 3 s minimum.
        Screen.settle(3500); // a clip of 3 s or more is kept
        // The second iv_record stops recording and brings up the review panel, whose 确定 confirms
        // the clip.
        for (String step : new String[] {"iv_record", "tv_confirm"}) assertEquals(step, "", Screen.step(post, step)); // 确定 on the review panel
        Screen.settle(2000);
        // The confirmed clip reaches the server as an upload with an .mp3 name.
        assertTrue(server.server().store().snapshot("uploads").toString().contains(".mp3"));
        String shown = ((android.widget.TextView) post.findViewById(ViewIds.tv_record_duration)).getText().toString();
        // The length shows as digits then a double quote, for example 3", and must be at least 3.
        assertTrue(shown, shown.matches("\\d+\"") && Integer.parseInt(shown.replace("\"", "")) >= 3);
    }

    @Test
    public void thePermissionPromptTakesTheBackKeyAndNoTapUnderIt() throws Exception {
        Activity post = Screen.start("cn.calsaza.uikit.ui.post.PostActivity", "");
        assertEquals("", Screen.step(post, "layout_location"));
        Screen.follow(post); // the location prompt
        // A tap on the post button while the prompt is up must be blocked, not passed to the
        // screen below.
        assertTrue(Screen.step(post, "tv_post").contains("prompt is on screen"));
        // The back key answers the prompt as a denial.
        assertTrue(Screen.step(post, "back").contains("denied"));
        assertTrue(!post.isFinishing()); // the prompt closed, not the screen
    }

    @Test
    public void thePostsVideoRecorderShowsItsButtonsOverThePreviewAndOpensTheLocalVideos() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        Activity post = Screen.start("cn.calsaza.uikit.ui.post.PostActivity", "");
        assertEquals("", Screen.step(post, "iv_video"));
        Activity recorder = Screen.follow(post);
        assertTrue(recorder instanceof cn.calsaza.uikit.ui.post.video.VideoActivity);
        // The album button must stay reachable over the camera preview, and tapping it opens the
        // local video list.
        assertEquals("", Screen.step(recorder, "iv_choose_native_video")); // the preview, added under the buttons, leaves them in reach
        assertTrue(Screen.follow(recorder) instanceof cn.calsaza.uikit.ui.post.video.SelectVideoActivity);
    }

    @Test
    public void aVideoRecordedOnThePostScreenGoesIntoThePostUploadedWithItsLength() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        Activity post = Screen.start("cn.calsaza.uikit.ui.post.PostActivity", "");
        Screen.step(post, "iv_video");
        Activity recorder = Screen.follow(post);
        // A 3000 ms press on the record button records, and the finish button ends the recording
        // and returns it to the post screen.
        for (String step : new String[] {"hold:iv_record_video=3000", "iv_finish_record_video"}) assertEquals(step, "", Screen.step(recorder, step));
        Screen.settle(1500);
        cn.calsaza.uikit.ui.post.widget.PostVideoLayout video = null;
        // The post's blocks are searched for the video; if there were several, the last one found
        // is kept.
        for (View v : ((cn.calsaza.uikit.ui.post.widget.PostContentLayout) post.findViewById(ViewIds.layout_post_content)).getViewMap().values()) {
            if (v instanceof cn.calsaza.uikit.ui.post.widget.PostVideoLayout) video = (cn.calsaza.uikit.ui.post.widget.PostVideoLayout) v;
        }
        assertNotNull("no video in the post", video);
        // Once the video block is added, the title has scrolled off the top, so typing into it is
        // refused.
        assertTrue(Screen.step(post, "et_title=平江路").startsWith("no finger can reach")); // scrolled above the screen once the video is in
        // An empty id in the scroll step means the title's enclosing scroll view, which has no id,
        // is dragged until the title shows.
        assertTrue(Screen.step(post, "scroll:=et_title").endsWith("et_title shown")); // dragged back by its scroll view, which has no id
        assertEquals("", Screen.step(post, "et_title=平江路"));
        android.graphics.Bitmap poster = ((android.graphics.drawable.BitmapDrawable) ((cn.jzvd.JzvdStd) video.findViewById(ViewIds.videoplayer)).posterImageView.getDrawable()).getBitmap();
        int seen = poster.getPixel(poster.getWidth() / 2, poster.getHeight() / 2);
        // The poster's centre must be grey: its green channel within 16 of 0x9e, so 143 to 173,
        // which a black frame fails.
        assertTrue(Integer.toHexString(seen), Math.abs(android.graphics.Color.green(seen) - 0x9e) < 16); // the camera's plain grey scene, not black
        java.io.File sent = java.io.File.createTempFile("sent", ".mp4"); // the upload the post's video block links to
        // The video block's URL points at the server's upload, which is copied to a temporary
        // file.
        try (java.io.InputStream in = new java.net.URL(video.getPostUrl()).openStream()) {
            java.nio.file.Files.copy(in, sent.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        com.googlecode.mp4parser.authoring.Track track = com.googlecode.mp4parser.authoring.container.mp4.MovieCreator.build(sent.getPath()).getTracks().get(0);
        // Duration over timescale gives seconds; for example 2700 units at a timescale of 1000 is
        // 2.7 s, inside the required range above 2 and up to 3.
        double seconds = (double) track.getDuration() / track.getTrackMetaData().getTimescale(); // held 3 s, recording from the long press on
        assertTrue(String.valueOf(seconds), seconds > 2 && seconds <= 3);
    }

    @Test
    public void aHoldOnTheRecordButtonThatAsksForTheCameraIsCancelledByThePromptAndRecordsNothing() throws Exception {
        Activity post = Screen.start("cn.calsaza.uikit.ui.post.PostActivity", "");
        assertEquals("", Screen.step(post, "iv_video"));
        Activity recorder = Screen.follow(post);
        // No permission is granted in this test, so pressing the button asks for the camera before
        // any recording starts.
        assertEquals("", Screen.step(recorder, "hold:iv_record_video=4000")); // its touch-down asks for the camera
        Screen.follow(recorder);
        // Denying the prompt must report the camera request and leave the recorder open.
        assertTrue(Screen.step(recorder, "deny").contains("VideoActivity asked android.permission.CAMERA"));
        assertTrue(!recorder.isFinishing());
    }

    // --- Album ---

    /** A page's WebView as far as evaluateJavascript goes: it answers localStorage reads, later, as a browser does. */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PageWebView extends org.robolectric.shadows.ShadowWebView {
        /**
         * Static, so a value stored by one test stays for later tests in the same process.
         */
        static final java.util.Map<String, String> localStorage = new java.util.HashMap<>();

        @org.robolectric.annotation.Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            // The superclass keeps recording the script, so getLastEvaluatedJavascript still sees
            // it.
            super.evaluateJavascript(script, callback);
            // Only a script that is exactly one getItem call with a single-quoted key matches; for
            // getItem('a') the key is a.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("window\\.localStorage\\.getItem\\('(.*)'\\)").matcher(script);
            if (callback != null && m.matches()) {
                String value = localStorage.get(m.group(1));
                // The answer is posted to the main looper so it arrives later, as a browser's
                // would; Gson turns the value into a quoted JSON string, or null when the key is
                // absent.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onReceiveValue(new com.google.gson.Gson().toJson(value)));
            }
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PageWebView.class)
    public void saveImageSavesThePagesPosterToThePictures() throws Exception {
        // The saved file is checked below for a width of 300, the first size in this URL.
        PageWebView.localStorage.put("huoniao_poster", MediaFlow.base() + "img/300x500/poster.png");
        Activity page = MediaFlow.page();
        Screen.deliver(page, "saveImage", "{}");
        // The bridge command opens a sheet, which is the first window root.
        View sheet = Screen.roots(page).get(0);
        android.widget.TextView save = sheet.findViewById(ViewIds.tv_save_image);
        assertEquals("保存图片", save.getText().toString());
        Screen.tap(save);
        Screen.settle(1500);
        java.io.File[] saved = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must land in the public Pictures folder.
        assertEquals(1, saved.length);
        assertEquals(300, android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    /** Ticks the grid's picture whose file is {@code path}, then confirms. */
    private static void pickPicture(Activity select) throws Exception {
        // The grid fills only after the background read, so it is given a second.
        Screen.settle(1000); // the media store is read in the background
        androidx.recyclerview.widget.RecyclerView grid = select.findViewById(ViewIds.recycler_album);
        View item = null;
        // The first cell that has a tick box is used; cells without one, such as the camera cell,
        // are skipped.
        for (int i = 0; i < grid.getChildCount() && item == null; i++) item = grid.getChildAt(i).findViewById(ViewIds.layout_select);
        assertNotNull("no picture in the grid", item);
        Screen.tap(item);
        Screen.tap(select.findViewById(ViewIds.tv_confirm));
        // Confirming must close the album, whose result back then hands over.
        assertTrue(select.isFinishing());
    }

    /** Hands an activity's result back to the screen that asked for it, as the system does. */
    private static void back(Activity from, Activity to) {
        ShadowActivity s = shadowOf(from);
        // Takes the next started request from the asking screen, so each call uses up one request.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void chooseAlbumUploadsThePickedPictureForThePage() throws Exception {
        Pictures.takePicture("snow.jpg", 200, 150);
        Activity page = MediaFlow.page();
        // The bridge command asks for up to 9 images.
        Activity select = MediaFlow.bridge(page, "chooseAlbum", "{\"value\":\"9\",\"filetype\":\"image\"}");
        assertTrue(select instanceof cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity);
        Screen.settle(1000);
        Screen.tap(select.findViewById(ViewIds.tv_my_album)); // the folder list, then the picture's folder
        // The folder list shows DCIM with a count of 1, the one picture this test stored.
        Screen.tap(MediaFlow.text(select.getWindow().getDecorView(), "DCIM（1）"));
        pickPicture(select);
        back(select, page);
        Screen.settle(2500);
        String answer = shadowOf(MediaFlow.webView(page)).getLastEvaluatedJavascript();
        // The page's answer must report success with the picture's width, "200", escaped inside
        // the JavaScript string.
        assertTrue(answer, answer.contains("SUCCESS") && answer.contains("\\\"width\\\":\\\"200\\\""));
    }

    @Test
    public void aPagesFileInputGetsThePictureChosenFromTheAlbum() throws Exception {
        String path = Pictures.takePicture("street.jpg", 120, 90);
        Activity page = MediaFlow.page();
        android.webkit.WebView web = MediaFlow.webView(page);
        // A one-slot array, so the callback lambda can store the URIs it receives.
        Uri[][] got = new Uri[1][];
        // The page's file input is imitated by calling the chrome client directly, asking for
        // several images without the camera.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> got[0] = uris, new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public android.content.Intent createIntent() { return null; }
        });
        Activity chooser = Screen.follow(page);
        assertTrue(chooser instanceof cn.calsaza.uikit.ui.album.ChooseAlbumActivity);
        Screen.tap(chooser.findViewById(ViewIds.layout_choose_album));
        Activity select = Screen.follow(chooser);
        pickPicture(select);
        // Results go back one screen at a time, album to chooser, then chooser to page.
        back(select, chooser);
        back(chooser, page);
        assertEquals(android.net.Uri.fromFile(new java.io.File(path)), got[0][0]);
    }

    @Test
    public void thePreviewSelectsThePictureAndTheAlbumReturnsIt() throws Exception {
        String path = Pictures.takePicture("bridge.jpg", 100, 80);
        Activity select = MediaFlow.bridge(MediaFlow.page(), "chooseAlbum", "{\"value\":\"3\",\"filetype\":\"image\"}");
        Screen.settle(1000);
        androidx.recyclerview.widget.RecyclerView grid = select.findViewById(ViewIds.recycler_album);
        View picture = null;
        // The first cell holding a picture view is used, which skips the camera cell.
        for (int i = 0; i < grid.getChildCount() && picture == null; i++) {
            if (grid.getChildAt(i).findViewById(ViewIds.iv_picture) != null) picture = grid.getChildAt(i);
        }
        Screen.tap(picture);
        Activity preview = Screen.follow(select);
        assertTrue(preview instanceof cn.calsaza.uikit.ui.friendcircle.AlbumPreviewActivity);
        Screen.tap(preview.findViewById(ViewIds.layout_select));
        Screen.tap(preview.findViewById(ViewIds.tv_finish));
        Screen.settle(300);
        assertTrue(preview.isFinishing() && select.isFinishing());
        // The album's result lists exactly the previewed picture's path.
        assertEquals(java.util.Collections.singletonList(path), shadowOf(select).getResultIntent().getStringArrayListExtra("ShortVideoRecordActivity.circlePathList"));
    }

    @Test
    public void aPreviewDragLetGoBeforeTheNextPageTicksThePictureStillShown() throws Exception {
        Pictures.takePicture("left.jpg", 100, 80);
        Pictures.takePicture("right.jpg", 100, 80);
        Activity select = MediaFlow.bridge(MediaFlow.page(), "chooseAlbum", "{\"value\":\"3\",\"filetype\":\"image\"}");
        Screen.settle(1000);
        // Child 0 is the camera cell, so child 1 is the first picture.
        Screen.tap(((androidx.recyclerview.widget.RecyclerView) select.findViewById(ViewIds.recycler_album)).getChildAt(1)); // the first picture
        Activity preview = Screen.follow(select);
        androidx.recyclerview.widget.RecyclerView pager = preview.findViewById(ViewIds.recycler_preview_album);
        // The page the preview opened on; its picture's path is the result expected at the end.
        int shown = pager.getChildAdapterPosition(pager.getChildAt(0));
        String path = ((cn.calsaza.uikit.ui.friendcircle.adapter.AlbumPreviewAdapter) pager.getAdapter()).getSelectAlbum(shown).getAlbum().getPath();
        // The drag is a quarter of the width, leftward toward the next page, or rightward toward
        // the previous one when the shown page is last.
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f, dx = shown + 1 < pager.getAdapter().getItemCount() ? -pager.getWidth() / 4f : pager.getWidth() / 4f;
        long t = android.os.SystemClock.uptimeMillis(); // a quarter page toward a neighbour, held still, let go: it snaps back
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Sixty moves 16 ms apart reach the full offset at the tenth and then hold still; for a
        // 720 px pager dx is -180, so the fifth move is 90 px left of centre.
        for (int i = 1; i <= 60; i++) pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * Math.min(i, 10) / 10, y, 0));
        // Let go a second after the press, long after the finger stopped, so there is no fling and
        // the pager must snap back.
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        Screen.settle(1000);
        // Still the page the drag started from, so the tick below goes to that picture.
        assertEquals(shown, pager.getChildAdapterPosition(pager.getChildAt(0)));
        Screen.tap(preview.findViewById(ViewIds.layout_select));
        Screen.tap(preview.findViewById(ViewIds.tv_finish));
        Screen.settle(300);
        assertEquals(java.util.Collections.singletonList(path), shadowOf(select).getResultIntent().getStringArrayListExtra("ShortVideoRecordActivity.circlePathList"));
    }

    @Test
    public void theAlbumsCameraCellOpensTheRecorder() throws Exception {
        Activity select = MediaFlow.bridge(MediaFlow.page(), "chooseAlbum", "{\"value\":\"3\",\"filetype\":\"image\"}");
        Screen.settle(1000);
        // Child 0 of the grid is the camera cell.
        Screen.tap(((androidx.recyclerview.widget.RecyclerView) select.findViewById(ViewIds.recycler_album)).getChildAt(0)); // the first cell
        assertTrue(Screen.follow(select) instanceof cn.calsaza.uikit.ui.dynamic.ShortVideoRecordActivity);
    }

    @Test
    public void theAlbumAskedForOneMoreVideoOpensItsGrid() throws Exception {
        Activity page = MediaFlow.page();
        // The same call the publish screen's add tile makes after a video has been added.
        cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity.startPublishSelect(page, false, true, 1); // the publish screen's add tile after a video
        Activity select = Screen.follow(page);
        Screen.settle(1000);
        assertNotNull(((androidx.recyclerview.widget.RecyclerView) select.findViewById(ViewIds.recycler_album)).getAdapter());
    }

    @Test
    public void theAlbumAskedForVideosOnlyListsTheGallerysVideo() throws Exception {
        // The gallery set up here is what the video grid lists.
        cn.calsaza.tools.Gallery.install();
        Activity page = MediaFlow.page();
        cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity.startPublishSelect(page, false, true, 1);
        Activity select = Screen.follow(page);
        // Polls up to 40 times, 250 ms apart, so the video's thumbnail has up to 10 s to appear.
        for (int i = 0; i < 40 && select.findViewById(ViewIds.iv_video_picture) == null; i++) Screen.settle(250);
        assertNotNull(select.findViewById(ViewIds.iv_video_picture));
    }

    @Test
    public void aDatingMomentPublishesPicturesPickedFromTheAlbum() throws Exception {
        Pictures.takePicture("moment.jpg", 160, 120);
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        // The page's invokePostDateDynamic command opens the moment recorder, whose album button
        // leads to the picker.
        Activity recorder = MediaFlow.bridge(page, "invokePostDateDynamic", "{}");
        Screen.tap(recorder.findViewById(ViewIds.tv_upload_album_file));
        Activity select = Screen.follow(recorder);
        pickPicture(select);
        Activity publish = Screen.follow(select);
        assertTrue(publish instanceof cn.calsaza.uikit.ui.dynamic.PublishAlbumActivity);
        Screen.settle(2000); // the picture is uploaded at once
        Screen.tap(publish.findViewById(ViewIds.tv_publish));
        Screen.settle(1500);
        String moments = server.server().store().snapshot("datingCircle").toString();
        // The stored moment must be of type 2 and link an uploaded picture.
        assertTrue(moments, moments.contains("\"type\":2") && moments.contains("/uploads/"));
    }

    /** The page a pager shows. */
    private static View shownPage(androidx.viewpager.widget.ViewPager pager) {
        // A pager's pages sit side by side, and the shown one is the child whose left edge equals
        // the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen: the forum's banner above the post button
    public void aForumVideoPostIsListedAsAVideoUnderTheVideoTab() throws Exception {
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "zhangsan");
        cn.calsaza.uikit.ui.ModuleActivity.start(home, false, "tieba", MediaFlow.base() + "tieba/");
        Activity tieba = Screen.follow(home);
        assertEquals("", Screen.step(tieba, "fab_post"));
        Activity post = Screen.follow(tieba);
        for (String step : new String[] {"et_title=运河夜景", "et_post_content=夜跑", "iv_video"}) assertEquals(step, "", Screen.step(post, step));
        Activity recorder = Screen.follow(post);
        for (String step : new String[] {"hold:iv_record_video=3000", "iv_finish_record_video"}) assertEquals(step, "", Screen.step(recorder, step));
        Screen.settle(1500); // the clip is uploaded
        pick(post, "layout_post_category", "闲聊>灌水");
        pick(post, "layout_location", "人民广场");
        pick(post, "layout_city", "苏州");
        assertEquals("", Screen.step(post, "tv_post"));
        Screen.settle(1500);
        // Reopened so its lists are fetched again, now including the new video post.
        cn.calsaza.uikit.ui.ModuleActivity.start(home, false, "tieba", MediaFlow.base() + "tieba/"); // the forum again, its lists asked anew
        Activity again = Screen.follow(home);
        androidx.viewpager.widget.ViewPager pager = again.findViewById(ViewIds.pager_post);
        assertEquals("", Screen.step(again, "视频帖"));
        Screen.frames(again); // its page slides in
        // The video tab's page, found only after its slide-in has finished.
        View videos = shownPage(pager);
        assertNotNull("ispic=2: the video post", MediaFlow.text(videos, "运河夜景"));
        // The post must be listed as a video row with its cover, not as plain text.
        assertTrue("listed as a video row, its cover shown", Screen.find(videos, "layout_video").isShown());
        assertEquals("no text posts under 视频帖", null, MediaFlow.text(videos, "求推荐靠谱的装修公司"));
        assertEquals("", Screen.step(again, "图文"));
        Screen.frames(again);
        View pictures = shownPage(pager);
        assertNotNull("ispic=1: the picture posts", MediaFlow.text(pictures, "本周末哪里有好玩的？"));
        assertEquals(null, MediaFlow.text(pictures, "运河夜景"));
    }

    @Test
    public void aVoiceRecordingPlaysOnTheReviewPanelForItsLengthThenEnds() throws Exception {
        Activity post = voicePanel();
        // Wall-clock time across the recording, an upper bound for the clip's length.
        long started = System.nanoTime();
        // The second iv_record, three seconds after the first, stops the recording.
        for (String step : new String[] {"iv_record", "wait:3000", "iv_record"}) assertEquals(step, "", Screen.step(post, step));
        long recorded = (System.nanoTime() - started) / 1000000;
        assertEquals("", Screen.step(post, "iv_record_play"));
        View panel = Screen.find(Screen.roots(post).get(0), "iv_record_play");
        while (!(panel instanceof cn.calsaza.uikit.ui.widget.RecordPlayView)) panel = (View) panel.getParent();
        // The panel's player is read by reflection, since the screen does not expose it.
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(panel, "mediaPlayer");
        assertTrue("playing", player.isPlaying() && Screen.find(panel, "layout_record_duration") != null);
        // The player's length comes from the recorded file: at least 2900 ms and no more than the
        // measured recording time.
        assertTrue(player.getDuration() + " ms of " + recorded, player.getDuration() >= 2900 && player.getDuration() <= recorded);  // the recording's length, read from its file
        // Five seconds is more than the clip's length, so playback has ended.
        assertEquals("", Screen.step(post, "wait:5000"));
        // Once playback ends, the panel shows its hint again instead of the running length.
        assertTrue("ended", !player.isPlaying() && Screen.find(panel, "tv_hint") != null && Screen.find(panel, "layout_record_duration") == null);
    }

    @Test
    public void aVoiceRecordingPausedAndResumedPlaysAgainOnceItEnded() throws Exception {
        Activity post = voicePanel();
        for (String step : new String[] {"iv_record", "wait:3000", "iv_record"}) assertEquals(step, "", Screen.step(post, step));
        View panel = Screen.find(Screen.roots(post).get(0), "iv_record_play");
        while (!(panel instanceof cn.calsaza.uikit.ui.widget.RecordPlayView)) panel = (View) panel.getParent();
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(panel, "mediaPlayer");
        // EMULATE makes calls made in the wrong state behave as on a device instead of throwing,
        // so resuming after the end is tested as it would really run.
        shadowOf(player).setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's player
        // Play, pause, resume and play to the end, wait past it, then play once more.
        for (String step : new String[] {"iv_record_play", "iv_record_play", "iv_record_play", "wait:8000", "iv_record_play"}) {
            assertEquals(step, "", Screen.step(post, step)); // play, pause, play on to its end, then play again
        }
        assertTrue("playing again", player.isPlaying());
    }
}

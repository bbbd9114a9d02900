/*
 * Robolectric tests that drive the circle and tieba module screens, the short-video feed, the
 * recorders, the circle post composer and the reward payment through their views, then check both
 * what is shown and what the server rule's store recorded. Each test reaches its screen through
 * MediaFlow (a module, a page, the home or a bridge call with a JSON payload), acts with Screen's
 * taps and named steps, and runs the main looper with settle or pass before reading any result.
 * The private helpers build on each other: composer opens the circle's post editor, picker opens
 * that editor's media chooser, tab switches circle tabs, and page, row and shown find views inside
 * what those return. Reads and edits of server data all go through server.server().store(), so a
 * test can seed a record before opening a screen and check the collection it lands in afterwards.
 */
package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.uikit.ui.circle.CircleFollowTabFragment;
import cn.calsaza.uikit.ui.circle.CircleHomeTabFragment;
import cn.calsaza.uikit.ui.circle.CircleNearbyTabFragment;
import cn.calsaza.uikit.ui.circle.CircleShortVideoTabFragment;
import cn.calsaza.uikit.ui.circle.CircleTopicTabFragment;
import cn.calsaza.uikit.ui.dynamic.PublishAlbumActivity;
import cn.calsaza.uikit.ui.dynamic.ShortVideoRecordActivity;
import cn.calsaza.uikit.ui.post.video.RequestAlbumService;
import cn.calsaza.uikit.ui.post.video.VideoActivity;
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
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, as the start command's
public class CommunityTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own rule
     * object and its own store to seed and inspect.
     */
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void circleHomeListsTheServersTopicsAndDynamics() throws Exception {
        Activity circle = MediaFlow.module("circle");
        // The text search covers the whole decor view, so a match anywhere in the window passes,
        // whichever list or header holds it.
        assertNotNull(MediaFlow.text(circle.getWindow().getDecorView(), "#萌宠日常#"));
        assertNotNull(MediaFlow.text(circle.getWindow().getDecorView(), "周末去拙政园拍雪景"));
    }

    @Test
    public void tiebaHomeListsTheServersPosts() throws Exception {
        Activity tieba = MediaFlow.module("tieba");
        assertNotNull(MediaFlow.text(tieba.getWindow().getDecorView(), "本周末哪里有好玩的？"));
        String users = ((android.widget.TextView) tieba.findViewById(ViewIds.tv_user_count)).getText().toString();
        // The pattern accepts any run of digits after the label, so only the label's format is
        // checked, not the count itself.
        assertTrue(users, users.matches("用户数 \\d+")); // the language pack's textPostUserCount formats the count
    }

    @Test
    public void tiebaHomeBannerShowsItsPictureAtItsSizeAndOpensItsLink() throws Exception {
        Activity tieba = MediaFlow.module("tieba");
        // The banner pager is found by its resource name rather than an id constant; its pages sit
        // side by side as children.
        android.view.ViewGroup pager = (android.view.ViewGroup) Screen.find(tieba.getWindow().getDecorView(), "pager_banner");
        View page = null;
        // The page in view is the child whose left edge equals the pager's horizontal scroll: with
        // a 360 px wide pager scrolled to 720, that is the child laid out at left 720. The loop
        // keeps the last match, and if none matches, page stays null and the next line throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i); // the page shown
        }
        View picture = page.findViewById(ViewIds.iv_adv);
        // The picture must fill the pager's height, so a banner picture laid out at its own height
        // fails here.
        assertEquals("the banner's size", pager.getHeight(), picture.getHeight());
        assertNotNull("幻灯's picture asked for and shown", ((android.widget.ImageView) picture).getDrawable());
        Screen.tap(picture);
        // The tap must start an activity whose parcelable extra under "LoadActivity.loadUrl"
        // carries the base address plus the banner's path.
        assertEquals(MediaFlow.base() + "tieba/adv-51.html", ((cn.calsaza.uikit.model.LoadUrl) shadowOf(tieba).getNextStartedActivity().getParcelableExtra("LoadActivity.loadUrl")).getUrl());
    }

    @Test
    public void circlePlayVideoOpensTheFeedAtThatVideo() throws Exception {
        // The bridge call passes the video id as a JSON string; the activity it returns is the one
        // the call started.
        Activity feed = MediaFlow.bridge(MediaFlow.page(), "circlePlayVideo", "{\"id\":\"5\"}");
        assertTrue(feed instanceof ShortVideoActivity);
        // The wait gives the feed time to fetch its list before its first item's title is looked
        // for.
        Screen.settle(1500);
        assertNotNull(MediaFlow.text(feed.getWindow().getDecorView(), "运河边跑步打卡第30天"));
        // The scroll step names the list and the text to reach; the result must end with " shown",
        // which proves the second video stayed in the list after the one opened first.
        String next = Screen.step(feed, "scroll:recycler_short_video=平江路夜景短视频"); // the other video after it, not lost
        assertTrue(next, next.endsWith(" shown"));
    }

    @Test
    public void circlePlayVideoOfAnUnknownVideoStillListsTheFeed() throws Exception {
        // An id the server does not know must not leave the feed empty: the list has to be visible
        // and hold at least one item.
        Activity feed = MediaFlow.bridge(MediaFlow.page(), "circlePlayVideo", "{\"id\":\"999\"}");
        Screen.settle(1500);
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(ViewIds.recycler_short_video);
        assertTrue("the feed's first page listed", list.isShown() && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void invokeVideoOpensTheRecorderWithItsFilters() throws Exception {
        Activity recorder = MediaFlow.bridge(MediaFlow.page(), "invokeVideo", "{}");
        assertTrue(recorder instanceof cn.calsaza.uikit.ui.dynamic.ShortVideoRecordActivity);
        // The filter panel opens only on this tap, so the filter name is looked for after it.
        Screen.tap(recorder.findViewById(ViewIds.tv_filter)); // the filter panel
        assertNotNull(MediaFlow.text(recorder.getWindow().getDecorView(), "原图"));
    }

    // --- Recorder and dating moment: each page type to its result ---

    /** Photo mode: the capture button's shot, then confirm; the recorder answers message 201 with retry/confirm. */
    private static Activity shootPhoto(Activity recorder) throws Exception {
        // The capture button is found by name in the decor view, so it is found whichever recorder
        // layout is inflated.
        Screen.tap(Screen.find(recorder.getWindow().getDecorView(), "button_capture_record"));
        MediaFlow.pass(2); // the capture animation, then the picture
        // The confirm control must be visible before it is tapped; tapping a hidden view could
        // pass silently and hide a capture that never finished.
        assertTrue(recorder.findViewById(ViewIds.tv_capture_confirm).isShown());
        Screen.tap(recorder.findViewById(ViewIds.tv_capture_confirm));
        Screen.settle(500);
        return recorder;
    }

    @Test
    public void invokePostDateDynamicPhotoIsPublishedAsADatingMoment() throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        // The returned recorder is the activity that the bridge call started.
        Activity recorder = MediaFlow.bridge(page, "invokePostDateDynamic", "{}");
        assertTrue(recorder instanceof ShortVideoRecordActivity);
        // follow moves to the activity the recorder starts after the shot is confirmed, which must
        // be the publish screen.
        Activity publish = Screen.follow(shootPhoto(recorder));
        assertTrue(publish instanceof PublishAlbumActivity);
        Screen.settle(2000); // the photo is uploaded at once
        ((EditText) publish.findViewById(ViewIds.et_title)).setText("雪后的平江路");
        Screen.tap(publish.findViewById(ViewIds.tv_publish));
        Screen.settle(1500);
        // The whole "datingCircle" collection is read as text, so the check holds whatever
        // position the new moment takes.
        String moments = server.server().store().snapshot("datingCircle").toString();
        // A stored upload path beside the title shows the photo's upload finished before
        // publishing.
        assertTrue(moments, moments.contains("雪后的平江路") && moments.contains("/uploads/"));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void invokePostDateDynamicPhotoThatCannotBeUploadedSaysSo() throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        Activity recorder = MediaFlow.bridge(page, "invokePostDateDynamic", "{}");
        // The "offline" step is sent to the recorder before the shot, so the upload started after
        // the capture is the one that fails.
        Screen.step(recorder, "offline"); // the photo's upload fails as with no network
        // The finally block sends "online" even when the assertion throws, so the recorder is not
        // left without a network.
        try {
            Screen.follow(shootPhoto(recorder));
            Screen.settle(2000);
            assertEquals("上传失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            Screen.step(recorder, "online");
        }
    }

    @Test
    public void invokeCircleDynamicPhotoIsUploadedAndHandedToThePage() throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        Activity recorder = MediaFlow.bridge(page, "invokeCircleDynamic", "{}");
        // Here the recorder ends with a result instead of opening a publish screen, so the test
        // checks that it finishes.
        shootPhoto(recorder);
        assertTrue(recorder.isFinishing());
        ShadowActivity s = shadowOf(recorder);
        // The recorder's result is not delivered to the page by itself, so the test hands the page
        // the intent it started for result together with the recorder's result code and data, as
        // the system would.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, s.getResultCode(), s.getResultIntent());
        Screen.settle(2500);
        // The page's answer arrives as JavaScript evaluated in its WebView; the last evaluated
        // script must report success and name a .jpg file.
        String answer = shadowOf(MediaFlow.webView(page)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("SUCCESS") && answer.contains(".jpg"));
        assertTrue(server.server().store().snapshot("uploads").toString().contains(".jpg"));
    }

    @Test
    public void invokeVideoRecordsAClipAndUploadsItAsTheAuthVideo() throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        Activity recorder = MediaFlow.bridge(page, "invokeVideo", "{}");
        // A capture length is chosen before recording starts.
        Screen.tap(recorder.findViewById(ViewIds.tv_capture_15));
        View record = recorder.findViewById(ViewIds.button_capture_record);
        // The first tap starts recording, three looper passes let the clip run, and the second tap
        // on the same button stops it.
        Screen.tap(record);
        MediaFlow.pass(3);
        Screen.tap(record);
        // The ok control hands the clip on; the recorder has to finish and the upload be stored
        // within the two-second wait.
        Screen.tap(recorder.findViewById(ViewIds.iv_ok));
        Screen.settle(2000);
        assertTrue(recorder.isFinishing());
        String uploads = server.server().store().snapshot("uploads").toString();
        // The stored name carries 1001, the same number the follow and like marks use for this
        // signed-in account.
        assertTrue(uploads, uploads.contains("datingAuthVideo_1001.mp4"));
    }

    @Test
    public void anUploadBodyWrittenAgainForARetryGoesWholeToTheNewRequest() throws Exception {
        // A one-element array lets the lambda record the listener's last "end" flag, since a
        // lambda can't assign a local variable.
        boolean[] done = new boolean[1];
        cn.calsaza.nativeui.server.progress.ProgressRequestBody body = new cn.calsaza.nativeui.server.progress.ProgressRequestBody(
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("video/mp4"), "clip".getBytes()), (total, written, end) -> done[0] = end);
        java.io.ByteArrayOutputStream first = new java.io.ByteArrayOutputStream(), retried = new java.io.ByteArrayOutputStream();
        // The same body is written twice to two separate streams; the first write only has to run,
        // and only the second stream and flag are checked.
        body.writeTo(okio.Okio.buffer(okio.Okio.sink(first)));
        body.writeTo(okio.Okio.buffer(okio.Okio.sink(retried))); // OkHttp writes the body again on a retry or a redirect
        // The second stream must receive all four bytes, so a body that counts bytes already
        // written across calls would fail here.
        assertEquals("clip", retried.toString());
        assertTrue("the retry's progress ends done", done[0]);
    }

    // --- Circle: five tabs, follow, like, comment and reply ---

    /** Taps a circle tab and lets the pager settle as the frames of a device would; returns the tab's page. */
    private static View tab(Activity circle, String name, Class<?> page) throws Exception {
        // Once the page has scrolled off the home tab the tab bar shows in the floating bar;
        // otherwise the tab is searched for in the whole window.
        View bar = circle.findViewById(ViewIds.layout_float_func); // the tab bar floats in once off the home tab
        View t = bar.isShown() ? Screen.find(bar, name) : Screen.find(circle.getWindow().getDecorView(), name);
        Screen.reveal(t);
        Screen.tap(t);
        // The tap starts the pager's scroll, but its scroller only moves when computeScroll is
        // called, so the loop runs three rounds of one looper pass and one computeScroll.
        androidx.viewpager.widget.ViewPager pager = circle.findViewById(ViewIds.pager_circle);
        for (int i = 0; i < 3; i++) {
            MediaFlow.pass(1);
            pager.computeScroll();
        }
        Screen.settle(1500);
        // The page is looked for only after the wait, since the tab's fragment may not have its
        // view before it.
        return page(circle, page);
    }

    private static View page(Activity circle, Class<?> page) {
        // Only the child fragments of each top-level fragment are searched, and the first one of
        // the asked class wins; a tab fragment added straight to the activity would not be found,
        // and null comes back when none matches.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) circle).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) if (page.isInstance(c)) return c.getView();
        }
        return null;
    }

    /** Scrolls the page's list until the view is a third down it, below the tab row that floats over the list top, as a user does (the page scrolls as one). */
    private static void scrollTo(View v) {
        // The walk climbs parents until it meets the ConsecutiveScrollerLayout that scrolls the
        // whole page, and stops with null at a parent that is not a view.
        View c = v;
        while (c != null && !(c instanceof com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout)) c = c.getParent() instanceof View ? (View) c.getParent() : null;
        if (c != null) {
            ((com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout) c).scrollToChild(v);
            // After scrolling the child to the top, the layout scrolls back by a third of its
            // height: at 1920 px high that is 640 px up, so the view sits a third down and clear
            // of the floating tab row.
            c.scrollBy(0, -c.getHeight() / 3);
        }
        // Fifty milliseconds of looper time let the scroll and the layout after it happen before
        // reveal runs.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        Screen.reveal(v);
    }

    /** The list row (of the given page) holding a text. */
    private static View row(View page, String text) {
        // The view holding the text is climbed until its parent is a RecyclerView, which makes it
        // the list item; a null result means the text is not on the page.
        View v = MediaFlow.text(page, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The circle with zhangsan signed in and the gallery on the device, its composer opened. */
    private static Activity composer() throws Exception {
        Activity circle = MediaFlow.module("circle");
        // Signing in happens on the circle itself, before the composer opens, so the editor starts
        // signed in.
        MediaFlow.signIn(circle, "zhangsan");
        // The gallery is installed before the composer opens so the pickers have pictures and a
        // video to list.
        cn.calsaza.tools.Gallery.install();
        // Each step is expected to answer an empty string; any other text is the failure message
        // shown by the assertion.
        assertEquals("", Screen.step(circle, "tv_publish_dynamic"));
        return circle;
    }

    /** The composer's picker for pictures (btn_pic) or a video (btn_video). */
    private static Activity picker(Activity push, String kind) throws Exception {
        // The step name is the assertion's message, so a failure names which of the two taps went
        // wrong.
        for (String step : new String[] {"iv_add_image", kind}) assertEquals(step, "", Screen.step(push, step));
        // The chooser is the activity the editor starts; the wait lets it list the gallery.
        Activity selector = Screen.follow(push);
        Screen.settle(1000);
        return selector;
    }

    @Test
    public void circlePostWithAGalleryPictureIsListedFirst() throws Exception {
        Activity circle = composer();
        Activity push = Screen.follow(circle);
        Activity selector = picker(push, "btn_pic"); // PictureSelector lists the gallery's pictures
        // A cell is checked, then the choice is confirmed; both steps must answer empty.
        for (String step : new String[] {"btnCheck", "picture_tv_ok"}) assertEquals(step, "", Screen.step(selector, step));
        Screen.settle(2000); // the picture is uploaded
        // back returns from the chooser to the editor, which is read again because the name now
        // refers to the activity in front.
        push = Screen.back(selector);
        assertEquals("", Screen.step(push, "et_push_count=新年好"));
        assertEquals("", Screen.step(push, "tv_post_circle"));
        Screen.settle(1000);
        JsonObject post = server.server().store().find("circle", "content", "新年好");
        // The stored post must carry exactly one media entry, the picture just chosen.
        assertEquals(1, post.getAsJsonArray("media").size());
        Screen.back(push);
        // The list is refreshed by a pull so the new post is fetched from the server.
        Screen.step(circle, "pull:refreshLayout");
        Screen.settle(1500);
        assertNotNull(MediaFlow.text(circle.getWindow().getDecorView(), "新年好"));
        View first = row(circle.getWindow().getDecorView(), "新年好"); // post 1's row before the pull: two pictures, 1 comment, 3 likes
        // One picture must show in the single-image view with the multi-image grid hidden, and the
        // row must not have kept the earlier post's layout.
        assertTrue("its one picture, no grid", first.findViewById(ViewIds.iv_single_image).isShown() && !first.findViewById(ViewIds.recycler_multi_image).isShown());
        // Comment and like counts are joined with a space, so both zero gives "0 0"; counts left
        // over from a reused row would differ.
        assertEquals("0 0", ((android.widget.TextView) first.findViewById(ViewIds.ctv_comment)).getText() + " "
                + ((android.widget.TextView) first.findViewById(ViewIds.tv_realtime_up_count)).getText());
    }

    @Test
    public void aProductTickedBeforeASearchThatLeavesItOutIsStillAdded() throws Exception {
        Activity push = Screen.follow(composer());
        // One product is ticked, the search narrows the list to another which is ticked too, and
        // the panel closes; each step gets half a second.
        for (String step : new String[] {"tv_push_product", "加厚羽绒服", "et_search=羊绒", "羊绒大衣", "tv_close"}) {
            assertEquals(step, "", Screen.step(push, step));
            Screen.settle(500);
        }
        // Two selected products show that the one ticked before the search, which the search left
        // out, was kept.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) push.findViewById(ViewIds.rv_select_product)).getAdapter()).getData().size());
    }

    @Test
    public void circleVideoPostCarriesTheGalleryVideosDuration() throws Exception {
        Activity circle = composer(), push = Screen.follow(circle);
        // The loop runs the picker twice, first for the video and then for a picture used as its
        // cover, each time returning to the editor.
        for (String kind : new String[] {"btn_video", "btn_pic"}) { // the video, then its cover
            Activity selector = picker(push, kind);
            for (String step : new String[] {"btnCheck", "picture_tv_ok"}) assertEquals(step, "", Screen.step(selector, step));
            Screen.settle(2000); // uploaded
            push = Screen.back(selector);
        }
        assertEquals("", Screen.step(push, "et_push_count=运河夜跑"));
        assertEquals("", Screen.step(push, "tv_post_circle"));
        Screen.settle(1000);
        JsonObject post = server.server().store().find("circle", "content", "运河夜跑");
        assertTrue(post.get("videoadr").getAsString().endsWith(".mp4"));
        // The stored duration is the gallery video's, read as the string "3".
        assertEquals("3", post.get("videoTime").getAsString());
        Screen.back(push);
        // The new post must be listed under the short-video tab, found there by its text.
        View listed = MediaFlow.text(tab(circle, "短视频", CircleShortVideoTabFragment.class), "运河夜跑"); // listed as a video
        Screen.reveal(listed);
        Screen.tap(listed);
        Activity feed = Screen.follow(circle);
        // The "allow" step answers the prompt that opens with the feed before playback can start.
        Screen.step(feed, "allow");
        // Up to 40 rounds of 250 ms give the player up to ten seconds of looper time to reach the
        // playing state; the loop stops as soon as it does.
        for (int i = 0; i < 40 && cn.jzvd.Jzvd.CURRENT_JZVD.state != cn.jzvd.Jzvd.STATE_PLAYING; i++) Screen.settle(250); // fetched and read, however slow the machine
        assertEquals(cn.jzvd.Jzvd.STATE_PLAYING, cn.jzvd.Jzvd.CURRENT_JZVD.state); // the gallery's clip plays
    }

    @Test
    public void thePickersCameraCellTakesAPictureIntoTheCirclePost() throws Exception {
        Activity push = Screen.follow(composer());
        Activity selector = picker(push, "btn_pic");
        // The camera cell starts another activity, so the step's empty answer only means the tap
        // went through.
        assertEquals("", Screen.step(selector, "tvCamera")); // the camera app opens
        // follow moves past the camera activity; the "photo" step sent to the chooser then has to
        // report that a photo came back.
        Screen.follow(selector);
        assertTrue(Screen.step(selector, "photo").contains("got a photo"));
        Screen.settle(1000);
        assertEquals("", Screen.step(selector, "picture_tv_ok"));
        Screen.settle(2000); // the picture is uploaded
        push = Screen.back(selector);
        java.util.List<?> pictures = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) push.findViewById(ViewIds.rv_pic_list)).getAdapter()).getData();
        // The editor's list ends with a tile for adding more, so one photo makes two entries.
        assertEquals(2, pictures.size()); // the photo, then the add tile
        // The first entry must be the uploaded photo, with a server upload path.
        assertTrue(((cn.calsaza.nativeui.server.resp.PushImageModel) pictures.get(0)).getUrl().contains("/uploads/"));
    }

    @Test
    public void circleTabsListTheirRecordsAndTheFollowedMembersDynamics() throws Exception {
        Activity circle = MediaFlow.module("circle");
        MediaFlow.signIn(circle, "zhangsan");
        // With nothing followed yet, the follow tab must not show the signed-in user's own post.
        View follow = tab(circle, "关注", CircleFollowTabFragment.class); // follows nobody yet: recommended dynamics, not his own
        assertNull(MediaFlow.text(follow, "周末去拙政园"));
        // The row is looked up again for the tap because scrolling can rebind it.
        scrollTo(row(follow, "新开的面馆").findViewById(ViewIds.cb_follow_status));
        Screen.tap(row(follow, "新开的面馆").findViewById(ViewIds.cb_follow_status)); // 李四
        Screen.settle(1000);
        // The mark joins follower and followed numbers, 1001 then 1002.
        assertTrue(server.server().store().marked("follow", "1001:1002"));

        View videos = tab(circle, "短视频", CircleShortVideoTabFragment.class);
        assertNotNull(MediaFlow.text(videos, "平江路夜景短视频"));
        // The short-video tab lists only video posts, so a picture post found there fails.
        assertNull(MediaFlow.text(videos, "新开的面馆"));

        View nearby = tab(circle, "附近", CircleNearbyTabFragment.class);
        // The nearby tab shows each row's distance, here 1.2km on that post's row.
        assertNotNull(MediaFlow.text(row(nearby, "周末去拙政园"), "1.2km"));

        View topics = tab(circle, "话题", CircleTopicTabFragment.class);
        assertNotNull(MediaFlow.text(topics, "#运动打卡#"));

        // The module is started again so the follow tab loads afresh after the follow.
        ModuleActivity.start(circle, false, "circle", MediaFlow.base() + "circle/");
        Activity again = Screen.follow(circle);
        follow = tab(again, "关注", CircleFollowTabFragment.class);
        // Now the followed member's posts are listed, and the signed-in user's own is still left
        // out.
        assertNotNull(MediaFlow.text(follow, "新开的面馆"));
        assertNotNull(MediaFlow.text(follow, "运河边跑步"));
        assertNull(MediaFlow.text(follow, "周末去拙政园"));
    }

    @Test
    public void likeCommentAndReplyAreStoredAndShown() throws Exception {
        Activity circle = MediaFlow.module("circle");
        MediaFlow.signIn(circle, "zhangsan");
        // The home tab's page is read without tapping its tab, since the module opens on it.
        View home = page(circle, CircleHomeTabFragment.class);
        scrollTo(row(home, "新开的面馆").findViewById(ViewIds.cb_up));
        Screen.tap(row(home, "新开的面馆").findViewById(ViewIds.cb_up));
        Screen.settle(1000);
        assertTrue(server.server().store().marked("zan", "1001:2"));
        // One more like turns the row's count from six into 7, and the mark joins the user's
        // number with post 2.
        assertEquals("7", ((android.widget.TextView) row(home, "新开的面馆").findViewById(ViewIds.tv_realtime_up_count)).getText().toString());

        scrollTo(row(home, "新开的面馆").findViewById(ViewIds.tv_write_comment));
        Screen.tap(row(home, "新开的面馆").findViewById(ViewIds.tv_write_comment));
        Screen.settle(300);
        // The comment dialog is the first window root, which is the topmost one here.
        View dialog = Screen.roots(circle).get(0);
        ((EditText) dialog.findViewById(ViewIds.et_reply)).setText("下次一起去");
        Screen.tap(dialog.findViewById(ViewIds.tv_send));
        Screen.settle(1000);
        assertNotNull(server.server().store().find("comments", "content", "下次一起去"));
        // The stored comment's aid is 2, the same post the like was stored against.
        assertEquals("2", server.server().store().find("comments", "content", "下次一起去").get("aid").getAsString());
        // The new comment shows under the post, its author's name and text joined by ": ".
        assertNotNull(MediaFlow.text(row(home, "新开的面馆"), "张三: 下次一起去"));

        View reply = MediaFlow.text(row(home, "新开的面馆"), "李四: 拍得真好");
        while (!reply.hasOnClickListeners()) reply = (View) reply.getParent();
        scrollTo(reply);
        Screen.tap(reply); // reply to that comment
        Screen.settle(300);
        dialog = Screen.roots(circle).get(0);
        // Two passes let the reply dialog take focus before text is typed into it.
        MediaFlow.pass(2);
        assertEquals("", Screen.step(circle, "et_reply=同意")); // typed: the field takes focus
        assertEquals("", Screen.step(circle, "ime:et_reply")); // the keyboard's send key
        Screen.settle(1000);
        // The reply's pid is the id of the comment it answers, 21.
        assertEquals("21", server.server().store().find("comments", "content", "同意").get("pid").getAsString());
    }

    // --- Short-video feed: comment, reply, goods, rewards and more ---

    /** The shown view of that id: in the top dialog first, then on the screen. */
    private static View shown(Activity a, int id) {
        // Roots are tried in the order Screen gives them, and a match counts only if shown, so a
        // hidden copy of the id in a lower window is passed over; null comes back when none shows.
        for (View root : Screen.roots(a)) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static Activity feed(String id) throws Exception {
        Activity page = MediaFlow.page();
        MediaFlow.signIn(page, "zhangsan");
        // The id is spliced into the JSON payload, so it must not hold quotes.
        Activity feed = MediaFlow.bridge(page, "circlePlayVideo", "{\"id\":\"" + id + "\"}");
        Screen.settle(1500);
        return feed;
    }

    @Test
    public void shortVideoCommentsAndRepliesAreStoredAndListed() throws Exception {
        Activity feed = feed("4");
        Screen.reveal(shown(feed, ViewIds.layout_comment));
        Screen.tap(shown(feed, ViewIds.layout_comment));
        Screen.settle(1000);
        View dialog = Screen.roots(feed).get(0);
        // The dialog's first comment must be the existing one before anything is added.
        assertEquals("李四", ((android.widget.TextView) dialog.findViewById(ViewIds.tv_comment_name)).getText().toString());
        Screen.tap(dialog.findViewById(ViewIds.tv_view_more)); // all replies of 李四's comment
        Screen.settle(1000);
        View replies = Screen.roots(feed).get(0);
        // The replies page opens as a new root, in front of the comment dialog.
        assertNotNull(MediaFlow.text(replies.findViewById(ViewIds.recycler_reply), "王五商行"));
        Screen.tap(replies.findViewById(ViewIds.iv_back));
        Screen.settle(300);
        // Tapping the first comment row makes the next message a reply to it.
        Screen.tap(dialog.findViewById(ViewIds.recycler_comment).findViewById(ViewIds.layout_comment)); // reply to 李四
        ((EditText) dialog.findViewById(ViewIds.et_comment)).setText("谢谢夸奖");
        Screen.tap(dialog.findViewById(ViewIds.tv_send));
        Screen.settle(1000);
        // The reply's pid is the id of the comment tapped, 1.
        assertEquals("1", server.server().store().find("comments", "content", "谢谢夸奖").get("pid").getAsString());

        // After two passes the comment field in the dialog takes typing and the keyboard's send
        // key.
        MediaFlow.pass(2);
        assertEquals("", Screen.step(feed, "et_comment=好看"));
        assertEquals("", Screen.step(feed, "ime:et_comment")); // the keyboard's send key
        Screen.settle(1000);
        // Without a comment chosen, the message is stored against the video, so aid is its id, 4.
        assertEquals("4", server.server().store().find("comments", "content", "好看").get("aid").getAsString());
        // The first name is now the sender's, so the new comment heads the list.
        assertEquals("张三", ((android.widget.TextView) dialog.findViewById(ViewIds.tv_comment_name)).getText().toString());
    }

    @Test
    public void shortVideoLikeFollowGoodsRewardsAndMoreReachTheServer() throws Exception {
        Activity feed = feed("5");
        assertEquals("运河边跑步打卡第30天", ((android.widget.TextView) shown(feed, ViewIds.tv_title)).getText().toString());
        Screen.reveal(shown(feed, ViewIds.layout_up));
        Screen.tap(shown(feed, ViewIds.layout_up));
        Screen.reveal(shown(feed, ViewIds.iv_follow));
        Screen.tap(shown(feed, ViewIds.iv_follow));
        Screen.settle(1000);
        // Both marks are read after one wait, so the like and the follow each reach the server.
        assertTrue(server.server().store().marked("zan", "1001:5"));
        assertTrue(server.server().store().marked("follow", "1001:1002"));

        Screen.reveal(shown(feed, ViewIds.tv_goods));
        Screen.tap(shown(feed, ViewIds.tv_goods));
        Screen.settle(500);
        // The goods list opens as the top root and must list the video's product.
        assertNotNull(MediaFlow.text(Screen.roots(feed).get(0), "轻量跑步鞋"));
        Screen.tap(Screen.roots(feed).get(0).findViewById(ViewIds.iv_close));
        Screen.settle(300);

        Screen.reveal(shown(feed, ViewIds.layout_rewards));
        Screen.tap(shown(feed, ViewIds.layout_rewards));
        Screen.settle(500);
        Screen.tap(shown(feed, ViewIds.tv_rewards));
        Screen.settle(1000);
        // No amount was chosen, so the stored order carries the preset amount, 0.88.
        JsonObject order = server.server().store().find("payOrders", "aid", "5");
        assertEquals("0.88", order.get("amount").getAsString());

        // Every open dialog fragment is dismissed, allowing state loss, so none hides the more
        // button.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) feed).getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
        }
        Screen.settle(300);
        Screen.reveal(shown(feed, ViewIds.iv_more));
        Screen.tap(shown(feed, ViewIds.iv_more));
        Screen.settle(300);
        Screen.tap(shown(feed, ViewIds.tv_publish));
        // The publish entry in the more menu must start the picture post activity.
        assertEquals(cn.calsaza.uikit.ui.push.PushImageActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for the picture an image view is given; whether its middle shows one, drawn opaque and not white (a cell's placeholder). */
    private static boolean showsAPicture(View v) throws Exception {
        // The loop gives the picture up to 40 rounds of 250 ms, ten seconds of looper time, to
        // arrive.
        for (int i = 0; i < 40; i++) { // fetched and read, however slow the machine
            if (v.getWidth() > 0 && v.getHeight() > 0) { // a view sized by its picture has none before it
                android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                v.draw(new android.graphics.Canvas(shown));
                // Only the middle pixel is read: a 300 by 200 px view is tested at 150, 100.
                int px = shown.getPixel(v.getWidth() / 2, v.getHeight() / 2);
                // The top byte is alpha and the rest is RGB: 0xFF336699 is opaque and not white,
                // so it passes, while 0xFFFFFFFF (white) and 0x00000000 (transparent) fail.
                if (px >>> 24 == 0xff && (px & 0xffffff) != 0xffffff) return true;
            }
            Screen.settle(250);
        }
        return false;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pictures' pixels
    public void home6VideoRowWithNoCoverShowsTheClipsFirstPicture() throws Exception {
        // The template and the article are changed in the store before the home opens, so the home
        // reads them.
        server.server().store().object("appConfig").getAsJsonObject().addProperty("template", "skin6");
        server.server().store().find("multiNews", "id", "6").getAsJsonObject("multiNewsJson").remove("image"); // a video article with no cover picture
        Activity home = MediaFlow.home();
        // The two close steps shut what covers the home, then the list scrolls to the article;
        // these steps' answers are not checked.
        for (String step : new String[] {"iv_close", "iv_close", "scroll:consecutive_scroll_view=新能源公交线路调整"}) Screen.step(home, step);
        assertTrue(showsAPicture(row(home.getWindow().getDecorView(), "新能源公交线路调整").findViewById(ViewIds.iv_horizontal_video_cover)));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void tiebaVideoPostShowsTheClipsFirstPictureAsItsCover() throws Exception {
        JsonObject post = server.server().store().find("tieba", "id", "2");
        // The post is turned into a video in the store before the tieba module opens.
        post.addProperty("isvideo", 1);
        post.addProperty("video", "{base}/media/tieba-2.mp4");
        Activity tieba = MediaFlow.module("tieba");
        View cover = row(tieba.getWindow().getDecorView(), "求推荐靠谱的装修公司").findViewById(ViewIds.iv_horizontal_video_cover);
        Screen.reveal(cover);
        assertTrue(showsAPicture(cover));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void circleVideoPickerShowsTheGalleryClipsFirstPicture() throws Exception {
        Activity selector = picker(Screen.follow(composer()), "btn_video");
        // The first cell's picture must be drawn from the gallery video, since the chooser shows
        // no other picture for it.
        assertTrue(showsAPicture(Screen.find(selector.getWindow().getDecorView(), "ivPicture")));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void recordersLocalVideosShowTheGalleryClipsFirstPictureAndGiveItsPoster() throws Exception {
        Activity home = MediaFlow.home();
        cn.calsaza.tools.Gallery.install();
        VideoActivity.start(home); // the forum's recorder
        Activity recorder = Screen.follow(home);
        assertEquals("", Screen.step(recorder, "iv_choose_native_video")); // 本地视频
        Activity videos = Screen.follow(recorder);
        // Started services do not run by themselves here, so the loop takes each started intent in
        // turn, runs the album service's command for the one aimed at it and skips the rest.
        for (android.content.Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(RequestAlbumService.class.getName())) org.robolectric.Robolectric.buildIntentService(RequestAlbumService.class, i).create().startCommand(0, 1); // the gallery's videos asked, as the system runs the service
        }
        Screen.settle(1000);
        View cell = Screen.find(videos.getWindow().getDecorView(), "iv_video_thumbnail");
        assertTrue(showsAPicture(cell));
        Screen.tap(cell); // chosen: the recorder takes the clip's poster from it, then closes
        // Going back from the video list must land on the home, showing the recorder closed itself
        // after taking the clip.
        assertEquals(home, Screen.back(videos));
    }

    @Test
    public void rewardPaidByBalanceRefusesAWrongPayPasswordThenTakesItsAmount() throws Exception {
        Activity circle = MediaFlow.module("circle");
        MediaFlow.signIn(circle, "lisi"); // pay password 123456; video 4 is zhangsan's
        tab(circle, "短视频", CircleShortVideoTabFragment.class);
        assertEquals("", Screen.step(circle, "平江路夜景短视频"));
        Activity feed = Screen.follow(circle);
        Screen.settle(1500);
        // Each step must answer empty: the reward panel, a custom amount of 3.30, the reward
        // button, the first payment method and pay, with waits between them.
        for (String step : new String[] {"layout_rewards", "tv_other_money", "et_reward_money=3.30", "tv_rewards", "wait:1000", "支付宝", "wait:2000", "tv_pay_at_once", "wait:3000"}) assertEquals(step, "", Screen.step(feed, step));
        // 支付宝: the order's own Alipay string goes to the Alipay stand-in, which answers unpaid with no toast (not "info is null")
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // No toast counts as passing, and so does a toast whose text is null.
        assertNull(toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(ViewIds.tv_toast)).getText().toString());
        JsonObject order = server.server().store().find("payOrders", "aid", "4");
        // The order's payment string must end with its own order number and the 3.30 total.
        assertTrue(order.get("alipayOrder").getAsString().endsWith("&out_trade_no=" + order.get("ordernum").getAsString() + "&total_amount=3.30"));
        assertNull(order.get("paid"));
        // The balance is still 12.00 before paying by balance, so the other method took nothing.
        assertEquals("12.00", server.server().store().find("members", "userid", "1002").get("money").getAsString());
        for (String step : new String[] {"余额支付（可用¥12.00）", "wait:2000", "tv_pay_at_once"}) assertEquals(step, "", Screen.step(feed, step));
        Screen.settle(500);
        View keypad = Screen.roots(feed).get(0).findViewById(ViewIds.view_enter_password);
        int[] keys = {ViewIds.tv_number_1, ViewIds.tv_number_2, ViewIds.tv_number_3, ViewIds.tv_number_4, ViewIds.tv_number_5, ViewIds.tv_number_6};
        // Only the first key is tapped, six times, giving a wrong password.
        for (int i = 0; i < 6; i++) Screen.tap(keypad.findViewById(keys[0])); // 111111
        MediaFlow.pass(2);
        // The wrong password must be refused with a toast, and the balance is checked below only
        // after the right one.
        assertEquals("支付密码错误！", ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString());
        for (int key : keys) {
            if (key == keys[5]) org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs (the paying dots loop)
            Screen.tap(keypad.findViewById(key)); // 123456
        }
        Screen.settle(2000);
        // Paying 3.30 from 12.00 leaves 8.70.
        assertEquals("8.70", server.server().store().find("members", "userid", "1002").get("money").getAsString());
        assertEquals("1", server.server().store().find("payOrders", "aid", "4").get("paid").getAsString());
        // The success toast's text sits in the first child of its view.
        assertEquals("打赏成功", ((android.widget.TextView) ((android.view.ViewGroup) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
    }
}

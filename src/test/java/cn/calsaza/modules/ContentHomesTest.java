/*
 * Robolectric tests that open each content module home against a seeded server and check the
 * records it shows, the next page a list loads when scrolled to its end, and the pages that taps,
 * searches and scans ask to open. A test seeds or alters the store behind the ServerRule field,
 * opens a home through ModuleHomes, drives it with Screen taps, scrolls and settles, then reads
 * either the views or the next LoadActivity intent the home started. The helpers work as one flow:
 * drain empties the queue of started activities, a tap follows, and started plus loadUrl read the
 * address that tap asked for. The @Before step resets the process-wide EventBus and the stored
 * user so that screens and sign-ins from earlier tests can't act on this one.
 */
package cn.calsaza.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.tools.Cameras;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.model.LoadUrl;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.web.WebPages;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import java.util.function.Supplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The content module homes (news, wedding, travel, education, events) opened from the start, filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentHomesTest {
    /**
     * Tests reach the rule's store through server.server().store(). Records added or changed there
     * before a home opens are what its first requests return; changes made afterwards only show up
     * in later requests, such as the next page.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Setting EventBus's static default instance to null makes the next getDefault() build a new,
     * empty bus, so a post such as the reload in the travel grid test reaches only screens opened
     * in this test.
     */
    @Before
    public void freshEventBus() {
        // the screens of earlier tests stay subscribed to the process-wide bus: on a sign-in they rebuild the
        // shared HTTP client with their own application's context, whose preferences hold no token
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        RealmHelper.clearUser(); // the stored user outlives a test's application, its tokens don't
    }

    @Test
    public void newsHomeShowsTheHeadlineTab() throws Exception {
        Activity home = ModuleHomes.open("article");
        // Each assertion message names the server module and action whose seeded record should
        // supply the text found on the home.
        assertNotNull("article&alist", ModuleHomes.find(home, "新能源公交线路调整"));
        assertNotNull("article&selfmedia", ModuleHomes.find(home, "姑苏发布"));
    }

    @Test
    public void marriageHomeShowsSelectedHotels() throws Exception {
        Activity home = ModuleHomes.open("marry");
        assertNotNull("marry&storeList", ModuleHomes.find(home, "湖景宴会中心"));
    }

    @Test
    public void travelHomeShowsSpotsHotelsAndVideos() throws Exception {
        Activity home = ModuleHomes.open("travel");
        assertNotNull("travel&ticketList", ModuleHomes.find(home, "虎丘门票"));
        assertNotNull("travel&hotelList", ModuleHomes.find(home, "太湖度假酒店"));
        assertNotNull("travel&videoList", ModuleHomes.find(home, "东山看日出"));
    }

    @Test
    public void travelGridKeepsItsNamesWhenThePageReloads() throws Exception {
        Activity home = ModuleHomes.open("travel");
        EventBus.getDefault().post(new EventOnForcePageReload(true)); // as a language switch asks
        Screen.settle(500);
        // After the reload the grid must still show the travel name, and the other name must stay
        // absent.
        assertNotNull(ModuleHomes.find(home, "景点门票"));
        assertNull(ModuleHomes.find(home, "婚宴酒店"));
    }

    @Test
    public void educationHomeShowsOrganisationsAndCourses() throws Exception {
        Activity home = ModuleHomes.open("education");
        assertNotNull("education&storeList", ModuleHomes.find(home, "码上学"));
        assertNotNull("education&coursesList", ModuleHomes.find(home, "会计实操"));
    }

    @Test
    public void eventsHomeShowsHotAndRecommendedEvents() throws Exception {
        Activity home = ModuleHomes.open("huodong");
        assertNotNull("huodong&hlist", ModuleHomes.find(home, "冬季登山"));
        assertNotNull("huodong&organizer", ModuleHomes.find(home, "优秀主办方"));
    }

    @Test
    public void eventsHomeKeepsOneMenuPanelWhenItsViewIsRebuilt() throws Exception {
        androidx.fragment.app.FragmentActivity home = (androidx.fragment.app.FragmentActivity) ModuleHomes.open("huodong");
        androidx.fragment.app.Fragment events = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof cn.calsaza.uikit.ui.huodong.HDHomeFragment).findFirst().get();
        // Detaching and then attaching the fragment destroys its view and builds it again while
        // the activity stays alive.
        home.getSupportFragmentManager().beginTransaction().detach(events).commitNow(); // its view goes, the screen stays
        home.getSupportFragmentManager().beginTransaction().attach(events).commitNow(); // and is built again
        Screen.settle(500);
        ViewGroup content = home.findViewById(android.R.id.content);
        // Only the direct children of android.R.id.content are counted. A MenuPanelView added to
        // the activity's content on each build of the view would give 2 here instead of 1.
        int panels = 0;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof cn.calsaza.uikit.ui.widget.MenuPanelView) panels++;
        assertEquals(1, panels);
    }

    @Test
    public void travelVideoListPagesInTheNextRecordsAtTheEnd() throws Exception {
        // Ten extra videos are added so the seeded video no longer fits on the first page. The
        // first page shows the tenth copy and not the seeded video, which appears only after the
        // scroll to the end asks for page 2.
        for (int i = 1; i <= 10; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("title", "游记视频" + i);
            v.addProperty("username", "旅行家");
            v.addProperty("click", "1");
            server.server().store().add("travelVideos", v);
        }
        Activity home = ModuleHomes.open("travel");
        assertNotNull("page 1", ModuleHomes.find(home, "游记视频10"));
        assertNull(ModuleHomes.find(home, "东山看日出"));
        // A y offset far beyond the content moves the scroller to its bottom, which is what asks
        // for the next page.
        ModuleHomes.find(home, "consecutive_scroll_view").scrollTo(0, 100000);
        Screen.settle(1500);
        assertNotNull("page 2 after scrolling to the end", ModuleHomes.find(home, "东山看日出"));
    }

    /** Copies of a seed record under new ids and titles, so that a list needs more than one page. */
    private void copies(String collection, String id, int n, String title) {
        // The seed record must exist in the collection, because its deep copy is the base of every
        // new record. Each copy gets the id 900+i, so n=3 adds ids 901, 902 and 903. Its title and
        // name both become title+i, for example 推荐翻页1 for i=1. The headline test relies on id 901
        // being the first copy.
        JsonObject base = server.server().store().find(collection, "id", id);
        for (int i = 1; i <= n; i++) {
            JsonObject o = base.deepCopy();
            o.addProperty("id", String.valueOf(900 + i));
            o.addProperty("title", title + i);
            o.addProperty("name", title + i);
            server.server().store().add(collection, o);
        }
    }

    /** Taps the news strip's entry {@code pos} and returns the view of the page it shows. */
    private static View newsTab(Activity home, int pos) throws Exception {
        // The strip is first scrolled to pos, because findViewHolderForAdapterPosition returns
        // null for a row that hasn't been laid out, and the tap needs that row's item view.
        RecyclerView strip = (RecyclerView) ModuleHomes.find(home, "recycler_news_category");
        strip.scrollToPosition(pos);
        Screen.settle(200);
        Screen.tap(strip.findViewHolderForAdapterPosition(pos).itemView); // the tab title's row
        ViewPager pager = (ViewPager) ModuleHomes.find(home, "pager_news");
        // Frames and then a settle let the pager switch and the page fetch its records. The
        // assertion proves the tap selected pos before the page's view is read from the adapter
        // item at pos.
        Screen.frames(home);
        Screen.settle(2500);
        assertEquals(pos, pager.getCurrentItem());
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pos).getView();
    }

    /** Scrolls to the first shown text containing {@code part} and taps it as a finger does. */
    private static void tapOn(Activity home, String part) {
        // The view is passed as a supplier so that bringUp can look it up again after every scroll
        // step.
        Screen.tap(bringUp(home, () -> ModuleHomes.findContaining(home, part)));
    }

    /** Scrolls the home (its scroller takes no scroll requests: as a finger drags it) until the view is on screen. */
    private static View bringUp(Activity home, Supplier<View> view) {
        // The view is revealed first. If it still isn't visible, the scroller is dragged 200 px at
        // a time for at most 40 steps, or 8000 px in all. Each step moves towards the view by
        // comparing window positions: a view at y=1500 under a scroller top at y=100 gives
        // scrollBy(0, 200), and a view above the top gives -200. When the home has no such
        // scroller, the loop doesn't run at all.
        View v = view.get();
        Screen.reveal(v);
        View scroller = ModuleHomes.find(home, "consecutive_scroll_view");
        Rect r = new Rect();
        for (int i = 0; i < 40 && scroller != null && !(v.getLocalVisibleRect(r) && !r.isEmpty()); i++) {
            int[] at = new int[2];
            int[] top = new int[2];
            v.getLocationInWindow(at);
            scroller.getLocationInWindow(top);
            scroller.scrollBy(0, at[1] < top[1] ? -200 : 200);
            // Idling the main looper lets the layout and scroll callbacks run before the view is
            // looked up again, because a scroll can rebind rows to other views.
            shadowOf(Looper.getMainLooper()).idle();
            v = view.get();
        }
        return v;
    }

    private static View in(View root, String idOrText) {
        return Screen.find(root, idOrText);
    }

    /** Taps the home's search field (it widens and takes the keyboard), types and sends the keyboard's search. */
    private static void searchFrom(Activity home, String keyword, String urlEnd) {
        // The field is brought on screen before the tap, because a tap on a view that isn't shown
        // wouldn't reach it.
        EditText field = (EditText) bringUp(home, () -> ModuleHomes.find(home, "et_search"));
        Screen.tap(field);
        assertTrue("focused for typing", field.hasFocus());
        field.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key. The
        // next LoadActivity must then open an address ending with urlEnd.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(loadUrl(started(home, LoadActivity.class)).endsWith(urlEnd));
    }

    private static int count(View v, String part) {
        // A view that isn't shown adds nothing, and neither do its children. Every TextView whose
        // text contains part adds one, so ten shown rows that each carry the text give 10.
        if (!v.isShown()) return 0;
        int n = v instanceof TextView && ((TextView) v).getText().toString().contains(part) ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), part);
        return n;
    }

    /** Scrolls the given scrolling view to its end, as a finger would, and lets the next page come in. */
    private static void scrollToEnd(View scroller) throws Exception {
        // RecyclerView doesn't support scrollTo, so it is moved by a large relative offset. Other
        // scrollers get a large absolute position, which brings them to their end.
        if (scroller instanceof RecyclerView) scroller.scrollBy(0, 100000);
        else scroller.scrollTo(0, 100000);
        Screen.settle(2000);
    }

    /** The next activity of class {@code cls} the app started; null if none. */
    private static Intent started(Activity from, Class<?> cls) {
        // Started intents are taken off the queue one at a time. Those of other classes are thrown
        // away until one for cls turns up or the queue runs dry, so any intent that comes before
        // the match is lost to later calls.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Drops the activities started so far (the splash's home among them). */
    private static void drain(Activity from) {
        // Emptying the queue means the next started() call sees only the activities started after
        // this point.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // nothing
        }
    }

    /**
     * The address travels as a LoadUrl parcelable under the extra key LoadActivity.loadUrl. A
     * missing intent fails the test here, before that extra is read.
     */
    private static String loadUrl(Intent intent) {
        assertNotNull("LoadActivity started", intent);
        return ((LoadUrl) intent.getParcelableExtra("LoadActivity.loadUrl")).getUrl();
    }

    @Test
    public void newsHomeIsReachedFromTheAppsBottomTab() throws Exception {
        // The privacy notice is marked as shown before the app starts with empty arguments.
        AppInfoUtils.setPrivacyShown(RuntimeEnvironment.getApplication(), true);
        Activity home = ModuleHomes.closeWindows(Screen.follow(Screen.start("", "")));
        Screen.settle(2000);
        // The news pager must be absent before the bottom tab is tapped, so finding it afterwards
        // proves that the tab opened the news home.
        assertNull(ModuleHomes.find(home, "pager_news"));
        Screen.tap(ModuleHomes.find(home, "资讯")); // siteConfig&touchHomePageFooter: code article
        Screen.settle(3000);
        assertNotNull(ModuleHomes.find(home, "pager_news"));
        assertNotNull("article&selfmedia", ModuleHomes.find(home, "姑苏发布"));
    }

    @Test
    public void newsHeadlineRecommendationsPageInAfterTheStreamAd() throws Exception {
        copies("article", "2", 1, "推荐翻页");
        // The copy counts as a headline recommendation only after scrolling, and the click value
        // set on it here is read by the page 2 request.
        server.server().store().find("article", "id", "901").addProperty("click", "1"); // the last by clicks: page 2
        Activity home = ModuleHomes.open("article");
        View page = newsTab(home, 0);
        View list = in(page, "layout_recommend_page_news");
        assertNull("no page 2 yet", Screen.find(list, "推荐翻页1"));
        View top = in(page, "layout_live_news");
        assertNotNull(Screen.find(top, "老字号餐馆推出新年套餐"));
        // Four seeded articles are flagged r only after page 1 has loaded. The requests made while
        // scrolling therefore see the new flags, and the page 2 of the flagged list then holds the
        // copy.
        for (String id : new String[] {"1", "3", "5", "7"}) server.server().store().find("article", "id", id).addProperty("flag", "r");
        scrollToEnd(in(page, "nested_scrollview"));
        assertNotNull("article&alist flag=r page 2", Screen.find(list, "推荐翻页1"));
        assertNotNull("siteConfig&adv id=stream", Screen.find(list, "移动端流媒体广告"));
        // the top news, asked again with the page, now one fewer: the row gone is no longer shown
        assertNull(Screen.find(top, "老字号餐馆推出新年套餐"));
        assertNotNull(Screen.find(top, "新能源公交线路调整"));
    }

    @Test
    public void newsTopicsTabPagesInMoreTopicsAndOpensOne() throws Exception {
        // Ten copies are added to the seeded topics. The message shows that page 1 holds 10, and
        // the count of 13 after paging means that 13 topics exist in all.
        copies("zhuanti", "2", 10, "专题翻页");
        Activity home = ModuleHomes.open("article");
        View page = newsTab(home, 1);
        RecyclerView list = (RecyclerView) in(page, "recycler_specific");
        assertEquals("article&zhuantiList page 1", 10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("page 2 after scrolling to the end", 13, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Screen.settle(300);
        // The activities started while the tab loaded are dropped, so that started() finds the one
        // opened by the tap on the topic.
        drain(home);
        Screen.reveal(in(page, "去专区"));
        Screen.tap(in(page, "去专区"));
        assertTrue(loadUrl(started(home, LoadActivity.class)).contains("/article/"));
    }

    @Test
    public void newsMediaTabListsTheMediaOfAFieldPageByPage() throws Exception {
        // With twenty copies, the message gives 21 media in field 2: page 1 holds 20 and page 2
        // adds the last one.
        copies("selfmedia", "2", 20, "美食号");
        Activity home = ModuleHomes.open("article");
        View page = newsTab(home, 2);
        Screen.tap(in(page, "美食"));
        Screen.settle(2500);
        RecyclerView list = (RecyclerView) in(page, "recycler_media");
        assertEquals("article&selfmedia ac_field=2, page 1 of 21", 20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("page 2", 21, list.getAdapter().getItemCount());
    }

    @Test
    public void newsMediaFollowSendsASignedInMembersFollowToTheServer() throws Exception {
        Activity home = ModuleHomes.open("article");
        View page = newsTab(home, 2);
        RecyclerView list = (RecyclerView) in(page, "recycler_media");
        // Both the follow box and the name are read from the row at position 0, which ties the
        // follow to the media that row shows.
        CheckBox follow = (CheckBox) in(list.findViewHolderForAdapterPosition(0).itemView, "cb_concern");
        assertEquals("姑苏发布", ((TextView) in(list.findViewHolderForAdapterPosition(0).itemView, "tv_name")).getText().toString());
        drain(home);
        SignInActivity.activeCount = 0; // counts the sign-in screens open in the process
        // The first tap comes from a guest. It must open the sign-in screen and send nothing to
        // the server, as the assertFalse after the sign-in shows.
        Screen.tap(follow); // a guest: to the sign-in screen
        Activity signIn = ModuleHomes.next(home, SignInActivity.class);
        WebPages.signIn(signIn, "zhangsan", "123456");
        assertFalse("not sent for a guest", server.server().store().marked("follow", "1001:1"));
        // After the sign-in, the same box is tapped again. This time the follow must be marked in
        // the store, and the box must be checked and show its followed text.
        Screen.tap(follow);
        Screen.settle(1500);
        assertTrue("member&followMember for=media", server.server().store().marked("follow", "1001:1"));
        assertTrue(follow.isChecked());
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void newsVideoAtlasAndShortVideoTabsShowTheirKindOfArticle() throws Exception {
        // Ten copies of article 6 raise the atlas records to the 12 named in the message. The
        // video tab, with 6 records and a page size of 5, shows 5 and then 6.
        copies("article", "6", 10, "图集翻页");
        Activity home = ModuleHomes.open("article");
        View video = newsTab(home, 3);
        RecyclerView list = (RecyclerView) in(video, "recycler_video");
        assertEquals("article&alist mold=2: 6 records, pageSize 5", 5, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("page 2", 6, list.getAdapter().getItemCount());
        View atlas = newsTab(home, 4);
        RecyclerView atlasList = (RecyclerView) in(atlas, "recycler_atlas");
        assertEquals("mold=1: 12 records, pageSize 10", 10, atlasList.getAdapter().getItemCount());
        scrollToEnd(atlasList);
        assertEquals("page 2 after scrolling to the end", 12, atlasList.getAdapter().getItemCount());
        View shortVideo = newsTab(home, 5);
        assertEquals("mold=3", 1, ((RecyclerView) in(shortVideo, "recycler_short_video")).getAdapter().getItemCount());
        assertNotNull(in(shortVideo, "市民卡可乘坐城际铁路"));
    }

    @Test
    public void newsChannelDialogOpensACategoryTabThatPagesAndOpensAnArticle() throws Exception {
        copies("article", "12", 9, "求职翻页");
        Activity home = ModuleHomes.open("article");
        Screen.tap(ModuleHomes.find(home, "iv_more"));
        Screen.settle(500);
        // Picking the dialog's last server category moves the pager to position 12. The page read
        // there must show only records of that category.
        Screen.tap(ModuleHomes.find(home, "求职指南")); // in the channel dialog, the last server category
        ViewPager pager = (ViewPager) ModuleHomes.find(home, "pager_news");
        Screen.frames(home);
        Screen.settle(2500);
        assertEquals(12, pager.getCurrentItem());
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(12).getView();
        assertNotNull("article&alist typeid=338", in(page, "面试常见问题汇总"));
        assertNull("another category", in(page, "地铁5号线全线开通运营"));
        assertEquals("page 1", 10, count(page, "招聘频道"));
        // The page's scroller is taken as the grandparent of layout_news, and scrolling it to the
        // end brings in the eleventh matching row.
        scrollToEnd((View) in(page, "layout_news").getParent().getParent());
        assertEquals("page 2 after scrolling to the end", 11, count(page, "招聘频道"));
        drain(home);
        Screen.reveal(in(page, "面试常见问题汇总"));
        Screen.tap(in(page, "面试常见问题汇总"));
        assertTrue(loadUrl(started(home, LoadActivity.class)).endsWith("/article/detail-12.html"));
    }

    @Test
    public void newsMediaNavTabSwitchesTheNewsHomeToItsMediaPage() throws Exception {
        Activity home = ModuleHomes.open("article");
        ViewPager pager = (ViewPager) ModuleHomes.find(home, "pager_news");
        // The nav tabs select pager positions by hand: the media tab selects 2 and the news home
        // tab selects 0.
        Screen.tap(ModuleHomes.find(home, "自媒体"));
        Screen.frames(home);
        Screen.settle(1500);
        assertEquals("selectMediaTab", 2, pager.getCurrentItem());
        assertNotNull(in(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView(), "姑苏发布"));
        Screen.tap(ModuleHomes.find(home, "资讯首页"));
        Screen.frames(home);
        Screen.settle(1500);
        assertEquals("selectTopNewsTab", 0, pager.getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the code's pixels
    public void newsScanOfACodeShownToTheCameraOpensItOrItsBarcodeSearch() throws Exception {
        // Granting the camera permission up front means the scan screen doesn't stop to ask for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA); // allowed on an earlier scan
        Activity home = ModuleHomes.open("article");
        // The first pass shows a QR code holding a module address, and the second shows an EAN-13
        // barcode.
        for (boolean barCode : new boolean[] {false, true}) {
            drain(home);
            String code = barCode ? "6901234567892" : ModuleHomes.base() + "/article/detail-3.html";
            // The barcode is encoded as 300×120 and the QR code as 300×300. Each matrix cell is
            // then painted as an opaque black or white pixel of the picture given to the camera.
            BitMatrix m = new MultiFormatWriter().encode(code, barCode ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE, 300, barCode ? 120 : 300);
            Bitmap picture = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) picture.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            Cameras.see(picture); // held before the back camera
            Screen.tap(ModuleHomes.find(home, "go_scan"));
            Intent scan = started(home, CaptureActivity.class);
            // The scan screen built from the started intent must finish by itself once it decodes
            // the picture. Its result code and intent are then handed back to the home as the
            // answer to that request.
            ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().visible();
            Screen.settle(1500);
            assertTrue(capture.get().isFinishing());
            shadowOf(home).receiveResult(scan, shadowOf(capture.get()).getResultCode(), shadowOf(capture.get()).getResultIntent());
            capture.pause().stop().destroy();
            Screen.settle(500);
            Intent page = started(home, LoadActivity.class);
            // A barcode turns into the shop barcodeSearch address with the code appended, while a
            // QR address is opened exactly as it was encoded.
            assertEquals(barCode ? ModuleHomes.base() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + code : code, loadUrl(page));
            // Cancelling the LoadActivity result ends this pass, before drain clears the queue for
            // the next one.
            shadowOf(home).receiveResult(page, Activity.RESULT_CANCELED, null);
        }
    }

    @Test
    public void marriageSetTabsPageInShowTheirKindAndAHotelOpensItsPage() throws Exception {
        // Six copies are added to the two seeded sets. With a page size of 6, page 1 shows 6 and
        // page 2 brings the count to 8.
        copies("marrySets", "planmeal1", 6, "套餐翻页");
        Activity home = ModuleHomes.open("marry");
        RecyclerView sets = (RecyclerView) ModuleHomes.find(home, "recycler_marriage_set");
        assertEquals("marry&planmealList pageSize 6", 6, sets.getAdapter().getItemCount());
        scrollToEnd(ModuleHomes.find(home, "consecutive_scroll_view"));
        assertEquals("page 2", 8, sets.getAdapter().getItemCount());
        ((TabLayout) ModuleHomes.find(home, "tab_marriage_type")).getTabAt(3).select();
        Screen.frames(home);
        Screen.settle(2500);
        assertNotNull("marry&marrycarList", ModuleHomes.find(home, "奔驰S级婚车"));
        drain(home);
        tapOn(home, "湖景宴会中心");
        assertTrue(loadUrl(started(home, LoadActivity.class)).endsWith("/marry/hotel-2.html"));
        searchFrom(home, "婚纱", "/marry/search_list.html?keywords=婚纱"); // one "/" after the module address
    }

    @Test
    public void travelStrategyAndVideoOpenTheirPages() throws Exception {
        Activity home = ModuleHomes.open("travel");
        drain(home);
        // The strategy row is looked up inside the strategy pager, so that another view with the
        // same text elsewhere on the home isn't the one tapped.
        Screen.tap(bringUp(home, () -> in(ModuleHomes.find(home, "pager_strategy"), "苏州园林一日游攻略"))); // the strategy pager's row
        assertTrue(loadUrl(started(home, LoadActivity.class)).endsWith("/travel/strategy-1.html"));
        tapOn(home, "东山看日出");
        assertTrue(loadUrl(started(home, LoadActivity.class)).endsWith("/travel/video-3.html"));
        Screen.tap(bringUp(home, () -> ModuleHomes.find(home, "tv_search"))); // the search bar
        assertTrue(loadUrl(started(home, LoadActivity.class)).endsWith("/travel/travelSearch.html"));
    }

    @Test
    public void educationHotCoursesPageInAndOpenTheirPage() throws Exception {
        // Three copies are added to the seeded courses. Seven rows carrying the sign-up text exist
        // in all: 6 on page 1 and 1 on page 2.
        copies("eduCourses", "4", 3, "课程翻页");
        Activity home = ModuleHomes.open("education");
        View root = home.getWindow().getDecorView();
        assertEquals("education&coursesList pageSize 6", 6, count(root, "人报名"));
        scrollToEnd(ModuleHomes.find(home, "consecutive_scroll_view"));
        assertEquals("page 2", 7, count(root, "人报名"));
        drain(home);
        tapOn(home, "会计实操");
        assertTrue(loadUrl(started(home, LoadActivity.class)).contains("/education/"));
    }

    @Test
    public void eventsHotListPagesInAndOpensAnEvent() throws Exception {
        // Three copies are added. Page 1 shows 5 rows with the sign-up button text, and page 2
        // adds the sixth.
        copies("huodong", "5", 3, "活动翻页");
        Activity home = ModuleHomes.open("huodong");
        View root = home.getWindow().getDecorView();
        assertEquals("huodong&hlist pageSize 5", 5, count(root, "立即报名"));
        scrollToEnd(ModuleHomes.find(home, "consecutive_scroll_view"));
        assertEquals("page 2", 6, count(root, "立即报名"));
        drain(home);
        Screen.step(home, "scroll:consecutive_scroll_view=活动翻页3"); // a finger drags to the page-2 row
        // The test requires Screen.step to return an empty string for the tap on the page-2 row
        // before it checks the opened page.
        assertEquals("", Screen.step(home, "活动翻页3"));
        assertTrue(loadUrl(started(home, LoadActivity.class)).contains("/huodong/"));
        searchFrom(home, "登山", "/huodong/list.html?keywords=登山");
    }
}

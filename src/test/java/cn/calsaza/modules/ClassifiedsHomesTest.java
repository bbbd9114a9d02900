/*
 * Robolectric tests that open the classifieds and services module homes (info, house, job, car,
 * homemaking, sfcar and the contest screens) against the ServerRule's local server. They drive the
 * screens with taps, scrolls, drags and keyboard actions, then check the views shown, the
 * activities started and the rows the server's store holds afterwards. Each test follows one path:
 * change rows in server.server().store() if needed, open a home through ModuleHomes.open, step
 * through it with Screen, follow each started screen with ModuleHomes.next, then assert. The
 * @Before method clears static state that earlier tests in the process leave behind. The private
 * helpers at the end check layout order, sign lisi in, and wait on the main looper.
 */
package cn.calsaza.modules;

import static cn.calsaza.modules.ModuleHomes.loadUrl;
import static cn.calsaza.modules.ModuleHomes.shownBannerPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.uikit.model.LoadUrl;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.megagame.SpecialShopZoneActivity;
import cn.calsaza.uikit.ui.megagame.SpecialZoneActivity;
import cn.calsaza.uikit.ui.resold.ResoldBusinessActivity;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.resold.ResoldLevel1Activity;
import cn.calsaza.uikit.ui.resold.ResoldLevel2Activity;
import cn.calsaza.uikit.ui.shunfengche.SFCInfoActivity;
import cn.calsaza.uikit.ui.widget.PrivacyPhoneCodeView;
import cn.calsaza.web.WebPages;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The classifieds and services module homes opened from the start, filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassifiedsHomesTest {
    /**
     * A fresh rule for each test, since JUnit builds a new instance of the class per test method.
     * Tests reach its seeded rows through server.server().store() and must change them before
     * opening the screen that requests them.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Runs before each test. The resets below clear static values that one test would otherwise
     * hand to the next in the same process.
     */
    @Before
    public void freshEventBus() {
        // the screens of earlier tests stay subscribed to the process-wide bus (a sign-in reloads them)
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        RealmHelper.clearUser(); // the stored user outlives a test's server, its tokens don't
        SignInActivity.activeCount = 0; // no sign-in screen left open by an earlier test
        ReflectionHelpers.setStaticField(CommonUtil.class, "toast", null); // its one toast, made by an earlier test, keeps that test's text
    }

    /**
     * The navigation entry and the count come from the info home's first requests, which the
     * assertion messages name. The scroll then checks that the folded search bar no longer covers
     * the tab row.
     */
    @Test
    public void resoldHomeShowsNavigationAndStatistics() throws Exception {
        Activity home = ModuleHomes.open("info");
        assertNotNull("info&type", ModuleHomes.find(home, "二手物品"));
        assertNotNull("info&infoCount", ModuleHomes.find(home, "2356"));
        Screen.step(home, "scroll:consecutive_scroll_view"); // down to the list: the search bar folds up
        android.graphics.Rect search = new android.graphics.Rect(), tabs = new android.graphics.Rect();
        ModuleHomes.find(home, "layout_search").getGlobalVisibleRect(search);
        ModuleHomes.find(home, "tab_resold").getGlobalVisibleRect(tabs);
        // Two checks are needed. The tab row must be on screen at all (a non-empty visible rect),
        // and it must not intersect the search layout. An empty rect from a view off screen could
        // pass the intersection check alone.
        assertTrue("the tab row uncovered", !tabs.isEmpty() && !android.graphics.Rect.intersects(search, tabs));
    }

    // ---- top banners and ad pictures ----

    @Test
    public void resoldTopBannerShowsItsPictureAtItsSizeAndOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("info");
        // The picture of the banner's current page. Its height must equal the pager's own height.
        View picture = shownBannerPicture(home);
        assertEquals("the banner's size", ModuleHomes.find(home, "pager_banner").getHeight(), picture.getHeight());
        assertNotNull("广告一's picture asked for and shown", ((ImageView) picture).getDrawable());
        // The tap scrolls the picture into sight first, then taps it. loadUrl reads back the
        // address the tap asked to load.
        tap(picture);
        assertEquals(ModuleHomes.base() + "/info/adv-23.html", loadUrl(home));
    }

    @Test
    public void houseTopBannerShowsItsPictureAtItsSizeAndOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("house");
        View picture = shownBannerPicture(home);
        // 300 px is 150 dp at the xhdpi density of the @Config qualifiers, where one dp is two
        // pixels.
        assertEquals("the banner's 150dp", 300, picture.getHeight());
        assertNotNull("广告一's picture asked for and shown", ((ImageView) picture).getDrawable());
        tap(picture);
        assertEquals(ModuleHomes.base() + "/house/adv-43.html", loadUrl(home));
    }

    @Test
    public void houseNewHouseRowsCallIconDialsItsNumber() throws Exception {
        Activity home = ModuleHomes.open("house");
        // Scrolls nested_scrollview until iv_call_phone is on screen. The returned text ends in
        // "shown" once it is, and the assertion prints it otherwise.
        String reached = Screen.step(home, "scroll:nested_scrollview=iv_call_phone"); // 推荐's first row: 运河春晓
        assertTrue(reached, reached.endsWith("shown"));
        // An empty result from Screen.step means the tap went through. The dial intent is then the
        // next started activity.
        assertEquals("", Screen.step(home, "iv_call_phone"));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0001", dial.getDataString());
    }

    @Test
    public void recruitSecondAdShowsItsPictureAtItsCellsSizeAndOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("job");
        // The ad cell inside view_ad1 and its picture. The picture must have a real height equal
        // to the cell's, so a zero-height picture in a zero-height cell still fails.
        View cell = ModuleHomes.find(home, "view_ad1").findViewById(ViewIds.iv_ad), picture = cell.findViewById(ViewIds.iv_adv);
        assertTrue("the cell's size: " + picture.getHeight() + " px", picture.getHeight() > 0 && picture.getHeight() == cell.getHeight());
        assertNotNull("广告二's picture asked for and shown", ((ImageView) picture).getDrawable());
        tap(picture);
        assertEquals(ModuleHomes.base() + "/job/adv-81.html", loadUrl(home));
    }

    /**
     * Adds a job ad row to the store in the given slot. For example, addAd(91, "476") gives id
     * "91", slot "slot-476", slotId "476", picture {base}/img/750x300/ad91.png and link
     * {base}/job/adv-91.html. Call it before ModuleHomes.open so the home's ad request can return
     * it.
     */
    private void addAd(int id, String slotId) {
        server.server().store().add("adv", JsonParser.parseString("{\"id\":\"" + id + "\",\"model\":\"job\",\"slot\":\"slot-" + slotId + "\",\"turl\":\"{base}/img/750x300/ad"
                + id + ".png\",\"link\":\"{base}/job/adv-" + id + ".html\",\"markState\":\"0\",\"slotId\":\"" + slotId + "\"}").getAsJsonObject());
    }

    @Test
    public void recruitTopBannersDotsStandAboveTheSearchFieldTheCodePullsOverIt() throws Exception {
        // Two ads in the same slot, 476, added before the home opens.
        addAd(91, "476");
        addAd(92, "476");
        Activity home = ModuleHomes.open("job");
        Rect dots = new Rect(), field = new Rect();
        ModuleHomes.find(home, "banner_tabLayout").getGlobalVisibleRect(dots);
        ModuleHomes.find(home, "et_search").getGlobalVisibleRect(field);
        // The dots must be on screen and end no lower than the field's top edge. Touching edges
        // pass; any overlap fails.
        assertTrue("the dots " + dots + " above the search field " + field, !dots.isEmpty() && dots.bottom <= field.top);
    }

    @Test
    public void recruitCentreBannerHidesWithNoAdAndShowsItsAdsPictureOpeningItsLink() throws Exception {
        // First a home with no ad in slot 478, whose centre banner must not show. Only afterwards
        // is the ad added and a second home opened.
        assertFalse("slot 478 with no ad: no band", ModuleHomes.open("job").findViewById(ViewIds.center_banner).isShown());
        addAd(93, "478");
        Activity home = ModuleHomes.open("job");
        Screen.step(home, "scroll:nested_scrollview=center_banner");
        com.youth.banner.Banner banner = (com.youth.banner.Banner) ModuleHomes.find(home, "center_banner");
        // A ViewPager2 keeps its pages in an inner RecyclerView, its first child. The first child
        // of that RecyclerView is the first page view, which holds the picture.
        View picture = ((RecyclerView) banner.getViewPager2().getChildAt(0)).getChildAt(0);
        ModuleHomes.adShownAndOpens(home, banner, picture, "slot 478", ModuleHomes.base() + "/job/adv-93.html");
    }

    @Test
    public void recruitTwoFirstAdsStandSideBySideEachOpeningItsLink() throws Exception {
        // An extra ad for the first-ad slot. Per the messages below, the home lists it before the
        // seed's own ad, adv-80.
        server.server().store().add("adv", JsonParser.parseString("{\"id\":\"94\",\"model\":\"job\",\"slot\":\"APP_招聘_首页_广告一\","
                + "\"turl\":\"{base}/img/750x200/ad94.png\",\"link\":\"{base}/job/adv-94.html\",\"markState\":\"0\"}").getAsJsonObject());
        Activity home = ModuleHomes.open("job");
        assertTrue(Screen.step(home, "scroll:nested_scrollview=iv_banner2").endsWith("shown"));
        View first = ModuleHomes.find(home, "iv_banner1"), second = ModuleHomes.find(home, "iv_banner2");
        Rect a = new Rect(), b = new Rect();
        first.getGlobalVisibleRect(a);
        second.getGlobalVisibleRect(b);
        // Side by side means the same top and bottom edges, with the first ending at or before the
        // second begins. Both must be visible.
        assertTrue("side by side: " + a + ", " + b, !a.isEmpty() && a.top == b.top && a.bottom == b.bottom && a.right <= b.left);
        ModuleHomes.adShownAndOpens(home, first, first.findViewById(ViewIds.iv_adv), "the added ad, listed first", ModuleHomes.base() + "/job/adv-94.html");
        ModuleHomes.adShownAndOpens(home, second, second.findViewById(ViewIds.iv_adv), "the seed's ad", ModuleHomes.base() + "/job/adv-80.html");
    }

    @Test
    public void rideShareTopBannerOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("sfcar");
        View picture = shownBannerPicture(home);
        assertNotNull("广告一's picture asked for and shown", ((ImageView) picture).getDrawable());
        tap(picture);
        assertEquals(ModuleHomes.base() + "/sfcar/adv-50.html", loadUrl(home));
    }

    @Test
    public void houseBannerSwipedJustBeforeLeavingTheScreenPlaysOnWhenBack() throws Exception {
        // A second house ad, so the top banner holds at least this one and the seed's adv-43 to
        // turn between.
        server.server().store().add("adv", JsonParser.parseString("{\"id\":\"96\",\"model\":\"house\",\"slot\":\"APP_房产_首页_广告一\","
                + "\"turl\":\"{base}/img/750x300/ad96.png\",\"link\":\"{base}/house/adv-96.html\",\"markState\":\"0\"}").getAsJsonObject());
        // The home is started from the splash, so the test holds the ModuleActivity's
        // ActivityController and can pause, stop and restart it below.
        AppInfoUtils.setPrivacyShown(RuntimeEnvironment.getApplication(), true);
        Activity splash = Screen.start("", "");
        ModuleActivity.start(splash, false, "house", ModuleHomes.base() + "/house/");
        Intent intent = shadowOf(splash).getNextStartedActivity();
        while (!ModuleActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(splash).getNextStartedActivity();
        ActivityController<ModuleActivity> controller = Robolectric.buildActivity(ModuleActivity.class, intent).setup().visible();
        Screen.settle(2500);
        Activity home = ModuleHomes.closeWindows(controller.get());
        ViewPager pager = (ViewPager) ModuleHomes.find(home, "pager_banner");
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The finger lands at 80% of the pager's width and half its height, in window coordinates
        // from getLocationInWindow.
        float x = at[0] + pager.getWidth() * 0.8f, y = at[1] + pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = home.getWindow().getDecorView(); // a finger swipes the banner to the next page
        // Ten moves of 40 px at 16 ms steps carry the finger 400 px left by 160 ms. The up event
        // at 176 ms then lifts it at x - 400.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x - 400, y, 0));
        controller.pause().stop(); // and leaves the screen at once, then comes back
        // One second of clock passes while the home is stopped, before it restarts and resumes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.restart().start().resume();
        // Over five seconds of clock the pager must turn at least once by itself.
        assertTrue("the banner plays on by itself", pageMovesIn5s(pager) > 0);
    }

    /** The pages the banner turns to while the clock runs 5 s. */
    private static int pageMovesIn5s(ViewPager pager) {
        // A one-element array lets the anonymous listener count, since a local int cannot be
        // changed from inside it.
        int[] moves = new int[1];
        // The listener is added only now, so only the pages selected from here on are counted.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                moves[0]++;
            }
        });
        // Advancing the main looper's clock by 5 s runs every post that falls due in that span.
        // onPageSelected fires once per page turn.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return moves[0];
    }

    @Test
    public void houseHomeShowsTheNewsTicker() throws Exception {
        Activity home = ModuleHomes.open("house");
        assertNotNull("house&news", ModuleHomes.find(home, "公积金贷款额度调整"));
        assertNotNull("house&touchLoupanPrice: prices", ModuleHomes.find(home, "1万以下"));
        assertNotNull("house&touchHouseRoom: room counts", ModuleHomes.find(home, "一室"));
    }

    @Test
    public void houseSearchOpensTheFirstTypesSearchPageWithTheKeyword() throws Exception {
        Activity home = ModuleHomes.open("house");
        EditText search = (EditText) ModuleHomes.find(home, "et_search");
        // The text is set and IME_ACTION_SEARCH fired on the field directly, with no keyboard. The
        // home must then load the first type's search page with the keyword appended.
        search.setText("学区房");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("houseNav loupan's searchUrl", ModuleHomes.base() + "/house/loupan.html?keywords=学区房", loadUrl(home));
    }

    @Test
    public void houseHomeLoadsTheSectionsBelowTheFoldWhenScrolledTo() throws Exception {
        Activity home = ModuleHomes.open("house");
        // findContaining returns null while no view holds the text. This shows the section is not
        // loaded before it is scrolled to.
        assertNull("not loaded before it is scrolled to", ModuleHomes.findContaining(home, "安居地产"));
        NestedScrollView scroll = (NestedScrollView) ModuleHomes.find(home, "nested_scrollview");
        // Four scrolls to the bottom. The child's height is read again each time, so content that
        // grows as sections load is scrolled past in turn. scrollTo clamps to the farthest
        // position.
        for (int i = 0; i < 4; i++) {
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            Screen.settle(800);
        }
        assertNotNull("house&zjUserList", ModuleHomes.findContaining(home, "赵经理"));
        assertNotNull("house&tuantotal", ModuleHomes.findContaining(home, "运河春晓看房团"));
        assertNotNull("house&zjComList", ModuleHomes.findContaining(home, "安居地产"));
        assertNotNull("house&loupanList area, the app adding ㎡", ModuleHomes.find(home, "89-128㎡"));
    }

    @Test
    public void houseResoldTabShowsTotalAndAveragePrices() throws Exception {
        Activity home = ModuleHomes.open("house");
        Screen.step(home, "scroll:nested_scrollview=tabLayout_estate");
        assertEquals("", Screen.step(home, "二手房"));
        assertNotNull("the language pack's 总价%1$s万", ModuleHomes.find(home, "总价245万"));
        assertNotNull(ModuleHomes.find(home, "均价28488元/㎡"));
        int[] strip = new int[2], row = new int[2];
        ModuleHomes.find(home, "tabLayout_estate").getLocationOnScreen(strip);
        ModuleHomes.find(home, "总价245万").getLocationOnScreen(row);
        // The row's screen y must be greater than the strip's. The tapped tab's rows must be laid
        // out below the strip, not behind it.
        assertTrue("the tapped tab's rows lie under the tab strip", row[1] > strip[1]);
    }

    /**
     * NATIVE graphics mode makes draw paint real pixels into the bitmap, so the colour can be read
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void houseEstateTabIndicatorIsDrawnInTheThemesIndicatorColour() throws Exception {
        Activity home = ModuleHomes.open("house");
        Screen.step(home, "scroll:nested_scrollview=tabLayout_estate");
        ViewGroup strip = (ViewGroup) ModuleHomes.find(home, "tabLayout_estate");
        Bitmap drawn = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(drawn));
        // The strip's first child holds the tab views; this is the first tab.
        View first = ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        // Reads the pixel two rows above the strip's bottom, at the first tab's horizontal centre,
        // where the indicator line is drawn. It must equal the strip's tabSelectedIndicatorColor
        // field, read by reflection.
        assertEquals("the theme's indicator colour under the selected tab", (int) ReflectionHelpers.getField(strip, "tabSelectedIndicatorColor"),
                drawn.getPixel((first.getLeft() + first.getRight()) / 2, strip.getHeight() - 2));
    }

    @Test
    public void houseHomesRentTabOpensByItsLabelWhileTheGridCellIsScrolledOff() throws Exception {
        Activity home = ModuleHomes.open("house");
        assertTrue(Screen.step(home, "scroll:nested_scrollview=tabLayout_estate").endsWith("shown"));
        assertEquals("", Screen.step(home, "租房")); // the tab's label (the grid's 租房 is scrolled off), where a finger reaches it
        // Runs the pending frames so the pager has settled on the tapped tab. 租房 must then be page
        // 2.
        Screen.frames(home);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) ModuleHomes.find(home, "pager_estate")).getCurrentItem());
    }

    @Test
    public void houseEstateViewMoreOnTheFirstTabOpensTheNewHouseList() throws Exception {
        Activity home = ModuleHomes.open("house");
        Screen.step(home, "scroll:nested_scrollview=tabLayout_estate");
        Screen.tap(Screen.find(ModuleHomes.find(home, "layout_special_estate"), "tv_view_more"));
        assertEquals("houseNav loupan's link", ModuleHomes.base() + "/house/loupan.html", loadUrl(home));
    }

    @Test
    public void houseEstatePagerTakesTheHeightOfTheTabShown() throws Exception {
        Activity home = ModuleHomes.open("house");
        Screen.step(home, "scroll:nested_scrollview=tabLayout_estate");
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) ModuleHomes.find(home, "pager_estate");
        // Each tab in turn, ending on 推荐. After each tap the frames run so the pager has finished
        // scrolling.
        for (String tab : new String[]{"二手房", "租房", "推荐"}) {
            Screen.step(home, tab);
            Screen.frames(home);
            View shown = null;
            // The page on show is the child whose left edge equals the pager's scroll offset. The
            // other children stay laid out beside it.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
            }
            // Measured at the pager's exact width and an unspecified height, the page reports the
            // height its content needs. The pager's own height must equal it.
            shown.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertEquals(tab + " page's own height", shown.getMeasuredHeight(), pager.getHeight());
        }
    }

    @Test
    public void recruitHomeFillsItsNewsEnterpriseAndPositionSectionsAndSwitchesPositionTabs() throws Exception {
        Activity home = ModuleHomes.open("job");
        assertNotNull("top news pairs", ModuleHomes.findContaining(home, "面试常见问题汇总"));
        NestedScrollView scroll = (NestedScrollView) ModuleHomes.find(home, "nested_scrollview");
        // Steps down by half the viewport each time, so every section passes through view and its
        // request can run. For example, a 3000 px child in a 1200 px view is scrolled to 0, 600,
        // 1200, 1800 and 2400.
        for (int y = 0; y < scroll.getChildAt(0).getHeight(); y += scroll.getHeight() / 2) {
            scroll.scrollTo(0, y);
            Screen.settle(400);
        }
        assertNotNull("centre news grid (article&alist 337)", ModuleHomes.findContaining(home, "职场新人如何快速融入团队"));
        assertNotNull("enterprise sections (job&company)", ModuleHomes.findContaining(home, "运河物流集团"));
        assertNotNull("recommended positions (job&post property=r)", ModuleHomes.findContaining(home, "Java开发工程师"));
        // Before the tab switch the newest positions are absent, so the later find shows that
        // btn_new loaded them.
        assertNull(ModuleHomes.findContaining(home, "货车司机"));
        tap(ModuleHomes.find(home, "btn_new"));
        Screen.settle(1500);
        assertNotNull("newest positions of the city", ModuleHomes.findContaining(home, "货车司机"));
    }

    @Test
    public void carHomeShowsVehiclesStoresAndNews() throws Exception {
        Activity home = ModuleHomes.open("car");
        assertNotNull("car&car", ModuleHomes.find(home, "大众 朗逸 2021款 1.5L"));
        assertNotNull("car&storeList", ModuleHomes.find(home, "诚信二手车行"));
        assertNotNull("car&news", ModuleHomes.find(home, "新能源车冬季续航实测"));
    }

    @Test
    public void recruitHomeShowsShortJobsAndFairs() throws Exception {
        Activity home = ModuleHomes.open("job");
        assertNotNull("job&sentence", ModuleHomes.find(home, "招快递分拣员"));
        assertNotNull("job&fairs", ModuleHomes.find(home, "苏州大学专场"));
    }

    @Test
    public void homemakingHomeShowsNavigationAndHotServices() throws Exception {
        Activity home = ModuleHomes.open("homemaking");
        assertNotNull("homemaking&type", ModuleHomes.find(home, "保洁"));
        assertNotNull("homemaking&hList", ModuleHomes.find(home, "水管维修"));
    }

    @Test
    public void homemakingTapsOpenTheTappedRecordsPages() throws Exception {
        Activity home = ModuleHomes.open("homemaking");
        // Each tap opens a page whose address loadUrl reads back. Per the messages, the three taps
        // come from the navigation, the hot list and the newest services tab.
        tap(ModuleHomes.findContaining(home, "保洁"));
        assertEquals(ModuleHomes.base() + "/homemaking/list-1.html", loadUrl(home));
        tap(ModuleHomes.findContaining(home, "水管维修"));
        assertEquals("hot service", ModuleHomes.base() + "/homemaking/detail-4.html", loadUrl(home));
        tap(ModuleHomes.findContaining(home, "日常保洁2小时"));
        assertEquals("newest services tab", ModuleHomes.base() + "/homemaking/detail-1.html", loadUrl(home));
    }

    @Test
    public void homemakingSearchKeyOpensOneResultsPage() throws Exception {
        Activity home = ModuleHomes.open("homemaking");
        home.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true); // as on a device: keys reach the window
        // Types 保洁 into et_search, then sends the field's IME action as the keyboard would.
        assertEquals("", Screen.step(home, "et_search=保洁"));
        assertEquals("", Screen.step(home, "ime:et_search"));
        java.util.List<String> pages = new java.util.ArrayList<>();
        // Drains every started intent and keeps the address of each one that carries a
        // LoadActivity.loadUrl extra. A key handled twice would leave two entries.
        for (Intent opened; (opened = shadowOf(home).getNextStartedActivity()) != null; ) {
            LoadUrl page = opened.getParcelableExtra("LoadActivity.loadUrl");
            if (page != null) pages.add(page.getUrl());
        }
        assertEquals("one page for one key", java.util.List.of(ModuleHomes.base() + "/homemaking/list.html?keywords=保洁"), pages);
    }

    @Test
    public void homemakingBannerPlaysOnWhenASecondHomemakingHomeSideBySideLeaves() throws Exception {
        server.server().store().add("adv", JsonParser.parseString("{\"id\":\"97\",\"model\":\"homemaking\",\"slot\":\"APP_家政_首页_广告一\","
                + "\"turl\":\"{base}/img/750x300/ad97.png\",\"link\":\"{base}/homemaking/adv-97.html\",\"markState\":\"0\"}").getAsJsonObject());
        // The first home opens the usual way; the second is built by hand so the test holds its
        // controller.
        Activity first = ModuleHomes.open("homemaking");
        Activity splash = Screen.start("", ""); // a second homemaking home, shown beside the first (split screen)
        ModuleActivity.start(splash, false, "homemaking", ModuleHomes.base() + "/homemaking/");
        Intent intent = shadowOf(splash).getNextStartedActivity();
        while (!ModuleActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(splash).getNextStartedActivity();
        ActivityController<ModuleActivity> second = Robolectric.buildActivity(ModuleActivity.class, intent).setup().visible();
        Screen.settle(2500);
        second.pause(); // the second one leaves, the first stays on screen
        ViewPager pager = (ViewPager) ModuleHomes.find(first, "pager_banner");
        // Only the second home paused, so the first one's pager must still turn within five
        // seconds.
        assertTrue("the first home's banner plays on", pageMovesIn5s(pager) > 0);
    }


    @Test
    public void rideShareHomeListsTheServersTrips() throws Exception {
        Activity home = ModuleHomes.open("sfcar");
        assertNotNull("sfcar&getsfcarlist count", ModuleHomes.find(home, "2条用车信息"));
        assertNotNull(ModuleHomes.find(home, "2025-12-20 08:00"));
        // The driver tab lists the passengers' trips. 南京 must appear and 上海, from the first tab's
        // list, must be gone.
        tap(ModuleHomes.find(home, "layout_driver_tab"));
        Screen.settle(1500);
        assertNotNull("the driver tab lists the passengers' trips", ModuleHomes.findContaining(home, "南京"));
        assertNull(ModuleHomes.findContaining(home, "上海"));
    }

    @Test
    public void rideShareSwapTradesTheFieldsPlacesAndSearchesTheOtherWay() throws Exception {
        Activity home = ModuleHomes.open("sfcar");
        // Fills the start and end fields; an empty step result means each entry went through.
        assertEquals("", Screen.step(home, "et_start_point=苏州"));
        assertEquals("", Screen.step(home, "et_end_point=南京"));
        tap(ModuleHomes.find(home, "iv_from_to"));
        Screen.settle(1000);
        // The first pass checks the form in place and then taps search. The second pass scrolls
        // until the sticky sort label shows, then checks the sticky copies of the fields, which
        // must have swapped too.
        for (String form : new String[] {"", "_sticky"}) { // the form, then its sticky copy swapped with it
            if (!form.isEmpty()) assertTrue(Screen.step(home, "scroll:consecutive_scroll_view=cb_current_sort").endsWith("shown"));
            View start = ModuleHomes.find(home, "et_start_point" + form), end = ModuleHomes.find(home, "et_end_point" + form);
            Rect startShown = new Rect(), endShown = new Rect();
            // A field counts as whole only when its visible rect is as wide as the view itself.
            assertTrue(form + " both fields whole on screen", start.getGlobalVisibleRect(startShown) && startShown.width() == start.getWidth()
                    && end.getGlobalVisibleRect(endShown) && endShown.width() == end.getWidth());
            // The fields traded places when the end field sits wholly left of the start field.
            assertTrue(form + " the fields traded places", endShown.right <= startShown.left);
            if (form.isEmpty()) tap(ModuleHomes.find(home, "tv_search"));
        }
        // The search loaded last carries the swapped order: start 南京, end 苏州.
        assertTrue(loadUrl(home).contains("startplace=南京&endplace=苏州"));
    }

    @Test
    public void resoldNavigationOpensTheChannelListFilteredByItsType() throws Exception {
        Activity home = ModuleHomes.open("info");
        assertNotNull("recommended list of every type", ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        tap(ModuleHomes.find(home, "生活服务"));
        Activity channel = ModuleHomes.next(home, ResoldLevel1Activity.class);
        assertNotNull(ModuleHomes.findContaining(channel, "家电上门清洗"));
        // The bicycle listing belongs to another type, so its absence shows the typeid went with
        // the request and was applied.
        assertNull("typeid sent and applied", ModuleHomes.findContaining(channel, "九成新山地自行车转让"));
    }

    @Test
    public void resoldHotSearchListsMatchesAndTheFilterSheetNarrowsThem() throws Exception {
        // Marks listing 6 as recommended before the home opens.
        server.server().store().find("info", "id", "6").addProperty("rec", "1");
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.find(home, "二手物品"));
        Activity channel = ModuleHomes.next(home, ResoldLevel1Activity.class);
        tap(ModuleHomes.findContaining(channel, "自行车"));
        Activity list = ModuleHomes.next(channel, ResoldLevel2Activity.class);
        assertNotNull("hot tags of the type (info&typeDetail)", ModuleHomes.find(list, "可议价"));
        assertNotNull(ModuleHomes.findContaining(list, "九成新山地自行车转让"));
        assertNull("keyword sent and applied", ModuleHomes.findContaining(list, "二手笔记本电脑"));
        // Opens the filter sheet, picks the 吴中区 area and confirms. The bicycle listing must then
        // drop out.
        tap(ModuleHomes.find(list, "tv_selection"));
        Screen.settle(1500);
        tap(ModuleHomes.findContaining(list, "吴中区"));
        tap(ModuleHomes.find(list, "tv_confirm"));
        Screen.settle(2000);
        assertNull("area filter sent and applied", ModuleHomes.findContaining(list, "九成新山地自行车转让"));
    }

    @Test
    public void resoldSearchMatchingNothingShowsTheNoResultsLayout() throws Exception {
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.find(home, "二手物品"));
        Activity channel = ModuleHomes.next(home, ResoldLevel1Activity.class);
        tap(ModuleHomes.findContaining(channel, "自行车"));
        Activity list = ModuleHomes.next(channel, ResoldLevel2Activity.class);
        // Opens the search, types a keyword no listing has and sends it; each step must return
        // empty.
        for (String step : new String[] {"layout_search", "et_search=无此物品", "ime:et_search"}) assertEquals(step, "", Screen.step(list, step));
        // Polls up to 40 times with 250 ms settles, at most 10 s, and stops as soon as the layout
        // appears.
        for (int i = 0; i < 40 && ModuleHomes.find(list, "layout_no_search_data") == null; i++) Screen.settle(250); // the server's reply: a total count of zero
        assertNotNull("the no-results layout, not empty tabs", ModuleHomes.find(list, "layout_no_search_data"));
    }

    /** That many more recommended rows, copies of listing 6 titled 第1条 to 第n条. */
    private void addRecommendedRows(int count) {
        // Each row is a deep copy of listing 6, so the edits stay off listing 6 itself. For count
        // 3 the ids are 101, 102 and 103 and the titles 第1条, 第2条 and 第3条, all with rec "1".
        for (int n = 1; n <= count; n++) {
            JsonObject row = server.server().store().find("info", "id", "6").deepCopy();
            row.addProperty("id", String.valueOf(100 + n));
            row.addProperty("rec", "1");
            row.addProperty("titleNew", "第" + n + "条");
            server.server().store().add("info", row);
        }
    }

    @Test
    public void resoldLongListScrollsRowByRowToItsEndAndBackToTheSubCategories() throws Exception {
        addRecommendedRows(14);
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.find(home, "二手物品"));
        Activity channel = ModuleHomes.next(home, ResoldLevel1Activity.class);
        // A set, since the same positions come in over many scroll callbacks.
        Set<Integer> shown = new HashSet<>();
        ((RecyclerView) ModuleHomes.find(channel, "recycler_resold")).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) { // the rows on screen after each move of a finger
                for (int i = 0; i < list.getChildCount(); i++) shown.add(list.getChildAdapterPosition(list.getChildAt(i)));
            }
        });
        // One call drags the list to its end. The result text starts with the number of drags
        // taken.
        String end = Screen.step(channel, "scroll:consecutive_scroll_view");
        // Fewer than 40 drags shows the dragging stopped once the end was reached.
        assertTrue("the drags stop at the end: " + end, Integer.parseInt(end.split(" ")[0]) < 40);
        // 15 distinct adapter positions must have passed on screen during the drags.
        assertEquals("every row passed on screen", 15, shown.size());
        assertNotNull(ModuleHomes.find(channel, "没有更多了"));
        assertTrue(Screen.step(channel, "scroll:consecutive_scroll_view=二手物品 第10条").endsWith("shown")); // the list's 5th row, the 4th not laid out
        // Going back up to 第11条, the row just above 第10条 in this list, must take one or two drags
        // and end with it shown.
        String up = Screen.step(channel, "scroll:consecutive_scroll_view=二手物品 第11条");
        assertTrue("the row above is reached by dragging up: " + up, up.matches("[12] drags, .* shown"));
        // Then back up past the list to the 数码 sub-category.
        assertTrue(Screen.step(channel, "scroll:consecutive_scroll_view=数码").endsWith("数码 shown"));
    }

    @Test
    public void resoldDetailSendsACommentAfterSignInAndDrawsThePosterWithTheServersQrCode() throws Exception {
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = ModuleHomes.next(home, ResoldInfoActivity.class);
        assertNotNull("the record's share count", ModuleHomes.find(detail, "3分享"));
        // A guest's tap on tv_leave_message opens the sign-in. Once lisi signs in, two seconds of
        // clock let the replies land before the second tap.
        tap(ModuleHomes.find(detail, "tv_leave_message"));
        Activity signIn = ModuleHomes.next(detail, SignInActivity.class);
        WebPages.signIn(signIn, "lisi", "123456");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        tap(ModuleHomes.find(detail, "tv_leave_message"));
        Screen.settle(500);
        EditText reply = (EditText) ModuleHomes.find(detail, "et_reply");
        int[] at = new int[2];
        reply.getLocationOnScreen(at);
        // The reply field's top must lie in the lower half of the screen.
        assertTrue("the field rests at the bottom, the post above it", at[1] > reply.getResources().getDisplayMetrics().heightPixels / 2);
        reply.setText("还能便宜点吗");
        // IME_ACTION_SEND on the field sends the comment, as the keyboard's send key would.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screen.settle(1500);
        // The stored comment carries uid 1002, the same uid the red packet tests expect after
        // signing in as lisi.
        assertEquals("member&sendComment", "1002", server.server().store().find("comments", "content", "还能便宜点吗").get("uid").getAsString());
        assertEquals("评论成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString()); // the app's one toast, its view's text

        tap(ModuleHomes.find(detail, "iv_fab_generate_poster"));
        Screen.settle(1500);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the poster is drawn once its layout settles
        Screen.settle(1500);
        // The poster request must leave a row with aid 1 in the store's wxPosters.
        assertNotNull("siteConfig&getWeixinQrPost", server.server().store().find("wxPosters", "aid", "1"));
        assertNotNull("poster image", ((ImageView) ModuleHomes.find(detail, "iv_poster_image")).getDrawable());
    }

    @Test
    public void resoldDetailWithSixPicturesShowsTheLastTwoInTheGridUnderTheFirstFour() throws Exception {
        JsonArray pics = new JsonArray();
        // Six pictures, info-1-1 to info-1-6, on listing 1. The first four fill one grid, and
        // recycler_image2 must hold the other two.
        for (int i = 1; i <= 6; i++) pics.add("{base}/img/info-1-" + i + ".png");
        server.server().store().find("info", "id", "1").add("pics", pics);
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = ModuleHomes.next(home, ResoldInfoActivity.class);
        RecyclerView grid = (RecyclerView) ModuleHomes.find(detail, "recycler_image2");
        assertNotNull("pictures 5 and 6 shown", grid);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void resoldCollectLeavesItsBoxInPlaceToCancel() throws Exception {
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        // Opens the detail and signs lisi in through the sign-in that a guest's tap on
        // check_collect opens.
        Activity detail = detailSignedInAsLisi(home, "check_collect");
        assertEquals("", Screen.step(detail, "check_collect"));
        Screen.settle(1000); // the server's reply
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString());
        Screen.step(detail, "wait:1500");
        View box = ModuleHomes.find(detail, "check_collect");
        // After 1.5 s the box must be back in place, with no vertical offset and full opacity, so
        // a second tap can reach it.
        assertTrue("where and as it was", box.getTranslationY() == 0 && box.getAlpha() == 1);
        assertEquals("", Screen.step(detail, "check_collect"));
        Screen.settle(1000); // the server's reply
        assertEquals("已取消收藏", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString());
    }

    @Test
    public void resoldRedPacketIsGrabbedOnceAfterSignInAndShowsTheServersAmount() throws Exception {
        // A red packet total of 34.80 on listing 1.
        server.server().store().find("info", "id", "1").addProperty("readRedTotalPrice", "34.80");
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = detailSignedInAsLisi(home, "layout_grab_red");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs, as the start command's do
        tap(ModuleHomes.find(detail, "layout_grab_red"));
        Screen.settle(500);
        // The grab button. awaitReply then holds the clock until the grab's reply is queued on the
        // main thread.
        tap(ModuleHomes.find(detail, "tv_get_it_now"));
        awaitReply();
        for (int i = 0; i < 40 && server.server().store().find("redPackets", "rid", "1") == null; i++) Screen.settle(250); // the grab's reply
        Screen.settle(500);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull("info&robHongBao: the member's share of 34.80 over 2 packets", ModuleHomes.find(detail, "17.40"));
        // One packet left after one grab.
        assertEquals(1, server.server().store().find("info", "id", "1").get("readRedLeftCountValue").getAsInt());
        assertEquals("1002", server.server().store().find("redPackets", "rid", "1").get("uid").getAsString());

        // Closed and reopened, the panel shows the packet again, this time after its scaling
        // animation.
        tap(ModuleHomes.find(detail, "iv_close"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        tap(ModuleHomes.find(detail, "layout_grab_red"));
        Screen.settle(500);
        // The packet's parent is the panel it must fit inside.
        View packet = ModuleHomes.find(detail, "view_red_normal"), content = (View) packet.getParent();
        Rect enlarged = new Rect();
        packet.getHitRect(enlarged); // after its 放大动画
        // The hit rect takes the view's scale into account. It must lie within the panel's own
        // bounds, and the panel must be shorter than the screen.
        assertTrue("the enlarged packet fits its panel, on the screen", new Rect(0, 0, content.getWidth(), content.getHeight()).contains(enlarged)
                && content.getHeight() < packet.getResources().getDisplayMetrics().heightPixels);
        tap(ModuleHomes.find(detail, "tv_get_it_now")); // a member grabs once
        awaitReply();
        Screen.settle(500);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The second grab is refused with this toast, and the left count stays at 1.
        assertEquals("您已领取过该红包！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString());
        assertEquals(1, server.server().store().find("info", "id", "1").get("readRedLeftCountValue").getAsInt());

        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让")); // reopened: info&detail tells her packet
        Activity again = ModuleHomes.next(home, ResoldInfoActivity.class);
        tap(ModuleHomes.find(again, "layout_grab_red"));
        Screen.settle(500);
        assertTrue("已抢红包 with her 17.40", ModuleHomes.find(again, "view_red_get").isShown() && ModuleHomes.find(again, "17.40").isShown());
    }

    @Test
    public void resoldPasswordRedPacketAnswersAWrongPasswordFromTheKeyboardAndGrabsWithTheRightOne() throws Exception {
        JsonObject info = server.server().store().find("info", "id", "1");
        // Listing 1 gets readRedState 2 and a password. A partial password is tried first.
        info.addProperty("readRedState", 2);
        info.addProperty("readRedPassword", "芝麻开门");
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = detailSignedInAsLisi(home, "layout_grab_red");
        tap(ModuleHomes.find(detail, "layout_grab_red"));
        Screen.settle(500);
        assertEquals("", Screen.step(detail, "et_input_password=芝麻"));
        assertEquals("the keyboard's Done", "", Screen.step(detail, "ime:et_input_password"));
        assertEquals("红包口令错误，请重新输入", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString());
        // A wrong password must leave no packet row.
        assertNull(server.server().store().find("redPackets", "rid", "1"));
        Screen.step(detail, "et_input_password=芝麻开门");
        assertEquals("", Screen.step(detail, "ime:et_input_password"));
        for (int i = 0; i < 40 && server.server().store().find("redPackets", "rid", "1") == null; i++) Screen.settle(250); // the grab's reply
        assertEquals("info&robHongBao by the keyboard", "1002", server.server().store().find("redPackets", "rid", "1").get("uid").getAsString());
    }

    @Test
    public void resoldBusinessPublisherOpensTheStorePageWithItsPosts() throws Exception {
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.find(home, "生活服务"));
        Activity channel = ModuleHomes.next(home, ResoldLevel1Activity.class);
        tap(ModuleHomes.findContaining(channel, "家电上门清洗"));
        Activity detail = ModuleHomes.next(channel, ResoldInfoActivity.class);
        // layout_top_info is the publisher block that opens the store page.
        tap(ModuleHomes.find(detail, "layout_top_info"));
        Activity business = ModuleHomes.next(detail, ResoldBusinessActivity.class);
        assertNotNull("info&getStoreDetail", ModuleHomes.find(business, "王五商行"));
        assertNotNull("info&ilist_v2 of the store's member", ModuleHomes.findContaining(business, "家电上门清洗"));
    }

    @Test
    public void resoldRowOpensTheDetailWithCommentsAndCountsTheView() throws Exception {
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = ModuleHomes.next(home, ResoldInfoActivity.class);
        assertNotNull("member&getComment", ModuleHomes.find(detail, "请问还在吗？"));
        assertNotNull("info&detail's view count", ModuleHomes.findContaining(detail, "浏览"));
        // The stored click count must read 21 after this one open of the detail.
        assertEquals("info&updateClick", "21", server.server().store().find("info", "id", "1").get("click").getAsString());
        tap(ModuleHomes.find(detail, "tv_report"));
        Screen.settle(500);
        Rect heading = new Rect(), phone = new Rect();
        // The report dialog's heading must end no lower than the phone field begins.
        ModuleHomes.find(detail, "tv_report_hint").getGlobalVisibleRect(heading);
        ModuleHomes.find(detail, "et_contact").getGlobalVisibleRect(phone);
        assertTrue("举报张三的… first, above the phone field", heading.bottom <= phone.top);
    }

    @Test
    public void resoldReplyShowsUnderItsCommentAndInItsAllReplies() throws Exception {
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        // Signs in through the leave-message tap, then scrolls to the seed comment 请问还在吗？ and taps
        // it to reply.
        Activity detail = detailSignedInAsLisi(home, "tv_leave_message");
        Screen.step(detail, "scroll:consecutive_scroll_view=请问还在吗？");
        assertEquals("", Screen.step(detail, "请问还在吗？"));
        assertEquals("", Screen.step(detail, "et_reply=周末可以看车"));
        assertEquals("", Screen.step(detail, "ime:et_reply"));
        Screen.settle(1000); // the server's reply
        assertEquals("回复成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString());
        // Reopened, the detail's lower list under that comment shows the reply after the member's
        // name. Its all-replies view then counts one reply.
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity again = ModuleHomes.next(home, ResoldInfoActivity.class);
        Screen.step(again, "scroll:consecutive_scroll_view=tv_lower_message");
        assertEquals("member&getComment's lower list", "李四: 周末可以看车", ((TextView) ModuleHomes.find(again, "tv_lower_message")).getText().toString());
        assertEquals("", Screen.step(again, "tv_view_all_reply"));
        Screen.settle(1000);
        assertNotNull("member&getChildCommenton", ModuleHomes.find(again, "全部回复·1"));
    }

    @Test
    public void rideShareRowOpensTheTripDetail() throws Exception {
        Activity home = ModuleHomes.open("sfcar");
        tap(ModuleHomes.findContaining(home, "上海"));
        Activity detail = ModuleHomes.next(home, SFCInfoActivity.class);
        assertNotNull("sfcar&detail", ModuleHomes.find(detail, "上海客运站"));
        String published = ((TextView) ModuleHomes.find(detail, "tv_publish_time")).getText().toString();
        // The time must read as text: a four-digit year, two-digit month and day, then hours and
        // minutes.
        assertTrue("publish time as text: " + published, published.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // onclick must read 11 after this one open.
        assertEquals("sfcar&updateClick", "11", server.server().store().find("sfcar", "id", "1").get("onclick").getAsString());
    }

    @Test
    public void rideShareTripWithPicturesButNoNoteShowsItsPictures() throws Exception {
        // Trip 1 loses its note and gains one picture under the key piclsit.
        JsonObject trip = server.server().store().find("sfcar", "id", "1");
        trip.remove("note");
        trip.add("piclsit", JsonParser.parseString("[{\"picpath\":\"{base}/img/300x200/trip1.png\"}]"));
        Activity home = ModuleHomes.open("sfcar");
        tap(ModuleHomes.findContaining(home, "上海"));
        Activity detail = ModuleHomes.next(home, SFCInfoActivity.class);
        assertEquals(1, ((RecyclerView) ModuleHomes.find(detail, "recycler_note_images")).getAdapter().getItemCount());
    }

    @Test
    public void rideShareTripCollectedBySignedInMemberReopensAsCollected() throws Exception {
        Activity home = ModuleHomes.open("sfcar");
        SignInActivity.start(home); // signed in first: the trip's client sends the session it finds at its start
        WebPages.signIn(ModuleHomes.next(home, SignInActivity.class), "lisi", "123456");
        for (int i = 0; i < 40 && RealmHelper.getUser() == null; i++) Screen.settle(250); // the sign-in's replies, however slow the machine
        tap(ModuleHomes.findContaining(home, "上海"));
        Activity detail = ModuleHomes.next(home, SFCInfoActivity.class);
        // check_collect is tapped after sign-in, so the collect request goes out as lisi.
        assertEquals("", Screen.step(detail, "check_collect"));
        Screen.settle(1000); // the server's reply
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString());
        // Reopened, the detail must read 已收藏 from the detail reply's iscollect.
        tap(ModuleHomes.findContaining(home, "上海"));
        Activity again = ModuleHomes.next(home, SFCInfoActivity.class);
        assertEquals("sfcar&detail iscollect", "已收藏", ((TextView) ModuleHomes.find(again, "tv_collect")).getText().toString());
    }

    @Test
    public void rideShareStickySortLabelKeepsTheChosenSortOnScroll() throws Exception {
        Activity home = ModuleHomes.open("sfcar");
        assertTrue(Screen.step(home, "scroll:consecutive_scroll_view=cb_current_sort").endsWith("shown")); // shown over the list as it moves
        // Opens the sort panel from the sticky label, waits for it to slide up, and picks 最近出发.
        assertEquals("", Screen.step(home, "cb_current_sort"));
        Screen.step(home, "wait:1000"); // the sort panel slides up
        assertEquals("", Screen.step(home, "最近出发"));
        Screen.settle(1500);
        // After the list scrolls again, the sticky label must still read the chosen sort.
        Screen.step(home, "scroll:consecutive_scroll_view");
        assertEquals("最近出发", ((TextView) ModuleHomes.find(home, "cb_current_sort")).getText().toString());
    }

    @Test
    public void contestZonesListTheServersGoodsAndShopsAndTheirMenuOpensTheTappedModule() throws Exception {
        // With the privacy terms marked shown, the splash starts the contest screen directly.
        AppInfoUtils.setPrivacyShown(RuntimeEnvironment.getApplication(), true);
        Activity splash = Screen.start("", "");
        splash.startActivity(new Intent(splash, MegagameActivity.class));
        Activity contest = ModuleHomes.next(splash, MegagameActivity.class);
        tap(ModuleHomes.findContaining(contest, "选品专区"));
        Activity zone = ModuleHomes.next(contest, SpecialZoneActivity.class);
        assertNotNull("shop&slist of the selection type", ModuleHomes.findContaining(zone, "手工麻糕礼盒"));
        // check_more opens the module menu. Tapping 房产 starts the module screen, whose moduleUrl
        // extra must be the house address.
        tap(ModuleHomes.find(zone, "check_more"));
        Screen.settle(300);
        tap(ModuleHomes.findContaining(zone, "房产"));
        Intent module = shadowOf(zone).getNextStartedActivity();
        assertEquals("the tapped module's own address", ModuleHomes.base() + "/house/", module.getStringExtra("moduleUrl"));
        // Back on the contest screen, the shops zone opens the same way.
        tap(ModuleHomes.findContaining(contest, "选品商家"));
        Activity shops = ModuleHomes.next(contest, SpecialShopZoneActivity.class);
        assertNotNull("shop&store of the selected stores", ModuleHomes.findContaining(shops, "暖冬服饰旗舰店"));
        assertNotNull(ModuleHomes.findContaining(shops, "姑苏老字号食品"));
    }

    @Test
    public void contestScreenShowsTheServersNews() throws Exception {
        Activity home = ModuleHomes.open("waimai");
        Screen.tap(ModuleHomes.find(home, "check_more")); // the module menu
        Screen.settle(300);
        Screen.tap(ModuleHomes.findContaining(home, "大赛")); // a module whose address holds "votetwo/cyds"
        Activity contest = ModuleHomes.next(home, MegagameActivity.class);
        // The news sits below the videos' row, so rv_mlist is scrolled until it shows.
        assertTrue(Screen.step(contest, "scroll:rv_mlist=地铁5号线全线开通运营").endsWith("shown")); // under the videos' row
        assertNotNull("cydstwo&news", ModuleHomes.find(contest, "地铁5号线全线开通运营"));
    }

    @Test
    public void resoldRedPacketsReadHeadingAmountThenSender() throws Exception {
        server.server().store().find("info", "id", "1").addProperty("readRedState", 3); // run out
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = detailSignedInAsLisi(home, "layout_grab_red");
        tap(ModuleHomes.find(detail, "layout_grab_red"));
        Screen.settle(500);
        View out = ModuleHomes.find(detail, "view_red_out");
        // The order in the run-out panel: 来晚了一步 above 红包已抢完 above 红包来自, with the sender's name
        // after 红包来自 on its line.
        assertTrue("来晚了一步 / 红包已抢完 / 红包来自 张三", above(out, ViewIds.tv_too_late, ViewIds.tv_red_has_out)
                && above(out, ViewIds.tv_red_has_out, ViewIds.tv_red_from) && before(out, ViewIds.tv_red_from, ViewIds.tv_red_from_user));

        // A packet row for uid 1002 on listing 1, so the reopened detail shows it as grabbed with
        // 2.40.
        server.server().store().add("redPackets", JsonParser.parseString("{\"rid\":\"1\",\"uid\":\"1002\",\"amount\":\"2.40\"}").getAsJsonObject());
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让")); // reopened: her packet
        Activity again = ModuleHomes.next(home, ResoldInfoActivity.class);
        tap(ModuleHomes.find(again, "layout_grab_red"));
        Screen.settle(500);
        View got = ModuleHomes.find(again, "view_red_get");
        assertEquals("2.40", ((TextView) got.findViewById(ViewIds.tv_red_amount)).getText().toString());
        assertTrue("已抢红包 / ¥2.40 / 红包来自 张三 / 红包可提现", above(got, ViewIds.tv_get_red, ViewIds.tv_red_amount)
                && before(got, ViewIds.tv_currency, ViewIds.tv_red_amount) && above(got, ViewIds.tv_red_amount, ViewIds.tv_red_from)
                && before(got, ViewIds.tv_red_from, ViewIds.tv_red_from_user) && above(got, ViewIds.tv_red_from_user, ViewIds.tv_get_red_hint));
    }

    @Test
    public void reportAndRewardDialogsShowTheirCloseButton() throws Exception {
        // The report dialog opens, and closeShows checks its close picture and taps it. The
        // dialog's heading must then be gone.
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = ModuleHomes.next(home, ResoldInfoActivity.class);
        tap(ModuleHomes.find(detail, "tv_report"));
        Screen.settle(500);
        assertNotNull(ModuleHomes.find(detail, "tv_report_hint"));
        closeShows(detail);
        assertNull("closed", ModuleHomes.find(detail, "tv_report_hint"));

        Activity circle = ModuleHomes.open("circle");
        // Scrolls the circle home until iv_more_func is on screen; the step names no container
        // before the "=".
        Screen.step(circle, "scroll:=iv_more_func");
        tap(ModuleHomes.find(circle, "iv_more_func"));
        Screen.settle(300);
        // The reward dialog gets the same close check as the report dialog.
        tap(ModuleHomes.find(circle, "tv_reward"));
        Screen.settle(500);
        assertNotNull(ModuleHomes.find(circle, "tv_rewards_someone"));
        closeShows(circle);
        assertNull("closed", ModuleHomes.find(circle, "tv_rewards_someone"));
    }

    /** The top dialog's close button is a picture on screen, and a tap on it closes the dialog. */
    private static void closeShows(Activity activity) throws Exception {
        // The first of Screen.roots is the window searched for iv_close.
        View close = Screen.find(Screen.roots(activity).get(0), "iv_close");
        // Requires a non-zero size and either a background or an image. The cast to ImageView is
        // reached only when there is no background.
        assertTrue("a picture", close != null && close.getWidth() > 0 && close.getHeight() > 0
                && (close.getBackground() != null || ((ImageView) close).getDrawable() != null));
        tap(close);
        Screen.settle(500);
    }

    /** In {@code in}, view {@code a} ends above view {@code b}. */
    private static boolean above(View in, int a, int b) {
        // a's bottom is its screen top plus its height. For example, a at y 100 and 40 high ends
        // at 140, so b at 140 or lower passes.
        int[] at = new int[2], bt = new int[2];
        in.findViewById(a).getLocationOnScreen(at);
        in.findViewById(b).getLocationOnScreen(bt);
        return at[1] + in.findViewById(a).getHeight() <= bt[1];
    }

    /** In {@code in}, view {@code a} stands before view {@code b} on its line. */
    private static boolean before(View in, int a, int b) {
        // Requires the same screen top, and a's right edge (left plus width) at or before b's
        // left. Views on one line whose tops differ fail.
        int[] at = new int[2], bt = new int[2];
        in.findViewById(a).getLocationOnScreen(at);
        in.findViewById(b).getLocationOnScreen(bt);
        return at[1] == bt[1] && at[0] + in.findViewById(a).getWidth() <= bt[0];
    }

    /** A finger's tap, after scrolling the view into sight as a user would. */
    /** The row's detail opened from {@code home}, where a tap on {@code asks} (for members) opens the sign-in, lisi signed in there. */
    private static Activity detailSignedInAsLisi(Activity home, String asks) throws Exception {
        // The detail just started from home. A tap on asks opens the sign-in for a guest, where
        // lisi signs in; the method returns the detail, not the sign-in.
        Activity detail = ModuleHomes.next(home, ResoldInfoActivity.class);
        tap(ModuleHomes.find(detail, asks));
        WebPages.signIn(ModuleHomes.next(detail, SignInActivity.class), "lisi", "123456");
        for (int i = 0; i < 40 && RealmHelper.getUser() == null; i++) Screen.settle(250); // the sign-in's replies, however slow the machine
        // Two more seconds of clock so the replies after sign-in are handled before the caller
        // acts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return detail;
    }

    /** The clock held, as on a fast network, till a reply waits on the main thread: the flip it must beat runs after it. */
    private static void awaitReply() throws InterruptedException {
        // Sleeps in real time, not clock time: up to 400 polls of 25 ms, at most 10 s. It ends
        // once the main looper has anything queued.
        for (int i = 0; i < 400 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) Thread.sleep(25);
    }

    private static void tap(View v) {
        // Brings the view into sight first, so a view below the fold still gets the tap.
        Screen.reveal(v);
        Screen.tap(v);
    }

    @Test
    public void resoldPhoneVerifiedSlidesTheCodeViewOutAndTheCallViewInWhoseCallDialsTheServersNumber() throws Exception {
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.findContaining(home, "九成新山地自行车转让"));
        Activity detail = ModuleHomes.next(home, ResoldInfoActivity.class);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs, as the start command's do
        assertEquals("", Screen.step(detail, "tv_bottom_dial"));
        Screen.settle(500);
        View code = ModuleHomes.find(detail, "et_enter_code");
        while (!(code instanceof PrivacyPhoneCodeView)) code = (View) code.getParent();
        // Phone, get code, code, then tv_confirm twice. Each step is followed by 1.5 s of settling
        // so replies and slides finish before the next.
        for (String step : new String[] {"et_enter_phone=13800000001", "tv_get_code_and_countdown", "et_enter_code=246810", "tv_confirm", "tv_confirm"}) {
            assertEquals(step, "", Screen.step(detail, step)); // signs in, then 确定 to the privacy terms
            Screen.settle(1500); // the server's reply, the views' slides
        }
        assertNotNull(ModuleHomes.find(detail, "立即拨打"));
        // Once it has slid out, the code view must be detached, not merely hidden.
        assertFalse("the code view is gone once it has slid out", code.isAttachedToWindow());
        assertEquals("", Screen.step(detail, "tv_call_immediately"));
        Intent dial = shadowOf(detail).getNextStartedActivity(); // the last started first
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) dial = shadowOf(detail).getNextStartedActivity();
        // The dialled number is the server's, not the phone number typed in above.
        assertEquals("tel:17100000001", dial.getDataString());
    }

    @Test
    public void resoldLongListReachesEachNextRowDownAndTheRowAboveUpInADragOrTwo() throws Exception {
        addRecommendedRows(12); // the last added first
        Activity home = ModuleHomes.open("info");
        tap(ModuleHomes.find(home, "二手物品"));
        Activity channel = ModuleHomes.next(home, ResoldLevel1Activity.class);
        assertTrue(Screen.step(channel, "scroll:consecutive_scroll_view=二手物品 第12条").endsWith("shown")); // the list's second row
        for (int n = 11; n >= 4; n--) { // row after row down the list, each not laid out before
            String down = Screen.step(channel, "scroll:consecutive_scroll_view=二手物品 第" + n + "条");
            // Each next row below is reached in one or two drags.
            assertTrue("the next row below: " + down, down.matches("[12] drags, .* shown"));
        }
        int above = 5; // the row just above those laid out
        while (ModuleHomes.find(channel, "二手物品 第" + above + "条") != null) above++;
        String up = "scroll:consecutive_scroll_view=二手物品 第" + above + "条";
        String done = Screen.step(channel, up);
        assertTrue("the row above is reached going up (a row is taller than a drag): " + done, done.matches("[12] drags, .* shown"));
    }
}


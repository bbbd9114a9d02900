package cn.calsaza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import cn.calsaza.modules.ModuleHomes;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.model.LoadUrl;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.SearchActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home templates (appConfig "template" skin1..skin6): each shows its blocks filled from the server's
 * records, and a tap on a block item opens what the code opens for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTemplatesTest {
    @Rule public ServerRule server = new ServerRule();

    /** Gives a record of the server a new title, so the screen can only show it from the server. */
    private String retitle(String collection, String field, String title) {
        String mark = title + "·测";
        for (JsonObject o : server.server().store().snapshot(collection)) {
            // "a.b": the field b of the record's object a
            if (field.contains(".")) o = o.getAsJsonObject(field.substring(0, field.indexOf('.')));
            String name = field.substring(field.indexOf('.') + 1);
            if (o.has(name) && title.equals(o.get(name).getAsString())) o.addProperty(name, mark);
        }
        return mark;
    }

    /** Splash with the server's skin, privacy consent, then the home; window focus and time go on as on a device. */
    private Activity home(String skin) throws Exception {
        server.server().store().object("appConfig").getAsJsonObject().addProperty("template", skin);
        Activity splash = Screen.start("", "");
        Screen.tap(Screen.find(Screen.roots(splash).get(0), "tv_agree"));
        Activity home = Screen.follow(splash);
        assertTrue(home instanceof HomeActivity);
        home.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        run(2000);
        return ModuleHomes.closeWindows(home); // the start announcement is modal: a user closes it first
    }

    /** Lets delayed main-looper work and network replies run for about {@code ms}. */
    private static void run(int ms) throws Exception {
        for (int i = 0; i < ms / 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Screen.settle(150);
        }
    }

    /** Scrolls the template's scroll view down until the text is on screen, taps it and returns what it opens. */
    private Intent tap(Activity home, String scrollId, String text) throws Exception {
        View root = home.getWindow().getDecorView();
        View item = Screen.find(root, text);
        View scroll = scrollId == null ? null : Screen.find(root, scrollId);
        for (int y = 1; item == null && scroll != null && y < 20; y++) {
            if (scroll instanceof RecyclerView) scroll.scrollBy(0, 600); // a RecyclerView has no scrollTo
            else scroll.scrollTo(0, y * 600);
            run(800);
            item = Screen.find(root, text);
        }
        assertNotNull(text + " on screen", item);
        Screen.reveal(item); // scrolled to as a user does
        run(400);
        android.graphics.Rect seen = new android.graphics.Rect();
        for (int i = 0; i < 10 && scroll != null && !item.getLocalVisibleRect(seen); i++) {
            scroll.scrollBy(0, 300); // a list that does not scroll to a child on request
            run(400);
        }
        Screen.tap(item);
        run(400);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull("a tap on " + text + " opens a screen", opened);
        return opened;
    }

    private static String describe(Intent intent) {
        LoadUrl page = intent.getParcelableExtra("LoadActivity.loadUrl");
        return intent.getComponent().getClassName() + " " + (page == null ? intent.getExtras() : page.getUrl());
    }

    @Test
    public void skin1HomeAShowsTopNewsResoldAndYellowPagesFromTheServer() throws Exception {
        String news = retitle("article", "title", "地铁5号线全线开通运营");
        Activity home = home("skin1");
        String opened = describe(tap(home, "nested_scrollview", news));
        assertTrue(opened, opened.contains("/article/"));
        assertNotNull(tap(home, "nested_scrollview", "九成新山地自行车转让"));
        String yellowPage = describe(tap(home, "nested_scrollview", "老街面馆"));
        assertTrue(yellowPage, yellowPage.contains("business"));
        View business = Screen.find(home.getWindow().getDecorView(), "view_recommend_business"); // its heading above its rows
        assertTrue(Screen.find(business, "tv_text_business").getTop() < Screen.find(business, "recycler_recommend_business").getTop());
        for (String s : new String[] {"yellow_book", "estate_recommend:estate_hot", "life_news", "city_resold"}) {
            View section = Screen.find(home.getWindow().getDecorView(), "view_" + s.split(":")[0]); // heading and 查看更多 above the rows
            View rows = Screen.find(section, "recycler_" + s.substring(s.indexOf(':') + 1));
            assertTrue(s, Screen.find(section, "tv_text_" + s.split(":")[0]).getTop() < rows.getTop());
            assertTrue(s, Screen.find(section, "tv_view_more").getTop() < rows.getTop());
        }
    }

    @Test
    public void skin1CityTopShowsTwoHeadlinesAPageWithTheirTypes() throws Exception {
        Activity home = home("skin1");
        View cityTop = Screen.find(home.getWindow().getDecorView(), "view_city_top");
        View type = Screen.find(cityTop, "tv_type1");
        assertTrue("the city top's row, its type before its headline", type != null && type.isShown()
                && Screen.find(cityTop, "tv_news2") != null && Screen.find(cityTop, "tv_news3") == null);
    }

    @Test
    public void skin2HomeBShowsFlashSaleCountdownAndRentHouses() throws Exception {
        String rent = retitle("houseZu", "title", "整租一室一厅");
        String activityTitle = retitle("huodong", "title", "亲子烘焙体验课");
        Activity home = home("skin2");
        assertNotNull(Screen.find(home.getWindow().getDecorView(), "tv_hour"));
        // the first of the four cells under the module grid holds the server's first ad of that slot
        String ad = describe(tap(home, null, "iv_cell_func_ad1"));
        assertTrue(ad, ad.contains("/siteConfig/adv-10.html"));
        String activity = describe(tap(home, "nested_scrollview", activityTitle));
        assertTrue(activity, activity.contains("huodong"));
        String opened = describe(tap(home, "nested_scrollview", rent));
        assertTrue(opened, opened.contains("zu"));
        View business = Screen.find(home.getWindow().getDecorView(), "layout_recommend_business"); // its heading above its rows
        assertTrue(Screen.find(business, "tv_text_business").getTop() < Screen.find(business, "recycler_recommend_business").getTop());
    }

    @Test
    public void skin3FlashSaleCountdownStopsWhileScrolledAwayAndRunsAgainWhenBack() throws Exception {
        Activity home = home("skin3");
        RecyclerView list = (RecyclerView) Screen.find(home.getWindow().getDecorView(), "recycler_module");
        list.scrollBy(0, 300); // the flash-sale row comes on screen under the first rows
        run(400);
        android.widget.TextView second = (android.widget.TextView) Screen.find(list, "tv_second");
        list.scrollBy(0, 30000); // and leaves it
        run(1000);
        assertTrue(!second.isAttachedToWindow());
        String shown = second.getText().toString();
        run(3000);
        assertEquals("no tick while the row is off the screen", shown, second.getText().toString());
        list.scrollBy(0, -30000);
        list.scrollBy(0, 300); // the row comes back
        run(1000);
        shown = second.getText().toString();
        run(2000);
        assertTrue("the countdown runs again", second.isAttachedToWindow() && !shown.equals(second.getText().toString()));
    }

    @Test
    public void skin3HomeCShowsItsModuleRows() throws Exception {
        String news = retitle("article", "title", "冬季供暖价格听证会召开");
        String jobTitle = retitle("jobPosts", "title", "Java开发工程师");
        Activity home = home("skin3");
        String opened = describe(tap(home, null, news));
        assertTrue(opened, opened.contains("/article/"));
        // the statistics row: a tap on the business tile opens the business module
        String tile = describe(tap(home, "recycler_module", "去看看"));
        assertTrue(tile, tile.contains("moduleCode=business"));
        assertNotNull(tap(home, "recycler_module", "tv_topic_content")); // a hot topic of the circle row opens its page
        assertNotNull(tap(home, "recycler_module", "tv_rec_user")); // the dating row's recommended members open the module
        String job = describe(tap(home, "recycler_module", jobTitle));
        assertTrue(job, job.contains("/job/"));
    }

    @Test
    public void skin3ResoldHousesShowWithAnEmptyTotalPriceText() throws Exception {
        server.server().store().object("lang:zh-CN").getAsJsonObject().getAsJsonObject("siteConfig").addProperty("textEstateTotalPrice", "");
        Activity home = home("skin3");
        String house = describe(tap(home, "recycler_module", "南北通透三居室"));
        assertTrue(house, house.contains("/house/sale-1"));
    }

    @Test
    public void skin3ResoldCardsOverlapAgainWhenMoreArePostedAndThePageReloads() throws Exception {
        java.util.List<JsonObject> info = server.server().store().collection("info");
        java.util.List<JsonObject> later = new java.util.ArrayList<>(info.subList(1, info.size()));
        info.subList(1, info.size()).clear(); // one listing at first: its card is the last
        Activity home = home("skin3");
        View root = home.getWindow().getDecorView();
        for (int i = 0; i < 20 && Screen.find(root, "recycler_resold_info") == null; i++) {
            Screen.find(root, "recycler_module").scrollBy(0, 600);
            run(800);
        }
        info.addAll(later);
        org.greenrobot.eventbus.EventBus.getDefault().post(new cn.calsaza.nativeui.common.event.EventOnForcePageReload(false)); // as a sign-in does
        run(2000);
        RecyclerView cards = (RecyclerView) Screen.find(root, "recycler_resold_info");
        assertEquals(3, cards.getChildCount());
        for (int i = 0; i < 3; i++) { // each card overlaps the next, the last none
            int margin = ((ViewGroup.MarginLayoutParams) cards.getChildAt(i).getLayoutParams()).bottomMargin;
            assertTrue("card " + i + ": " + margin, i == 2 ? margin == 0 : margin < 0);
        }
    }

    @Test
    public void publishOverlayRowOfAHiddenEntryKeepsNoOtherEntry() throws Exception {
        com.google.gson.JsonArray list = server.server().store().object("fabuJoin").getAsJsonObject().getAsJsonArray("list");
        for (int i = 1; i <= 200; i++) { // a long grid that scrolls, its last entry switched off
            JsonObject entry = list.get(0).getAsJsonObject().deepCopy();
            entry.addProperty("name", "发布入口" + i);
            entry.addProperty("state", i == 200 ? 0 : 1);
            list.add(entry);
        }
        Activity home = home("skin1");
        ((cn.calsaza.uikit.ui.widget.bar.ModuleBottomNavBar) home.findViewById(cn.calsaza.resource.ViewIds.module_nav_bar)).onItemClick(2); // the footer's fabu item
        run(400);
        ViewGroup content = home.findViewById(android.R.id.content);
        View overlay = null;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof cn.calsaza.uikit.ui.widget.NavPublishView) overlay = content.getChildAt(i);
        assertTrue(overlay.isShown());
        RecyclerView grid = (RecyclerView) Screen.find(overlay, "新闻资讯").getParent(); // a row's grid
        for (int i = 0; i < 100 && grid.canScrollVertically(1); i++) {
            grid.scrollBy(0, 300);
            run(200);
        }
        View hidden = grid.getLayoutManager().findViewByPosition(list.size() - 1);
        assertEquals("", ((android.widget.TextView) hidden.findViewById(cn.calsaza.resource.ViewIds.tv_func)).getText().toString());
        Screen.tap(hidden);
        run(400);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void skin4HomeDShowsNearbyRestaurants() throws Exception {
        String shop = retitle("waimaiShops", "shopname", "黄焖鸡米饭");
        Activity home = home("skin4");
        String opened = describe(tap(home, null, shop));
        assertTrue(opened, opened.contains("waimai"));
    }

    @Test
    public void skin4RankedGroupBuysPageInTheNextRecordsOnPullUp() throws Exception {
        JsonObject first = server.server().store().snapshot("tuan").get(0);
        for (int i = 1; i <= 10; i++) {
            JsonObject more = first.deepCopy();
            more.addProperty("id", String.valueOf(100 + i));
            more.addProperty("title", "榜单团购" + i);
            server.server().store().add("tuan", more);
        }
        String last = retitle("tuan", "title", "美甲单次");
        Activity home = home("skin4");
        View root = home.getWindow().getDecorView();
        View scroll = ((ViewGroup) Screen.find(root, "refreshLayout")).getChildAt(0);
        for (int i = 0; i < 8 && Screen.find(root, last) == null; i++) {
            scroll.scrollBy(0, 5000);
            run(800);
        }
        assertNotNull("the seed's records come on page 2", Screen.find(root, last));
    }

    @Test
    public void skin5NoMoreHintShowsBelowTheLastGroupBuy() throws Exception {
        String last = retitle("tuan", "title", "美甲单次");
        Activity home = home("skin5");
        View root = home.getWindow().getDecorView();
        Screen.find(root, "consecutive_scroll_view").scrollBy(0, 5000);
        run(800);
        View hint = Screen.find(root, "tv_load_nothing_hint");
        assertNotNull("all four group-buys fit one page", hint);
        int[] hintAt = new int[2];
        int[] lastAt = new int[2];
        hint.getLocationOnScreen(hintAt);
        Screen.find(root, last).getLocationOnScreen(lastAt);
        assertTrue("hint at " + hintAt[1] + ", last group-buy at " + lastAt[1], hintAt[1] > lastAt[1]);
    }

    @Test
    public void skin5HomeEShowsGroupBuyTabs() throws Exception {
        String tuan = retitle("tuan", "title", "双人火锅套餐");
        Activity home = home("skin5");
        String opened = describe(tap(home, "consecutive_scroll_view", tuan));
        assertTrue(opened, opened.contains("tuan"));
    }

    @Test
    public void skin6Home6ShowsNewsTabs() throws Exception {
        String news = retitle("multiNews", "multiNewsJson.title", "古城区新增12处口袋公园");
        Activity home = home("skin6");
        assertNotNull(Screen.find(home.getWindow().getDecorView(), "本地资讯"));
        View channel = Screen.find(Screen.find(home.getWindow().getDecorView(), "recycler_type"), "tv_type_select"); // the chosen title over the plain one
        assertEquals(Screen.find((View) channel.getParent(), "tv_type").getTop(), channel.getTop());
        assertEquals(SearchActivity.class.getName(), tap(home, null, "layout_search_content").getComponent().getClassName());
        String opened = describe(tap(home, "consecutive_scroll_view", news));
        assertTrue(opened, opened.contains("/article/"));
        Screen.step(home, "scroll:consecutive_scroll_view"); // to the end: the short list at its last row, 没有更多了 under it
        View root = home.getWindow().getDecorView();
        assertTrue(!Screen.find(root, "recycler_news").canScrollVertically(1) && Screen.find(root, "没有更多了").getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void skin6NewsTabPagesInTheNextRecordsAtTheEnd() throws Exception {
        for (int i = 1; i <= 10; i++) {
            JsonObject news = new JsonObject();
            news.addProperty("title", "分页新闻" + i);
            news.addProperty("url", "{base}/article/detail-" + (100 + i) + ".html");
            news.addProperty("uploader", "城市生活网");
            JsonObject record = new JsonObject();
            record.addProperty("type", "article");
            record.add("multiNewsJson", news);
            server.server().store().add("multiNews", record);
        }
        Activity home = home("skin6");
        View root = home.getWindow().getDecorView();
        View scroll = Screen.find(root, "consecutive_scroll_view");
        // a pull-down first: with no refresh listener (Home6Fragment hears only load-more) it ends by itself
        View refresh = Screen.find(root, "refreshLayout");
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int y = 250; y <= 800; y += 50) refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 300, y, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 300, 800, 0));
        run(1000);
        for (int i = 0; i < 12 && Screen.find(root, "地铁5号线全线开通运营") == null; i++) {
            scroll.scrollBy(0, 600); // about a screen at a time: page 2 with its picture rows is longer than a screen, a jump to its end passes its first row
            run(800);
        }
        assertNotNull("the seed's records come on page 2", Screen.find(root, "地铁5号线全线开通运营"));
        View sticky = Screen.find(root, "layout_tab_sticky"), row = Screen.find(root, "layout_tab");
        int[] stickyAt = new int[2], rowAt = new int[2]; // the stuck tabs cover what shows of their row, and not the news under it
        sticky.getLocationOnScreen(stickyAt);
        row.getLocationOnScreen(rowAt);
        assertEquals(rowAt[1] + row.getHeight(), stickyAt[1] + sticky.getHeight());
    }

    @Test
    public void skin6LongListOfPictureRowsScrollsToItsEnd() throws Exception {
        java.util.List<JsonObject> news = server.server().store().collection("multiNews");
        JsonObject pictures = news.get(1); // three pictures, small side by side: rows of their own height among the others
        for (int i = 1; i <= 12; i++) news.add(2, pictures.deepCopy());
        Activity home = home("skin6");
        View root = home.getWindow().getDecorView(), first = Screen.find(root, "iv_show1"), second = Screen.find(root, "iv_show2");
        assertTrue("side by side", first.getTop() == second.getTop() && first.getRight() <= second.getLeft());
        String scrolled = Screen.step(home, "scroll:consecutive_scroll_view=没有更多了");
        assertTrue(scrolled, scrolled.endsWith("shown"));
        int[] hintAt = new int[2], lastAt = new int[2]; // at the list's end, below its last row
        Screen.find(root, "没有更多了").getLocationOnScreen(hintAt);
        Screen.find(root, "新能源公交线路调整").getLocationOnScreen(lastAt);
        assertTrue("hint at " + hintAt[1] + ", last row at " + lastAt[1], hintAt[1] > lastAt[1]);
    }

    @Test
    public void skin6LargePictureRowShowsItsPictureAtItsSize() throws Exception {
        Activity home = home("skin6"); // the seed's first news is an article with one large picture
        android.widget.ImageView picture = (android.widget.ImageView) Screen.find(home.getWindow().getDecorView(), "iv_show");
        assertTrue("a picture, not a strip: " + picture.getHeight() + " px", picture.getHeight() > 100);
        assertEquals(picture.getHeight(), picture.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void skin5GroupBuyRowShowsItsPictureAtItsSize() throws Exception {
        Activity home = home("skin5"); // 特卖推荐: the first group-buy's cover
        android.widget.ImageView picture = (android.widget.ImageView) Screen.find(Screen.find(home.getWindow().getDecorView(), "recycler_tuan"), "iv_cover");
        assertTrue("a picture, not a strip: " + picture.getHeight() + " px", picture.getHeight() > 100);
        assertEquals(picture.getHeight(), picture.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void skin6ChosenChannelIsMarked() throws Exception {
        Activity home = home("skin6");
        View channels = Screen.find(home.getWindow().getDecorView(), "recycler_type"), mark = Screen.find(channels, "view_indicator");
        assertTrue("a mark under 推荐: " + mark.getWidth() + "x" + mark.getHeight(), mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0 && mark.getBackground() != null);
        android.widget.TextView chosen = (android.widget.TextView) Screen.find(channels, "tv_type_select"), plain = (android.widget.TextView) Screen.find(channels, "tv_type");
        assertEquals("bold", android.graphics.Typeface.BOLD, chosen.getTypeface().getStyle() & android.graphics.Typeface.BOLD);
        assertTrue("its own colour", chosen.getCurrentTextColor() != plain.getCurrentTextColor());
    }

    @Test
    public void skin6TwoFirstAdsShowSideBySideAndOpenTheirOwnLinks() throws Exception {
        server.server().store().add("adv", com.google.gson.JsonParser.parseString("{\"id\":\"99\",\"model\":\"siteConfig\",\"slot\":\"APP_首页_模板六_移动端_广告一\","
                + "\"turl\":\"{base}/img/750x300/ad99.png\",\"link\":\"{base}/siteConfig/adv-99.html\",\"markState\":\"0\"}").getAsJsonObject());
        Activity home = home("skin6");
        Screen.step(home, "scroll:consecutive_scroll_view=view_ad2");
        View root = home.getWindow().getDecorView(), first = Screen.find(root, "view_ad1"), second = Screen.find(root, "view_ad2");
        int[] firstAt = new int[2], secondAt = new int[2];
        first.getLocationOnScreen(firstAt);
        second.getLocationOnScreen(secondAt);
        assertTrue("side by side, each half the row: " + first.getWidth() + " at " + firstAt[0] + "," + firstAt[1] + ", " + second.getWidth() + " at " + secondAt[0] + "," + secondAt[1],
                firstAt[1] == secondAt[1] && firstAt[0] + first.getWidth() <= secondAt[0] && first.getWidth() == second.getWidth() && first.getWidth() * 2 > root.getWidth() * 4 / 5);
        String base = ModuleHomes.base();
        ModuleHomes.adShownAndOpens(home, first, first.findViewById(cn.calsaza.resource.ViewIds.iv_adv), "the added ad, listed first", base + "/siteConfig/adv-99.html");
        ModuleHomes.adShownAndOpens(home, second, second.findViewById(cn.calsaza.resource.ViewIds.iv_adv), "the seed's ad", base + "/siteConfig/adv-2.html");
    }

    @Test
    public void skin6OneFirstAdsFrameIsAsWideAsItsPicture() throws Exception {
        Activity home = home("skin6");
        assertTrue(Screen.step(home, "scroll:consecutive_scroll_view=view_ad1").endsWith("shown"));
        View root = home.getWindow().getDecorView(), frame = Screen.find(root, "shadow_ad1"), picture = Screen.find(root, "view_ad1");
        assertTrue("the seed's one ad, half the row: " + picture.getWidth() + " px", picture.getWidth() > 0 && picture.getWidth() * 2 < root.getWidth());
        assertEquals("its white frame", picture.getWidth(), frame.getWidth());
    }
}

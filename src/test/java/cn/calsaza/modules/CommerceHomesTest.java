/*
 * Robolectric tests that open the mall, takeout, group buy, business and contest homes on a 360dp
 * by 640dp xhdpi screen and check what they show from a local server and where it lies. Each test
 * may first edit server.server().store(), adding, replacing or removing records, and only then
 * opens a screen, so the screen's first fetches already see the edit. The screen is then driven
 * through Screen steps, taps and settle calls that let the clock and replies run. Checks read
 * texts, on-screen positions from getLocationOnScreen, and the Intent or loaded URL a tap starts.
 * Private helpers such as contest, mallList, linkedPage, takeoutHome, signIn, tap and top hold the
 * navigation that several tests share.
 */
package cn.calsaza.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import cn.calsaza.uikit.model.LoadUrl;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.mall.MallMapToStoreActivity;
import cn.calsaza.uikit.ui.mall.MallRecommendBusinessListActivity;
import cn.calsaza.uikit.model.MallStoreParams;
import cn.calsaza.uikit.ui.widget.MallMapToStoreSelectionExpandView;
import cn.calsaza.uikit.ui.widget.ads.TuanFlashSecKillAdsLayout;
import cn.calsaza.uikit.ui.widget.TuanRecommendLayout;
import cn.calsaza.function.util.LanguageStore;
import java.time.Duration;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.tools.ManifestProviders;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.uikit.ui.mall.MallSearchListActivity;
import cn.calsaza.uikit.ui.takeout.SelectTakeoutAddressActivity;
import cn.calsaza.uikit.ui.takeout.TakeoutSearchResultActivity;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.takeout.TakeoutListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The commerce module homes (mall, takeout, group buy, business) opened from the start, filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommerceHomesTest {
    /**
     * JUnit makes a new instance of the test class for each test method, so each test gets its own
     * ServerRule, and a store edited in one test is not seen by the next.
     */
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void mallHomeShowsTheServersGoodsAndFlashSession() throws Exception {
        Activity home = ModuleHomes.open("shop");
        assertNotNull("shop&slist goods", ModuleHomes.find(home, "碧螺春 250g"));
        assertNotNull("shop&getConfigtime session", ModuleHomes.find(home, "10:00场"));
        String left = ((TextView) ModuleHomes.find(home, "tv_start_time")).getText().toString();
        // The regex asks only for any run of non-digits followed by two digits, a colon, two
        // digits, a colon and two digits, such as "ends in 01:59:59". The check holds whatever
        // hour the test runs at, because it tests the form of the countdown and never its value.
        assertTrue("the flash sale counts down to a time ahead on any day: " + left, left.matches("\\D*\\d\\d:\\d\\d:\\d\\d"));
        // find returns null when no view carries that id or text, so the loading view must be
        // absent while no picture has been picked.
        assertNull("识图中... only once a picture is picked", ModuleHomes.find(home, "view_search_image_loading"));
    }

    @Test
    public void mallBargainsWithNoneShowTheNoDataTextAlone() throws Exception {
        // Gson's JsonObject.add replaces any member that already has the same key, so the seeded
        // bargain list becomes an empty array before the home asks for it.
        server.server().store().object("huodongOpen").getAsJsonObject().getAsJsonObject("list").add("bargainBingeList", new JsonArray());
        Activity home = ModuleHomes.open("shop");
        View card = home.findViewById(ViewIds.view_bargain_binge);
        // isShown is true only when the view and every one of its ancestors are visible, so both
        // checks test what the user can actually see on the card.
        assertTrue("the no-data text", card.findViewById(ViewIds.tv_no_data).isShown());
        assertFalse("no empty pager beside it", card.findViewById(ViewIds.pager_bargain_binge).isShown());
    }

    @Test
    public void mallLocalDealReachedByScrollOpensItsPage() throws Exception {
        Activity home = ModuleHomes.open("shop");
        Screen.step(home, "scroll:consecutive_scroll_view=2.0km"); // shop&tuanSlist under the flash sale
        tap(ModuleHomes.find(home, "2.0km"));
        Intent page = shadowOf(home).getNextStartedActivity();
        // The started Intent carries its target as a LoadUrl parcelable under the key
        // "LoadActivity.loadUrl", and its URL must be the deal's detail page on the same base as
        // the server.
        assertEquals(ModuleHomes.base() + "/shop/detail-2.html", ((LoadUrl) page.getParcelableExtra("LoadActivity.loadUrl")).getUrl());
    }

    // ---- mall home's top banner, tabs and end line ----

    @Test
    public void mallTopBannerShowsItsPictureAtItsSizeAndOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("shop");
        View pager = ModuleHomes.find(home, "pager_banner"), picture = ModuleHomes.shownBannerPicture(home);
        // The pager and its shown picture are handed over together with the slot label used in
        // failure messages and the link that a tap must load.
        ModuleHomes.adShownAndOpens(home, pager, picture, "siteConfig/adv", ModuleHomes.base() + "/shop/adv-25.html");
    }

    @Test
    public void mallSearchWithOneResultShowsTheEndLineUnderItsRow() throws Exception {
        Activity home = ModuleHomes.open("shop");
        // The search bar is tapped, the keyword is typed, and the keyboard's action is sent, and
        // each step must return an empty string for the test to go on.
        for (String step : new String[] {"layout_search", "et_search=羊绒", "ime:et_search"}) assertEquals(step, "", Screen.step(home, step));
        Activity list = ModuleHomes.next(home, MallSearchListActivity.class); // 羊绒大衣 alone
        View row = ((RecyclerView) ModuleHomes.find(list, "recycler_mall_list")).getChildAt(0), hint = ModuleHomes.find(list, "tv_load_nothing_hint");
        int[] rowAt = new int[2], hintAt = new int[2];
        row.getLocationOnScreen(rowAt);
        hint.getLocationOnScreen(hintAt);
        // The gap is the hint's top less the row's bottom. With a row at y=400 and a height of
        // 300, the row ends at 700, so a hint at 720 gives a gap of 20. That passes if the hint is
        // taller than 20 px, while a negative gap would mean the two overlap.
        int gap = hintAt[1] - rowAt[1] - row.getHeight();
        assertTrue("没有更多了 " + gap + " px under the one row", gap >= 0 && gap < hint.getHeight());
    }

    @Test
    public void mallThirdAdsShowSideBySideWithTheirPicturesAndOpenTheTappedLink() throws Exception {
        for (int id = 97; id <= 98; id++) {
            // Ids 97 and 98 go into the mall home's third-ad slot. The slot string and the
            // markState must match the seeded ads for the home to place them in its three cells.
            server.server().store().add("adv", JsonParser.parseString("{\"id\":\"" + id + "\",\"model\":\"shop\",\"slot\":\"APP_在线商城_首页_广告三\","
                    + "\"turl\":\"{base}/img/750x300/ad" + id + ".png\",\"link\":\"{base}/shop/adv-" + id + ".html\",\"markState\":\"0\"}").getAsJsonObject());
        }
        Activity home = ModuleHomes.open("shop");
        View last = home.findViewById(ViewIds.iv_cell_ad3);
        // The wait runs at most 40 steps of 250 ms, about ten seconds. It ends as soon as the
        // third cell has a height and its iv_adv holds a drawable, so layout is checked only after
        // the pictures have arrived.
        for (int i = 0; i < 40 && (last.getHeight() == 0 || ((ImageView) last.findViewById(ViewIds.iv_adv)).getDrawable() == null); i++) Screen.settle(250); // the ads' reply and pictures, however slow the machine
        Screen.step(home, "scroll:consecutive_scroll_view=iv_cell_ad3");
        // right holds the right edge of the ad checked before, starting at 0 for the first. Each
        // ad's left edge must be at or beyond it: if ad1 starts at 0 and is 120 px wide, ad2 must
        // start at 120 or later.
        int right = 0;
        for (String id : new String[] {"iv_cell_ad1", "iv_cell_ad2", "iv_cell_ad3"}) {
            View ad = ModuleHomes.find(home, id), picture = ad.findViewById(ViewIds.iv_adv);
            int[] at = new int[2];
            ad.getLocationOnScreen(at);
            assertTrue(id + " in a row, right of the one before: " + at[0] + " < " + right, at[0] >= right && ad.getHeight() > 0);
            right = at[0] + ad.getWidth();
            // The picture must be exactly as tall as its cell, so a picture that is cropped or
            // that leaves blank space fails.
            assertEquals(id + "'s size", ad.getHeight(), picture.getHeight());
            assertNotNull(id + "'s picture asked for and shown", ((ImageView) picture).getDrawable());
        }
        Screen.tap(ModuleHomes.find(home, "iv_cell_ad2")); // the middle one, 97
        assertEquals(ModuleHomes.base() + "/shop/adv-97.html", ModuleHomes.loadUrl(home));
    }

    @Test
    public void mallImageSearchResultScreenOpens() throws Exception {
        // The result screen is started straight from its class name rather than from a home, so
        // only its own first fetch runs.
        Activity result = Screen.start("cn.calsaza.uikit.ui.mall.MallSearchImageResultActivity", "");
        assertNotNull("its first fetch answered without a crash", ModuleHomes.find(result, "搜图结果"));
    }

    // ---- group buy home's slides, navigation links and second home ad ----

    @Test
    public void tuanHomeWithNoSlidesHidesTheBannerAndShowsTheRest() throws Exception {
        // removeIf drops every seeded ad whose slot is the group buy slide slot, which leaves the
        // home an empty slide list to show.
        server.server().store().collection("adv").removeIf(o -> o.get("slot").getAsString().equals("团购秒杀_APP_幻灯广告"));
        Activity home = ModuleHomes.open("tuan"); // the home hands the banner null for an empty list
        assertNull("no slides, no banner", ModuleHomes.find(home, "layout_auto_banner"));
        // getChildAt returns null when the navigation RecyclerView has no rows, so a non-null
        // first child proves the links still loaded without the banner.
        assertNotNull("团购秒杀_APP_导航链接 still shown", ((ViewGroup) ModuleHomes.find(home, "recycler_top_ads")).getChildAt(0));
    }

    @Test
    public void tuanSlideBannerShowsItsPictureAtItsSizeAndOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        View pager = ModuleHomes.find(home, "pager_banner"), picture = ModuleHomes.shownBannerPicture(home);
        assertTrue("the banner has a height", pager.getHeight() > 0);
        assertEquals("the banner's size", pager.getHeight(), picture.getHeight());
        assertNotNull("团购秒杀_APP_幻灯广告's picture asked for and shown", ((ImageView) picture).getDrawable());
        Screen.tap(picture);
        String url = ModuleHomes.loadUrl(home);
        // Pattern.quote makes the dots, colon and slashes of the base URL match literally. The
        // character class accepts adv-60 or adv-61, since either slide may be the one showing when
        // the tap lands.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(ModuleHomes.base()) + "/tuan/adv-6[01]\\.html"));
    }

    @Test
    public void tuanNavigationLinkShowsItsPictureAndOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        // The icon of the first navigation link is taken, and its iv_adv child is the picture that
        // must show and open the link.
        View icon = ((ViewGroup) ModuleHomes.find(home, "recycler_top_ads")).getChildAt(0).findViewById(ViewIds.iv_ad_icon);
        View picture = icon.findViewById(ViewIds.iv_adv);
        ModuleHomes.adShownAndOpens(home, icon, picture, "团购秒杀_APP_导航链接", ModuleHomes.base() + "/tuan/adv-55.html");
    }

    @Test
    public void tuanSecondHomeAdShowsItsPictureInItsSlotAndOpensItsLink() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        Screen.step(home, "scroll:consecutive_scroll_view=view_ad1");
        View ad = ModuleHomes.find(home, "view_ad1"), picture = ad.findViewById(ViewIds.iv_adv);
        // The ad must sit in shadow_ad1, and that in layout_ads, so it lives in the nested slot
        // that the home shows or hides.
        assertTrue("in the slot the code shows or hides", ad.getParent() == ModuleHomes.find(home, "shadow_ad1")
                && ((View) ad.getParent()).getParent() == ModuleHomes.find(home, "layout_ads"));
        ModuleHomes.adShownAndOpens(home, ad, picture, "团购秒杀_APP_首页广告二", ModuleHomes.base() + "/tuan/adv-59.html");
    }

    @Test
    public void contestTopBannerShowsItsPictureAtItsSizeAndOpensItsLink() throws Exception {
        Activity contest = contest();
        View banner = ModuleHomes.find(contest, "layout_top_banner");
        assertTrue("the banner has a height", banner.getHeight() > 0);
        // At xhdpi the density is 2, so the 360dp screen is 720 px wide and x is 360. Since the
        // banner starts at the left edge, half its width is also the screen's middle, which
        // shownPicture needs because it compares x with window coordinates.
        ImageView picture = shownPicture(banner, banner.getWidth() / 2); // the banner spans the screen
        assertEquals("the banner's size", banner.getHeight(), picture.getHeight());
        assertNotNull("the 668 slot's picture (ad82) asked for and shown", picture.getDrawable());
        tap(picture);
        assertEquals(ModuleHomes.base() + "/all/adv-82.html", ModuleHomes.loadUrl(contest));
    }

    @Test
    public void contestShopZoneSearchListsTheMatchingShops() throws Exception {
        Activity contest = contest();
        // findContaining matches a view whose text contains the string, so a label with more
        // around "选品商家" still counts.
        tap(ModuleHomes.findContaining(contest, "选品商家"));
        Activity shops = ModuleHomes.next(contest, cn.calsaza.uikit.ui.megagame.SpecialShopZoneActivity.class);
        for (String step : new String[] {"et_search=暖冬", "ime:et_search"}) assertEquals(step, "", Screen.step(shops, step));
        // Up to 1500 ms let the search reply arrive and the list rebind before the shops are
        // looked up.
        Screen.settle(1500);
        assertNotNull("shop&store title=暖冬", ModuleHomes.findContaining(shops, "暖冬服饰旗舰店"));
        // The shop that does not match the keyword must be gone, which proves the title filter was
        // applied and not merely that the list loaded.
        assertNull(ModuleHomes.findContaining(shops, "姑苏老字号食品"));
    }

    /** The contest home, opened from the takeout home's module menu. */
    private static Activity contest() throws Exception {
        // The contest home has no module name of its own here; it is reached from the takeout home
        // through its module menu.
        Activity home = ModuleHomes.open("waimai");
        tap(ModuleHomes.find(home, "check_more")); // the module menu
        // The 300 ms give the module menu time to appear before its "大赛" entry is tapped.
        Screen.settle(300);
        tap(ModuleHomes.findContaining(home, "大赛"));
        // next waits for the started MegagameActivity and returns it, so the callers get the
        // contest screen itself.
        return ModuleHomes.next(home, cn.calsaza.uikit.ui.megagame.MegagameActivity.class);
    }

    /** The picture of the page a carousel shows at its middle ({@code x}, on screen). */
    private static ImageView shownPicture(View v, int x) {
        // The search is depth-first and keeps only views whose visible rect covers x across.
        // Carousel pages scrolled off to the side fail the rect check and are skipped with all
        // their children, and the first ImageView found under x is returned. Only the horizontal
        // span is tested, never the vertical one.
        android.graphics.Rect r = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen. r.right is
        // exclusive, so an x equal to it belongs to the next page.
        if (!v.getGlobalVisibleRect(r) || x < r.left || x >= r.right) return null;
        if (v instanceof ImageView) return (ImageView) v;
        // The loop runs only for a ViewGroup. A leaf that is not an ImageView falls through to
        // null, and the search goes on with that leaf's next sibling.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView p = shownPicture(((ViewGroup) v).getChildAt(i), x);
            if (p != null) return p;
        }
        return null;
    }

    @Test
    public void mallHomeTabsSideBySideAboveTheListUnderTheTitleBarWhenScrolled() throws Exception {
        // The page type is set on appConfig before the home opens, because the home reads it to
        // decide which tabs to build.
        server.server().store().object("appConfig").getAsJsonObject().addProperty("shop_pagetype", 0); // both tabs
        Activity home = ModuleHomes.open("shop");
        Screen.step(home, "scroll:consecutive_scroll_view");
        View local = ModuleHomes.find(home, "view_tab_local_youhui"), commodity = ModuleHomes.find(home, "view_tab_selection_commodity");
        int[] scrollAt = new int[2], localAt = new int[2], commodityAt = new int[2], listAt = new int[2];
        ModuleHomes.find(home, "consecutive_scroll_view").getLocationOnScreen(scrollAt);
        local.getLocationOnScreen(localAt);
        commodity.getLocationOnScreen(commodityAt);
        ModuleHomes.find(home, "pager_mall").getLocationOnScreen(listAt);
        // Side by side means the two tabs share the same top y and the local tab's right edge does
        // not pass the commodity tab's left edge.
        assertTrue("side by side", localAt[1] == commodityAt[1] && localAt[0] + local.getWidth() <= commodityAt[0]);
        // The tabs must start at or below the scroll view's top, where the title bar ends, and
        // must end at or above the list's top, so nothing is covered.
        assertTrue("under the title bar, above the list: tabs at " + localAt[1] + ", scroll view at " + scrollAt[1] + ", list at " + listAt[1],
                scrollAt[1] <= localAt[1] && localAt[1] + local.getHeight() <= listAt[1]);
    }

    @Test
    public void mallTabEndLineShowsUnderItsLastRowOnlyAtTheEnd() throws Exception {
        Activity home = ModuleHomes.open("shop");
        Screen.step(home, "scroll:consecutive_scroll_view=2.0km"); // the list's first row
        View hint = ModuleHomes.find(home, "tv_load_nothing_hint");
        // With the first row brought into sight, no part of the end line may be on screen yet.
        assertFalse("not while the list goes on", hint.getGlobalVisibleRect(new android.graphics.Rect()));
        Screen.step(home, "scroll:consecutive_scroll_view");
        RecyclerView rows = (RecyclerView) ModuleHomes.find(home, "recycler_youhui_selection_commodity");
        int[] at = new int[2], hintAt = new int[2];
        int lastBottom = 0;
        // Only the rows the RecyclerView has laid out are its children, so the largest bottom
        // among them is where the lowest row on screen ends.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).getLocationOnScreen(at);
            lastBottom = Math.max(lastBottom, at[1] + rows.getChildAt(i).getHeight());
        }
        hint.getLocationOnScreen(hintAt);
        // The hint must be shown and its top must be at or under that bottom, so it cannot overlap
        // the last row.
        assertTrue("hint at " + hintAt[1] + ", last row ends at " + lastBottom, hint.isShown() && hintAt[1] >= lastBottom);
    }

    @Test
    public void takeoutHomeListsTheServersShops() throws Exception {
        Activity home = ModuleHomes.open("waimai");
        assertNotNull("waimai&shopList", ModuleHomes.find(home, "鲜果时光"));
        assertNotNull("language pack formats filled", ModuleHomes.find(home, "月售600"));
        // The format 满%1$s减%2$s filled with 30 and 5 gives 满30减5, which proves that the language
        // pack's arguments are placed in order.
        assertNotNull("满%1$s减%2$s", ModuleHomes.find(home, "满30减5"));
        tap(ModuleHomes.find(home, "cb_sales")); // scrolls the list to its sort bar, then sorts by sales
        // Up to 1500 ms let the sorted reply arrive before the shop is looked for again.
        Screen.settle(1500);
        assertNotNull("the list reloads sorted", ModuleHomes.find(home, "鲜果时光"));
        tap(ModuleHomes.find(home, "cb_sort_category"));
        Screen.settle(1000);
        View title = ModuleHomes.find(home, "takeout_title_bar"), bar = ModuleHomes.find(home, "view_takeout_sort_selection");
        int[] titleAt = new int[2], barAt = new int[2], dropdownAt = new int[2];
        title.getLocationOnScreen(titleAt);
        bar.getLocationOnScreen(barAt);
        ModuleHomes.find(home, "recyler_sort_category").getLocationOnScreen(dropdownAt);
        // Each part must end before the next begins: the title bar's bottom must be at or above
        // the sort bar's top, and the sort bar's bottom at or above the dropdown's top.
        assertTrue("the 综合排序 dropdown opens under its sort bar, which shows whole under the title",
                titleAt[1] + title.getHeight() <= barAt[1] && barAt[1] + bar.getHeight() <= dropdownAt[1]);
        tap(ModuleHomes.find(home, "cb_selection"));
        Screen.settle(1000);
        // The options are taken as the parent of tv_special_activity, and the finish button is
        // looked up separately so that its place can be checked against them.
        View options = (View) ModuleHomes.find(home, "tv_special_activity").getParent(), finish = ModuleHomes.find(home, "tv_finish");
        int[] optionsAt = new int[2], finishAt = new int[2];
        options.getLocationOnScreen(optionsAt);
        finish.getLocationOnScreen(finishAt);
        // A non-null background shows that the options have a panel behind them, and finish must
        // end within that panel's bottom.
        assertTrue("精选's options and 完成 on its panel", options.getBackground() != null
                && finishAt[1] + finish.getHeight() <= optionsAt[1] + options.getHeight());
    }

    @Test
    public void takeoutSortTabTappedRightAfterAnotherOpensItsPanel() throws Exception {
        Activity home = ModuleHomes.open("waimai");
        // With the Choreographer paused, frames run only as the clock advances. The second tap
        // therefore lands while the first tab's 200 ms close slide is still running.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs, as the start command's do
        tap(ModuleHomes.find(home, "cb_sales")); // closes the 综合排序 dropdown, a 200 ms slide
        tap(ModuleHomes.find(home, "cb_sort_category"));
        Screen.settle(1000);
        // The dropdown opened by the quick second tap must survive the end of the earlier close
        // slide.
        assertNotNull("the 综合排序 dropdown stays open", ModuleHomes.find(home, "recyler_sort_category"));
        tap(ModuleHomes.find(home, "cb_sort_category"));
        Screen.settle(1000);
        // Here the roles are swapped: the dropdown opens, and at once the 精选 tab is tapped while
        // the dropdown slides shut.
        tap(ModuleHomes.find(home, "cb_sort_category")); // opens it again and closes the 精选 panel
        tap(ModuleHomes.find(home, "cb_selection"));
        Screen.settle(1000);
        assertNotNull("the 精选 panel stays open", ModuleHomes.find(home, "tv_finish"));
    }

    @Test
    public void takeoutTitleBarsBackClosesTheHome() throws Exception {
        Activity home = ModuleHomes.open("waimai");
        // Here the scroll step must report, at the end of its string, that the sort bar is shown,
        // so the back button is tapped with the bar stuck in place.
        assertTrue(Screen.step(home, "scroll:consecutive_scroll_view=cb_sales").endsWith("shown")); // the sort bar stuck under the title bar
        tap(ModuleHomes.find(home, "iv_back"));
        // isFinishing turns true once finish() has been called on the activity, which is what the
        // back tap must cause.
        assertTrue(home.isFinishing());
    }

    @Test
    public void tuanHomeShowsRecommendedDealsAndBusinesses() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        assertNotNull("tuan&tList rec", ModuleHomes.find(home, "酒店一晚"));
        assertNotNull("tuan&storeList", ModuleHomes.find(home, "幸福影城"));
    }

    @Test
    public void tuanHomeWithNoDealsShowsNoFeaturedCards() throws Exception {
        // Clearing the tuan collection before the open leaves the hot and recommended queries with
        // nothing to return.
        server.server().store().collection("tuan").clear();
        Activity home = ModuleHomes.open("tuan");
        // The wait lasts while the loading view is present, at most 40 steps of 250 ms, so the
        // empty replies have been handled before the cards are looked for.
        for (int i = 0; i < 40 && ModuleHomes.find(home, "iv_in_loading") != null; i++) Screen.settle(250);
        assertNull("tuan&tList pin=1 empty", ModuleHomes.find(home, "layout_first_hot_tuan"));
        assertNull("tuan&tList rec=1 empty", ModuleHomes.find(home, "layout_first_rec_tuan"));
    }

    @Test
    public void tuanRecommendedDealPriceKeepsAllItsDigitsFullSize() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        Spanned price = (Spanned) ((TextView) ModuleHomes.find(home, "tv_rec_tuan_special_price")).getText();
        // getSpans returns every RelativeSizeSpan across the whole text. Each span's covered text
        // may hold no digit, so in ¥128.00 a small span over ¥ passes, while one over .00 fails.
        for (RelativeSizeSpan small : price.getSpans(0, price.length(), RelativeSizeSpan.class)) {
            String part = price.subSequence(price.getSpanStart(small), price.getSpanEnd(small)).toString();
            assertFalse("symbol and separator only are made small: " + price, part.matches(".*\\d.*"));
        }
    }

    @Test
    public void tuanRecommendedDealKeepsItsSoldCountWhenItsTextsAreAppliedAgain() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        // The sold count appears only once the recommended deals have been bound, so the test
        // waits up to ten seconds for it.
        for (int i = 0; i < 40 && ModuleHomes.find(home, "tv_has_tuan_count") == null; i++) Screen.settle(250);
        TextView sold = (TextView) ModuleHomes.find(home, "tv_has_tuan_count");
        // The text is kept as first shown, so the re-bind below can be compared with it character
        // for character.
        String shown = sold.getText().toString(); // the first deal's sale, not its tuanCount 3
        TuanRecommendLayout recommend = home.findViewById(ViewIds.layout_tuan_recommend);
        // bindConfig is called again on the same recommend layout with the site config from
        // LanguageStore; the sold text must not be overwritten by it.
        recommend.bindConfig(LanguageStore.getSiteConfig(home)); // as the home's page reload after a sign-in does
        assertEquals(shown, sold.getText().toString());
    }

    @Test
    public void tuanFlashSaleShowsTheNextSessionsDealsAndSearchOpensTheListPage() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        assertEquals("tuan&tlist hourly=1 of the next session", "双人火锅套餐",
                ((TextView) ModuleHomes.find(home, "tv_goods_name")).getText().toString());
        EditText search = (EditText) ModuleHomes.find(home, "et_search");
        search.setText("火锅");
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor action as the keyboard's
        // search key would, without any key events.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity pops the next Intent the home started, and its LoadUrl must carry
        // the keyword as search_keyword.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ModuleHomes.base() + "/tuan/list.html?search_keyword=火锅",
                ((LoadUrl) page.getParcelableExtra("LoadActivity.loadUrl")).getUrl());
    }

    @Test
    public void tuanFlashSaleCountdownBoundTwiceInOneFrameTicksOnceASecond() throws Exception {
        Activity home = ModuleHomes.open("tuan");
        // The layout is made by itself and never added to a window, so only its countdown is
        // driven, apart from the home.
        TuanFlashSecKillAdsLayout flash = new TuanFlashSecKillAdsLayout(home);
        flash.startCountDown(10, 100); // the session's time bound twice before the first tick
        flash.startCountDown(10, 100);
        // idleFor runs every main-looper task due within the next 2.5 s, which covers ticks at 0,
        // 1 and 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Three ticks from 100 s leave 98 s, which is 1 minute 38 seconds, so the seconds field
        // reads 38. If both starts ticked, the count would run further down and show a smaller
        // number.
        assertEquals("100 s left, ticks at 0, 1 and 2 s", "38", ((TextView) flash.findViewById(ViewIds.tv_second)).getText().toString());
        // The layout's handler is released once the seconds have been read.
        flash.releaseHandler();
    }

    @Test
    public void businessHomeShowsABusinessJustAddedOnTheServer() throws Exception {
        // The record has the fields that the business list reads, including the title, address,
        // distance, coordinates, score and city; cityid 1 places it in the seeded city.
        JsonObject b = JsonParser.parseString("{\"title\":\"新开茶社\",\"typeid\":\"1\",\"address\":\"姑苏区十全街8号\",\"distance\":\"0.3km\","
                + "\"lat\":\"31.30\",\"lng\":\"120.58\",\"click\":\"1\",\"sco1\":\"4\",\"type\":\"1\",\"store\":\"2\",\"cityid\":\"1\"}").getAsJsonObject();
        // The business is added before the home opens, so the first list reply already contains
        // it.
        server.server().store().add("business", b);
        Activity home = ModuleHomes.open("business");
        assertNotNull("business&blist", ModuleHomes.find(home, "新开茶社"));
        assertNotNull(ModuleHomes.find(home, "姑苏区十全街8号"));
    }

    @Test
    public void businessHomeSearchAndCityUnderTheBannerOpenTheSearchAndTheCityChoice() throws Exception {
        // Two site cities give the home a city to choose, so tapping tv_site_city has a choice
        // screen to open.
        server.server().store().object("appConfig").getAsJsonObject().addProperty("site_city_count", 2); // a city to choose
        // Location permissions are granted on the application's shadow before the home starts, so
        // it can ask for a fix without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = ModuleHomes.open("business");
        Screen.step(home, "scroll:consecutive_scroll_view=tv_search");
        assertEquals("", Screen.step(home, "tv_search"));
        // loadUrl reads the URL the last tap loaded, and the search tap must open the business
        // search page.
        assertEquals(ModuleHomes.base() + "/business/search2.html", ModuleHomes.loadUrl(home));
        assertEquals("", Screen.step(home, "tv_site_city"));
        // next must find a started CitySelectActivity; that is the whole check for the city tap.
        ModuleHomes.next(home, CitySelectActivity.class);
    }

    @Test
    public void takeoutNavigationOpensTheShopListOfThatType() throws Exception {
        // the user lets the list locate itself
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = ModuleHomes.open("waimai");
        // "甜点" is a navigation entry on the takeout home, and tapping it starts the shop list for
        // that type.
        tap(ModuleHomes.find(home, "甜点"));
        Activity list = ModuleHomes.next(home, TakeoutListActivity.class);
        assertNotNull(ModuleHomes.find(list, "甜蜜烘焙"));
        // The shop of another type must be absent, which shows the list used its type rather than
        // listing all shops.
        assertNull("typeid sent and applied", ModuleHomes.find(list, "黄焖鸡米饭"));
    }

    @Test
    public void takeoutSpecialAreaBigAdsStandSideBySideEachOpeningItsLink() throws Exception {
        // Ad 95 is added to the takeout home's second-ad slot, so that slot holds both the seeded
        // ad and this one.
        server.server().store().add("adv", JsonParser.parseString("{\"id\":\"95\",\"model\":\"waimai\",\"slot\":\"APP_外卖_首页_广告二\","
                + "\"turl\":\"{base}/img/750x300/ad95.png\",\"link\":\"{base}/waimai/adv-95.html\",\"markState\":\"0\"}").getAsJsonObject());
        Activity home = ModuleHomes.open("waimai");
        assertTrue(Screen.step(home, "scroll:consecutive_scroll_view=iv_ad2").endsWith("shown"));
        View first = ModuleHomes.find(home, "iv_ad1"), second = ModuleHomes.find(home, "iv_ad2");
        int[] a = new int[2], b = new int[2];
        first.getLocationOnScreen(a);
        second.getLocationOnScreen(b);
        // Side by side means both ads have the same top y and the first ad's right edge is at or
        // before the second ad's left edge.
        assertTrue("side by side: " + a[0] + "," + a[1] + " and " + b[0] + "," + b[1], a[1] == b[1] && a[0] + first.getWidth() <= b[0]);
        // With two ads in the slot, no third small cell may be built for them.
        assertNull("no empty small cell", ModuleHomes.find(home, "iv_ad3"));
        ModuleHomes.adShownAndOpens(home, second, second.findViewById(ViewIds.iv_adv), "the seed's ad, listed after the added one", ModuleHomes.base() + "/waimai/adv-63.html");
    }

    @Test
    public void takeoutShopListTabShowsTheShopsOfItsType() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = ModuleHomes.open("waimai");
        tap(ModuleHomes.find(home, "甜点"));
        Activity list = ModuleHomes.next(home, TakeoutListActivity.class);
        // The type tabs on the list page switch the query, and "水果" is the tab tapped here.
        tap(ModuleHomes.find(list, "水果"));
        Screen.settle(1500);
        // 鲜果时光 must show once the fruit tab's reply has arrived, up to 1500 ms later.
        assertNotNull("typeid=4 on the fruit tab", ModuleHomes.find(list, "鲜果时光"));
    }

    // ---- mall search list ----

    /** A category of the mall home's navigation opens the list of that category; the first reply may come before the first layout. */
    private static Activity mallList(String category) throws Exception {
        // Each call opens a new mall home, so a test that uses it twice gets two separate homes.
        Activity home = ModuleHomes.open("shop");
        tap(ModuleHomes.find(home, category));
        return ModuleHomes.next(home, MallSearchListActivity.class);
    }

    private static String firstTitle(Activity list) {
        RecyclerView rows = (RecyclerView) ModuleHomes.find(list, "recycler_mall_list");
        // Child 0 is the topmost row that has been laid out, which is the first item only while
        // the list has not been scrolled; an empty list makes this line throw.
        return ((TextView) rows.getChildAt(0).findViewById(ViewIds.tv_title)).getText().toString();
    }

    @Test
    public void mallCategoryOpensTheInStoreAndStoreListsOfThatCategory() throws Exception {
        Activity list = mallList("女装");
        assertNotNull("slist moduletype=3 typeid=11", ModuleHomes.find(list, "羊绒大衣"));
        assertNotNull("price as the server formats it", ModuleHomes.find(list, "¥499.00"));
        // Goods of other list kinds in the same category must not show, which proves that the
        // moduletype was applied.
        assertNull("other list kinds left out", ModuleHomes.find(list, "加厚羽绒服"));
        tap(ModuleHomes.find(list, "商家"));
        Screen.settle(1500);
        View store = ModuleHomes.find(list, "tv_follower_deal_count");
        assertNotNull("shop&store industry=11 lists the store of the category's goods", store);
        // The shop name is read from the same row as the follower count, found through that
        // count's parent.
        assertEquals("暖冬服饰旗舰店", ((TextView) ((View) store.getParent()).findViewById(ViewIds.tv_shopname)).getText().toString());
    }

    @Test
    public void mallListOfTheHomeDeliveryKindShowsTheBusinessFiltersOnItsBusinessTab() throws Exception {
        server.server().store().object("appConfig").getAsJsonObject().addProperty("shop_pagetype", 2); // 送货上门 and 商家 only
        Activity list = mallList("女装");
        tap(ModuleHomes.find(list, "商家"));
        // The wait lasts until the 营业中 filter is shown, at most 40 steps of 250 ms, because the
        // business tab builds its filter bar after its reply.
        for (int i = 0; i < 40 && !list.findViewById(ViewIds.cb_in_opening).isShown(); i++) Screen.settle(250);
        assertTrue("营业中 of the business filters", list.findViewById(ViewIds.cb_in_opening).isShown());
        assertFalse("同城购 of 送货上门 left out", list.findViewById(ViewIds.cb_city_buy).isShown());
    }

    @Test
    public void mallListSortIsSentAndAppliedByTheServer() throws Exception {
        Activity list = mallList("女装");
        assertEquals("羊绒大衣", firstTitle(list));
        tap(ModuleHomes.find(list, "cb_sort"));
        Screen.settle(500);
        View bar = ModuleHomes.find(list, "view_param_filter");
        int[] barAt = new int[2], panelAt = new int[2];
        bar.getLocationOnScreen(barAt);
        ModuleHomes.find(list, "recycler_sort").getLocationOnScreen(panelAt);
        // The filter bar's bottom must be at or above the sort panel's top, so the panel does not
        // cover the bar that opened it.
        assertTrue("the filter bar shows whole above the panel it opened", barAt[1] + bar.getHeight() <= panelAt[1]);
        tap(ModuleHomes.find(list, "价格从低到高"));
        Screen.settle(1500);
        // After the price sort the first row changes from 羊绒大衣 to 真丝连衣裙, the cheaper one.
        assertEquals("orderby=3: price ascending", "真丝连衣裙", firstTitle(list));
        Screen.step(list, "scroll:consecutive_scroll_view");
        View titleBar = ModuleHomes.find(list, "module_title_bar");
        int[] titleAt = new int[2], tabsAt = new int[2];
        titleBar.getLocationOnScreen(titleAt);
        ModuleHomes.find(list, "tabLayout_mall_list").getLocationOnScreen(tabsAt);
        // The title bar's bottom must be at or above the tab row's top, so the pinned tabs stop
        // under it rather than slide behind it.
        assertTrue("scrolled to its end, the tab row stops under the title bar", titleAt[1] + titleBar.getHeight() <= tabsAt[1]);
    }

    @Test
    public void mallListPagesOnWhenScrolledToItsEnd() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Ten scarves with ids 101 to 110 go into the women's wear category as in-store goods.
            // With the two seeded goods of that kind this makes twelve, so a page of ten leaves
            // two for page 2.
            server.server().store().add("products", JsonParser.parseString("{\"id\":\"" + (100 + i) + "\",\"title\":\"围巾" + i
                    + "\",\"typeid\":\"11\",\"moduletype\":\"3\",\"price\":\"59.00\",\"mprice\":\"99.00\",\"sales\":\"1\"}").getAsJsonObject());
        }
        Activity list = mallList("女装");
        RecyclerView rows = (RecyclerView) ModuleHomes.find(list, "recycler_mall_list");
        assertEquals("page 1 of 12", 10, rows.getAdapter().getItemCount());
        View scroll = ModuleHomes.find(list, "consecutive_scroll_view");
        // Each pass scrolls down by 5000 px and waits 800 ms, at most eight times, and stops as
        // soon as the adapter holds twelve items.
        for (int i = 0; i < 8 && rows.getAdapter().getItemCount() < 12; i++) {
            scroll.scrollBy(0, 5000);
            Screen.settle(800);
        }
        assertEquals("page 2 appended", 12, rows.getAdapter().getItemCount());
    }

    @Test
    public void mallListAreaFilterIsSentAndAppliedByTheServer() throws Exception {
        Activity list = mallList("女装");
        tap(ModuleHomes.find(list, "cb_area"));
        Screen.settle(1000);
        tap(ModuleHomes.find(list, "吴中区"));
        Screen.settle(1000);
        // After the district, "全部" is tapped in the panel to confirm the choice for that district.
        tap(ModuleHomes.find(list, "全部"));
        Screen.settle(1500);
        assertEquals("addrid=12", "真丝连衣裙", firstTitle(list));
        // Only one item may be left once the district filter is applied, and it is 真丝连衣裙.
        assertEquals(1, ((RecyclerView) ModuleHomes.find(list, "recycler_mall_list")).getAdapter().getItemCount());
    }

    @Test
    public void mallListFilterTappedRightAfterAnotherOpensItsPanel() throws Exception {
        Activity list = mallList("女装");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs, as the start command's do
        // While the choreographer is paused, this tap also starts the shut slide of the 分类 panel,
        // which has not been opened.
        tap(ModuleHomes.find(list, "cb_area")); // also slides the closed 分类 panel shut, 200 ms
        tap(ModuleHomes.find(list, "cb_category"));
        Screen.settle(1000);
        assertNotNull("the 分类 panel stays open", ModuleHomes.find(list, "recycler_first_category"));
        // The roles are swapped so that the second open must survive the 区域 panel's own close
        // slide.
        tap(ModuleHomes.find(list, "cb_category")); // closes it and slides the 区域 panel shut again
        tap(ModuleHomes.find(list, "cb_area"));
        Screen.settle(1000);
        assertNotNull("the 区域 panel stays open", ModuleHomes.find(list, "recycler_first_area"));
    }

    @Test
    public void mallCategoryTabOpensTheListOfAChildCategory() throws Exception {
        Activity module = ModuleHomes.open("shop");
        // The 分类 tab on the mall home opens its category page, and its reply is given 1500 ms.
        tap(ModuleHomes.find(module, "分类"));
        Screen.settle(1500);
        tap(ModuleHomes.find(module, "女装"));
        Activity list = ModuleHomes.next(module, MallSearchListActivity.class);
        assertNotNull("typeid=11 from the category page", ModuleHomes.find(list, "羊绒大衣"));
    }

    // ---- mall coupon dialog ----

    @Test
    public void mallCouponDialogRedeemsTheTappedCouponForAMember() throws Exception {
        // The member signs in before the home opens, so the coupon dialog opens and redeems as
        // that member.
        signIn("lisi");
        Activity home = ModuleHomes.openAsShown("shop");
        assertNotNull("shop&quanList in the dialog", ModuleHomes.find(home, "满100减20"));
        assertNotNull(ModuleHomes.findContaining(home, "2027-01-15"));
        tap(ModuleHomes.findContaining(home, "领取"));
        Screen.settle(1500);
        // The latest toast must be the coupon's own text, which shows that the redeem reply was
        // answered and handled.
        assertEquals("shop&getQuan qid=1 answered", "满100减20", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in as the app's sign-in screen does on success. */
    static void signIn(String username) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ManifestProviders.start runs before the LoginClient is made.
        ManifestProviders.start();
        LoginUserInfoResp[] user = new LoginUserInfoResp[1];
        // The callback can only write to a final or effectively final local, so a one-element
        // array holds the reply.
        new LoginClient(app).loginByPhone(username, "123456", new ResultCallback<LoginUserInfoResp, ApiError>() {
            @Override
            public void onSuccess(LoginUserInfoResp data) {
                user[0] = data;
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
        // The wait runs at most 40 steps of 50 ms, two seconds in all. onFail leaves user[0] null,
        // and then the next line throws.
        for (int i = 0; i < 40 && user[0] == null; i++) Screen.settle(50);
        // The access token is saved, and then the user record, in the same order as the sign-in
        // screen after a successful login.
        AppInfoUtils.saveAccessToken(app, user[0].getAccessToken());
        RealmHelper.saveUser(new UserInfo(user[0]));
    }

    // ---- mall pages that web links open (?appPage=shop&appPath=...) ----

    /** A page link as LoadActivity opens it; the screen's posted first load runs once the clock moves on. */
    private static <T extends Activity> T linkedPage(Activity from, String path, Class<T> cls) throws Exception {
        // The link goes through launchLoadPage with appPage=shop and the given appPath, so the
        // native page is chosen from the link itself.
        LoadActivity.launchLoadPage(from, ModuleHomes.base() + "/shop/?appPage=shop&appPath=" + path);
        T page = ModuleHomes.next(from, cls);
        // Running the main looper for 100 ms lets the screen's posted first load start, and settle
        // then waits for its replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screen.settle(1500);
        return page;
    }

    @Test
    public void recommendedBusinessLinkListsTheServersStores() throws Exception {
        Activity page = linkedPage(ModuleHomes.open("shop"), "recStore", MallRecommendBusinessListActivity.class);
        assertNotNull("shop&store", ModuleHomes.find(page, "暖冬服饰旗舰店"));
        assertNotNull(ModuleHomes.find(page, "姑苏老字号食品"));
        // top compares the screen y of the two names; in the default order 暖冬服饰旗舰店 must be above
        // 姑苏老字号食品.
        assertTrue("default order", top(page, "暖冬服饰旗舰店") < top(page, "姑苏老字号食品"));
        tap(ModuleHomes.find(page, "cb_sort"));
        Screen.settle(500);
        RecyclerView sorts = (RecyclerView) ModuleHomes.find(page, "recycler_sort");
        // The fourth row of the sort list, index 3, is the sales sort that the next check depends
        // on.
        tap(sorts.getChildAt(3)); // sales first
        Screen.settle(1500);
        assertTrue("orderby=7: most sales first", top(page, "姑苏老字号食品") < top(page, "暖冬服饰旗舰店"));
    }

    private static int top(Activity page, String text) {
        // The y comes from the first view whose text matches, and it is read on screen, so rows in
        // the same list compare directly.
        int[] at = new int[2];
        ModuleHomes.find(page, text).getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void mapToStoreLinkShowsTheStoresAroundTheUserAndOpensOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity map = linkedPage(ModuleHomes.open("shop"), "mapToStore", MallMapToStoreActivity.class);
        // The map view must be present once the linked page has settled.
        assertNotNull("cfg_map_current amap shown", ModuleHomes.find(map, "amap"));
        tap(ModuleHomes.find(map, "姑苏老字号食品"));
        Intent page = shadowOf(map).getNextStartedActivity();
        // Tapping a store opens LoadActivity rather than a native page, with that store's page as
        // its LoadUrl.
        assertEquals(LoadActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ModuleHomes.base() + "/shop/store-2.html", ((LoadUrl) page.getParcelableExtra("LoadActivity.loadUrl")).getUrl());
    }

    @Test
    public void mapToStorePanelOffersTheServiceTagsAndConfirmSendsThePickedOne() throws Exception {
        Activity home = ModuleHomes.open("shop");
        // The panel is built directly with business params for "1" and added to the home's window
        // at full width and wrapped height, so it lays out without its own screen.
        MallMapToStoreSelectionExpandView panel = new MallMapToStoreSelectionExpandView(home);
        MallStoreParams params = new MallStoreParams("1");
        panel.setBusinessParams(params);
        home.addContentView(panel, new ViewGroup.LayoutParams(-1, -2));
        Screen.settle(250);
        Screen.find(panel, "可停车").performClick(); // LEGACY text has no height for a finger
        panel.findViewById(ViewIds.layout_confirm).performClick();
        // Confirm writes the picked service into the params that were handed to setBusinessParams,
        // so the test reads the result from that same object.
        assertEquals("可停车 is service 4", "4", params.getServiceDiscounts());
    }

    // ---- takeout search and delivery address ----

    private static Activity takeoutHome() throws Exception {
        // The location permissions are granted before the takeout home opens, so every caller gets
        // a home that can locate the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return ModuleHomes.open("waimai");
    }

    @Test
    public void takeoutWithoutALocationFixShowsTheFailedHintAndTheSiteCitysShops() throws Exception {
        standin.PlaceBook.Place fix = standin.PlaceBook.location();
        // PlaceBook's static location field survives from test to test, so it is saved first and
        // set back in the finally block even if an assertion fails.
        org.robolectric.util.ReflectionHelpers.setStaticField(standin.PlaceBook.class, "location", null); // the device has no fix (-Dstubs.location=none)
        try {
            Activity home = takeoutHome();
            assertNotNull(ModuleHomes.find(home, "定位失败"));
            assertEquals(android.view.View.VISIBLE, home.findViewById(ViewIds.view_loc_failed_hint).getVisibility());
            assertNotNull("the site city's shops", ModuleHomes.find(home, "鲜果时光"));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(standin.PlaceBook.class, "location", fix);
        }
    }

    @Test
    public void takeoutRecommendedBrandShowsItsDistanceOnce() throws Exception {
        Activity home = takeoutHome();
        // The scroll stops at the first recommended brand's distance view, so its text can be
        // read.
        Screen.step(home, "scroll:consecutive_scroll_view=tv_business_distance");
        // 黄焖鸡米饭 lies 1.1 km from the device; the card writes the "km" itself
        assertEquals("1.1km", ((TextView) ModuleHomes.find(home, "tv_business_distance")).getText().toString());
        Screen.step(home, "scroll:consecutive_scroll_view=cb_selection"); // past the header: back-to-top shows
        View top = ModuleHomes.find(home, "fab_top");
        // A zero width or height would mean the button is laid out but cannot be tapped.
        assertTrue("back-to-top has a size a finger taps", top.getWidth() > 0 && top.getHeight() > 0);
    }

    @Test
    public void takeoutSelectionNarrowsTheShopsAndClearBringsThemBack() throws Exception {
        Activity home = takeoutHome();
        Screen.step(home, "scroll:consecutive_scroll_view=cb_selection");
        // Tapping 准时达 and 平台配送 and then tv_finish sends both filters together, and each step must
        // return an empty string.
        for (String step : new String[] {"cb_selection", "准时达", "平台配送", "tv_finish"}) assertEquals("", Screen.step(home, step));
        Screen.settle(1000);
        assertNotNull("waimai&shopList filter=zsd&deliver=1", ModuleHomes.find(home, "黄焖鸡米饭"));
        assertNull("商家专送", ModuleHomes.find(home, "一点点奶茶"));
        // 鲜果时光 has to stay, since it meets both filters.
        assertNotNull("next: 甜蜜烘焙 is not 准时达", ModuleHomes.find(home, "鲜果时光"));
        // Opening the panel again and tapping 清除 drops both filters, and the shop removed by them
        // must come back.
        for (String step : new String[] {"cb_selection", "清除"}) assertEquals("", Screen.step(home, step));
        Screen.settle(1000);
        assertNotNull(ModuleHomes.find(home, "一点点奶茶"));
    }

    @Test
    public void takeoutHotKeywordSearchListsTheMatchingShops() throws Exception {
        Activity home = takeoutHome();
        tap(ModuleHomes.find(home, "layout_whole_search"));
        Screen.settle(1000);
        // The "奶茶" hot keyword is looked for under the first root that Screen.roots returns for
        // the home.
        tap(Screen.find(Screen.roots(home).get(0), "奶茶"));
        Activity result = ModuleHomes.next(home, TakeoutSearchResultActivity.class);
        assertNotNull("waimai&shopList keywords=奶茶", ModuleHomes.find(result, "一点点奶茶"));
        assertNull(ModuleHomes.find(result, "黄焖鸡米饭"));
    }

    @Test
    public void takeoutAddressPickedFromTheMembersAddressesComesBackToTheHome() throws Exception {
        signIn("zhangsan");
        Activity home = takeoutHome();
        tap(ModuleHomes.find(home, "tv_loc"));
        Activity pick = ModuleHomes.next(home, SelectTakeoutAddressActivity.class);
        tap(ModuleHomes.find(pick, "观前街 观前街100号"));
        // Tapping an address both sets the result and finishes the picker, so isFinishing must be
        // true at once.
        assertTrue(pick.isFinishing());
        Intent picked = shadowOf(pick).getResultIntent();
        // The picker's result Intent is handed back to the home against the Intent that the home
        // started for its result, with RESULT_OK, as the system would deliver it.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Screen.settle(1500);
        // tv_loc must show the picked street, 观前街, rather than the full address line.
        assertEquals("the picked address delivers to the home", "观前街", ((TextView) ModuleHomes.find(home, "tv_loc")).getText().toString());
    }

    /** A finger's tap, after scrolling the view into sight as a user would. */
    private static void tap(View v) {
        // The view is scrolled into sight before the tap, so a tap never lands on a view that a
        // user could not reach.
        Screen.reveal(v);
        Screen.tap(v);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the labels' real text widths
    public void mallHomeDeliveryPanelsWorkAndTheFilterLabelsFitTheBar() throws Exception {
        server.server().store().object("appConfig").getAsJsonObject().addProperty("shop_pagetype", 0); // in-store, home-delivery and business tabs
        // Two home-delivery goods, moduletype 4, at 99.00 and 399.00 in the same category, give
        // the price sort two items to order.
        for (String[] p : new String[][] {{"120", "羊绒围巾", "99.00"}, {"121", "真丝睡衣", "399.00"}}) {
            server.server().store().add("products", JsonParser.parseString("{\"id\":\"" + p[0] + "\",\"title\":\"" + p[1]
                    + "\",\"typeid\":\"11\",\"moduletype\":\"4\",\"price\":\"" + p[2] + "\",\"sales\":\"1\",\"huodongtype\":\"0\"}").getAsJsonObject());
        }
        Activity list = mallList("女装");
        tap(ModuleHomes.find(list, "送货上门"));
        Screen.settle(1500);
        View bar = ModuleHomes.find(list, "view_param_filter");
        // The panel is taken to end 350dp below the bar's bottom. At xhdpi that is 700 px, so a
        // bar at y=300 with a height of 88 gives 1088.
        int panelEnd = top(list, "view_param_filter") + bar.getHeight() + Math.round(350 * bar.getResources().getDisplayMetrics().density);
        tap(ModuleHomes.find(list, "cb_sort"));
        Screen.settle(500);
        assertTrue("价格从高到低 on the panel under the bar", top(list, "价格从高到低") < panelEnd);
        tap(ModuleHomes.find(list, "价格从高到低"));
        Screen.settle(1500);
        int[] dear = new int[2], cheap = new int[2];
        ModuleHomes.find(list, "真丝睡衣").getLocationOnScreen(dear);
        ModuleHomes.find(list, "羊绒围巾").getLocationOnScreen(cheap);
        // The dearer item comes first in reading order: either a higher row, or the same row and
        // further left.
        assertTrue("orderby=4: the dearest first", dear[1] < cheap[1] || dear[1] == cheap[1] && dear[0] < cheap[0]);
        tap(ModuleHomes.find(list, "cb_selection"));
        Screen.settle(500);
        View chip = ModuleHomes.find(list, "货到付款");
        tap(chip);
        // The chosen mark is looked up among the chip's siblings, through the chip's parent.
        View mark = ((View) chip.getParent()).findViewById(ViewIds.iv_selected_bg);
        int[] chipAt = new int[2], markAt = new int[2];
        chip.getLocationOnScreen(chipAt);
        mark.getLocationOnScreen(markAt);
        // The mark must be shown, must start below the chip's top and must end at or above its
        // bottom, so it sits within the chip's height.
        assertTrue("the chosen mark on the chip's corner", mark.isShown() && markAt[1] + mark.getHeight() <= chipAt[1] + chip.getHeight()
                && markAt[1] > chipAt[1]);
        assertTrue("完成(1) on the panel", top(list, "完成(1)") < panelEnd);
        tap(ModuleHomes.find(list, "完成(1)"));
        Screen.settle(1500);
        // After 完成(1) the tab label carries the count of confirmed choices and reads 精选(1).
        assertNotNull("one choice confirmed", ModuleHomes.find(list, "精选(1)"));

        // The second half opens a new shop home and the recStore page, whose filter bar holds more
        // labels.
        Activity stores = linkedPage(ModuleHomes.open("shop"), "recStore", MallRecommendBusinessListActivity.class); // 筛选同城商家 beside the bar
        tap(ModuleHomes.find(stores, "cb_sort"));
        Screen.settle(500);
        tap(ModuleHomes.find(stores, "好评优先"));
        Screen.settle(1500);
        View filter = ModuleHomes.find(stores, "view_param_filter");
        for (String id : new String[] {"cb_sort", "cb_category", "cb_in_opening", "cb_tuan_gou", "cb_selection"}) {
            TextView label = (TextView) Screen.find(filter, id);
            int[] at = new int[2], barAt = new int[2];
            label.getLocationOnScreen(at);
            filter.getLocationOnScreen(barAt);
            // A label passes only if it holds one line with no ellipsis, its measured text plus
            // the compound paddings fits its width, and its box lies inside the bar from left to
            // right.
            assertTrue(id + " whole on one line, clear of its picture, in the bar", label.getLineCount() == 1
                    && label.getLayout().getEllipsisCount(0) == 0 && label.getPaint().measureText(label.getText().toString())
                    + label.getCompoundPaddingLeft() + label.getCompoundPaddingRight() <= label.getWidth()
                    && at[0] >= barAt[0] && at[0] + label.getWidth() <= barAt[0] + filter.getWidth());
        }
    }

    @Test
    public void mallHomeDeliveryPriceOfALonePointIsConfirmed() throws Exception {
        // Page type 0 gives the list its home-delivery tab, which this test needs.
        server.server().store().object("appConfig").getAsJsonObject().addProperty("shop_pagetype", 0);
        Activity list = mallList("女装");
        tap(ModuleHomes.find(list, "送货上门"));
        Screen.settle(1500);
        tap(ModuleHomes.find(list, "cb_selection"));
        Screen.settle(500);
        // A lone "." is typed as the lowest price, and confirming must neither crash nor keep the
        // panel open.
        assertEquals("", Screen.step(list, "et_low_price=."));
        assertEquals("", Screen.step(list, "layout_confirm")); // a typo in the price field: the panel closes, the app goes on
        Screen.settle(1500);
        // layout_confirm must be gone once the panel has closed.
        assertNull("the panel closed", ModuleHomes.find(list, "layout_confirm"));
    }

    @Test
    public void mallHomeDeliveryLowestPriceAloneListsTheDearerGoods() throws Exception {
        server.server().store().object("appConfig").getAsJsonObject().addProperty("shop_pagetype", 0);
        // deepCopy keeps the seeded 羊绒大衣 untouched, and the copy is added as a separate product
        // with id 99 and moduletype 4.
        JsonObject coat = server.server().store().collection("products").get(6).deepCopy(); // 羊绒大衣, 499.00
        coat.addProperty("id", "99");
        coat.addProperty("title", "送货上门羊绒大衣");
        coat.addProperty("moduletype", "4");
        server.server().store().add("products", coat);
        Activity list = mallList("女装");
        tap(ModuleHomes.find(list, "送货上门"));
        Screen.settle(1500);
        assertNotNull("listed before the filter", ModuleHomes.find(list, "送货上门羊绒大衣"));
        // Only the lowest price is given, so the list must keep every item at 400 or above, such
        // as 499.
        for (String step : new String[] {"cb_selection", "et_low_price=400", "layout_confirm"}) assertEquals(step, "", Screen.step(list, step));
        Screen.settle(1500);
        assertNotNull("price=400, and no highest price: the 499 coat", ModuleHomes.find(list, "送货上门羊绒大衣"));
    }

    @Test
    public void mallSearchListEndLineShowsUnderItsLastRowOnlyAtTheEnd() throws Exception {
        Activity home = ModuleHomes.open("shop");
        for (String step : new String[] {"tv_hot_search", "et_search=羽绒服", "ime:et_search"}) assertEquals(step, "", Screen.step(home, step));
        Activity list = ModuleHomes.next(home, MallSearchListActivity.class); // none in store: 为你推荐's rows
        View hint = ModuleHomes.find(list, "tv_load_nothing_hint");
        // The hint may be laid out while still off screen, so it fails only when it is both shown
        // and partly visible.
        assertFalse("not while the list goes on", hint.isShown() && hint.getGlobalVisibleRect(new android.graphics.Rect()));
        Screen.step(list, "scroll:consecutive_scroll_view");
        RecyclerView rows = (RecyclerView) ModuleHomes.find(list, "recycler_recommend_mall_list");
        int[] at = new int[2], hintAt = new int[2];
        int lastBottom = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).getLocationOnScreen(at);
            lastBottom = Math.max(lastBottom, at[1] + rows.getChildAt(i).getHeight());
        }
        hint.getLocationOnScreen(hintAt);
        // On top of lying under the last row, the hint must start less than its own height below
        // it, so it does not float far beneath the list.
        assertTrue("hint at " + hintAt[1] + ", last row ends at " + lastBottom, hint.isShown() && hintAt[1] >= lastBottom && hintAt[1] - lastBottom < hint.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the labels' real text widths
    public void recommendedBusinessFilterLabelsStandApartWithALongAreaName() throws Exception {
        Activity stores = linkedPage(ModuleHomes.open("shop"), "recStore", MallRecommendBusinessListActivity.class);
        // The steps reach the bar, open the same-city business filter, pick "工业园区" and confirm
        // with "全部", so the area label gets a long name.
        for (String step : new String[] {"scroll:consecutive_scroll_view", "cb_filter_city_business", "cb_area", "工业园区", "全部"}) Screen.step(stores, step);
        View filter = ModuleHomes.find(stores, "view_param_filter");
        // Starting from the smallest int makes the first gap check pass, whatever the first
        // label's start.
        float end = Integer.MIN_VALUE; // the first label has none before it
        for (String id : new String[] {"cb_area", "cb_sort", "cb_category", "cb_in_opening", "cb_tuan_gou", "cb_selection"}) {
            TextView label = (TextView) Screen.find(filter, id);
            int[] at = new int[2];
            label.getLocationOnScreen(at);
            // room is the label's inner width. With a width of 200, paddings of 10 and 10, and 100
            // px of text, room is 180, so the text starts at at[0]+50 and ends at at[0]+150.
            float text = label.getPaint().measureText(label.getText().toString()), room = label.getWidth() - label.getCompoundPaddingLeft() - label.getCompoundPaddingRight();
            float start = at[0] + label.getCompoundPaddingLeft() + (room - text) / 2; // centred in its box
            // Each text must fit its room and start at least half its text size after the previous
            // label's text ends: 14 px for a 28 px text.
            assertTrue(id + " whole, apart from the label before it: starts at " + start + ", that one ends at " + end,
                    text <= room && start - end >= label.getTextSize() / 2);
            end = start + text;
        }
        // The area label must show the picked area's full name after the checks above.
        assertEquals("工业园区", ((TextView) Screen.find(filter, "cb_area")).getText().toString());
    }
}

/*
 * Opens the map screens that pages, the post editor, chat and the takeout module reach, checking
 * which screen the site's cfg_map_current picks, the place it shows and the route link it hands to
 * an installed navigation app. mapOf and postWithMap write the map type into the server's
 * appConfig before the bridge call, since the screen reads it when it opens. Picker tests follow
 * the started activity, pick a row and pass the picker's result back to the opener by hand with
 * receiveResult, which Robolectric does not deliver on its own. navigate opens the chooser and
 * returns the intent it starts.
 */
package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.map.BaiduMapActivity;
import cn.calsaza.uikit.ui.map.GaoDeMapActivity;
import cn.calsaza.uikit.ui.map.GoogleMapActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Map screens opened by a page (bridge skipAppMap), by the configured map type. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Tests reach the server's data through server.server().store(), both to change settings and
     * to read back what screens sent.
     */
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void skipAppMapShowsThePlaceAndItsMarker() throws Exception {
        Activity page = MediaFlow.page();
        Activity map = MediaFlow.bridge(page, "skipAppMap",
                "{\"lat\":\"31.3164\",\"lng\":\"120.6262\",\"addrTitle\":\"观前街\",\"addrDetail\":\"苏州市姑苏区观前街\"}");
        // With no map type written into appConfig, the page opens the GaoDe map screen.
        assertTrue(map instanceof GaoDeMapActivity);
        // The place's detail text is found inside the map view, in the marker's info window.
        View window = MediaFlow.text(map.findViewById(cn.calsaza.resource.ViewIds.mapView), "苏州市姑苏区观前街");
        assertNotNull(window);
        // no navigation app on the device: the site's hint instead of the chooser
        Screen.tap(((View) window.getParent()));
        assertEquals("请先安装地图应用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A single root window means no chooser dialog was opened.
        assertEquals(1, Screen.roots(map).size());
        // a page that sends no place still opens the map (at 0,0, untitled)
        assertTrue(MediaFlow.bridge(page, "skipAppMap", "") instanceof GaoDeMapActivity);
    }

    private static final String PLACE = "{\"lat\":\"31.3164\",\"lng\":\"120.6262\",\"addrTitle\":\"观前街\",\"addrDetail\":\"苏州市姑苏区观前街\"}";

    /** The page's map under the site's configured map type (appConfig cfg_map_current). */
    private Activity mapOf(String mapType) throws Exception {
        // The setting has to be written before the bridge call, because the screen picks its map
        // when it opens.
        server.server().store().object("appConfig").getAsJsonObject().addProperty("cfg_map_current", mapType);
        return MediaFlow.bridge(MediaFlow.page(), "skipAppMap", PLACE);
    }

    /** With a navigation app installed, the map's place opens the chooser; its entry starts that app's route link. */
    private static Intent navigate(Activity map, String entry) throws Exception {
        // The short settle lets the chooser window appear before it is searched.
        Screen.settle(300);
        View choice = Screen.find(Screen.roots(map).get(0), entry);
        assertNotNull(entry, choice);
        Screen.tap(choice);
        // This is the intent the chosen entry started, or null if it started none.
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void mapTypeChoosesTheMapScreenAndItsNavigationApp() throws Exception {
        // Installing both packages makes the chooser offer a Baidu and a Google entry.
        for (String app : new String[] {"com.baidu.BaiduMap", "com.google.android.apps.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        android.content.ComponentName maps = new android.content.ComponentName("com.google.android.apps.maps", "Maps");
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        // Only Google Maps gets an activity with a VIEW filter for http links, so its http route
        // link has something to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, links);
        Activity baidu = mapOf("baidu");
        assertTrue(baidu instanceof BaiduMapActivity);
        View window = MediaFlow.text(baidu.findViewById(ViewIds.layout_map), "苏州市姑苏区观前街");
        assertNotNull(window);
        while (!(window instanceof cn.calsaza.uikit.ui.map.widget.LocationInfoView)) window = (View) window.getParent();
        Screen.tap(window);
        Intent route = navigate(baidu, "tv_baidu");
        // startsWith is used because more parameters follow the destination; the name comes from
        // addrTitle and the coordinates are lat then lng.
        assertTrue(route.getDataString(), route.getDataString().startsWith("baidumap://map/direction?destination=name:观前街|latlng:31.3164,120.6262"));

        Activity google = mapOf("google");
        assertTrue(google instanceof GoogleMapActivity);
        View map = google.findViewById(ViewIds.google_mapView);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the map's centre, both at the same time t, tap the Google map.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        }
        route = navigate(google, "tv_google");
        // The Google route link carries only the destination coordinates, and the intent is pinned
        // to the Maps package.
        assertEquals("http://maps.google.com/maps?&daddr=31.3164,120.6262", route.getDataString());
        assertEquals("com.google.android.apps.maps", route.getPackage());
    }

    /** The post screen opened by a signed-in page's postTieba with the given map type, its location row tapped. */
    private Activity postWithMap(String type) throws Exception {
        server.server().store().object("appConfig").getAsJsonObject().addProperty("cfg_map_current", type);
        Activity home = MediaFlow.home();
        MediaFlow.signIn(home, "zhangsan");
        cn.calsaza.uikit.ui.LoadActivity.launchLoadPage(home, MediaFlow.base());
        // The post editor is opened by a signed-in page; empty JSON starts an empty post.
        Activity post = MediaFlow.bridge(Screen.follow(home), "postTieba", "{}");
        Screen.tap(post.findViewById(ViewIds.layout_location));
        return post;
    }

    @Test
    public void postAddressPickerSearchesAndHandsThePlaceBack() throws Exception {
        Activity post = postWithMap("baidu");
        // The pending request is peeked before following, so its request code and intent stay
        // available for receiveResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(post).peekNextStartedActivityForResult();
        Activity picker = Screen.follow(post);
        assertTrue(picker instanceof cn.calsaza.uikit.ui.post.location.BaiduLocationActivity);
        View list = picker.findViewById(ViewIds.recycler_city_search_result);
        assertNotNull("nearby place", MediaFlow.text(list, "人民广场"));
        // The first row lets the post go without a place; its text comes from the language pack.
        assertNotNull("the first row leaves the place out (language pack textNoLocation)", MediaFlow.text(list, "不显示位置"));
        ((android.widget.EditText) picker.findViewById(ViewIds.et_search_edit)).setText("外滩");
        Screen.settle(500);
        // Searching replaces the nearby list rather than adding to it, so the nearby place is
        // gone.
        assertEquals(null, MediaFlow.text(list, "人民广场"));
        View row = MediaFlow.text(list, "外滩");
        while (!row.isClickable()) row = (View) row.getParent();
        Screen.tap(row);
        // The picker was started with request code 112, which the post editor expects back.
        assertEquals(asked.requestCode, 112);
        // Passing the picker's result back by hand is what updates the post's address line.
        shadowOf(post).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("外滩", ((android.widget.TextView) post.findViewById(ViewIds.tv_location_address)).getText().toString());
    }

    @Test
    public void postAddressPickerEmptiesItsListWhenASearchFindsNothing() throws Exception {
        Activity picker = Screen.follow(postWithMap("baidu"));
        View list = picker.findViewById(ViewIds.recycler_city_search_result);
        assertEquals("", Screen.step(picker, "et_search_edit=外滩"));
        assertNotNull(MediaFlow.text(list, "外滩"));
        assertEquals("", Screen.step(picker, "et_search_edit=不存在XYZ"));
        // Up to 40 waits of 250 ms, 10 s in all, stopping as soon as the old row is gone.
        for (int i = 0; i < 40 && MediaFlow.text(list, "外滩") != null; i++) Screen.settle(250); // the reply, however slow the machine
        // A search with no match must clear the list rather than keep the previous rows.
        assertEquals("no row left to tap", null, MediaFlow.text(list, "外滩"));
    }

    @Test
    public void postAddressPickerListsItsNearbyPlacesOnceWhenShownAgain() throws Exception {
        Activity picker = Screen.follow(postWithMap("baidu"));
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(ViewIds.recycler_city_search_result);
        int rows = list.getAdapter().getItemCount();
        assertTrue("the no-place row and nearby places", rows > 1);
        android.app.Instrumentation system = android.app.ActivityThread.currentActivityThread().getInstrumentation();
        // The full pause, stop, restart, start, resume sequence is how the system brings a screen
        // back from home, which makes it locate again.
        system.callActivityOnPause(picker); // the user leaves the screen (home key) and comes back: it locates again
        system.callActivityOnStop(picker);
        system.callActivityOnRestart(picker);
        system.callActivityOnStart(picker);
        system.callActivityOnResume(picker);
        Screen.settle(2000);
        // The same count shows the second location replaced the list instead of appending to it.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void googlePostPickerListsNearbyPlacesNearestFirstAndSearchesByKeyword() throws Exception {
        Activity post = postWithMap("google");
        Activity picker = Screen.follow(post);
        assertTrue(picker instanceof cn.calsaza.uikit.ui.post.location.GoogleLocationActivity);
        MediaFlow.pass(5); // no live fix: the system's last known location after five seconds
        Screen.settle(2000);
        android.view.ViewGroup list = picker.findViewById(ViewIds.recycler_city_search_result);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Children 1 to 3 are read because child 0 is the row for posting without a place.
        for (int i = 1; i < 4; i++) names.add(((android.widget.TextView) list.getChildAt(i).findViewById(ViewIds.tv_location)).getText().toString());
        // under the "no place" row: Places (maps.googleapis.com) within 2 km of the device (stubs/places.json), nearest first
        assertEquals(java.util.List.of("人民广场", "上海博物馆", "南京东路步行街"), names);
        ((android.widget.EditText) picker.findViewById(ViewIds.et_search_edit)).setText("新天地");
        Screen.settle(500);
        // Searching by keyword replaces the nearby places in the list.
        assertEquals(null, MediaFlow.text(list, "人民广场"));
        assertNotNull(MediaFlow.text(list, "新天地"));
        assertEquals("", Screen.step(picker, "et_search_edit=不存在XYZ")); // Places answers ZERO_RESULTS
        // Up to 40 waits of 250 ms, 10 s in all, until the old row is cleared.
        for (int i = 0; i < 40 && MediaFlow.text(list, "新天地") != null; i++) Screen.settle(250); // the reply, however slow the machine
        assertEquals(null, MediaFlow.text(list, "新天地"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the map image's pixels
    public void chatSendsThePickedPlaceAndItsBubbleOpensTheMap() throws Exception {
        // A private chat from user 1001 to user 1002, opened straight from a page.
        Activity chat = MediaFlow.bridge(MediaFlow.page(), "invokePrivateChat", "{\"sendId\":\"1001\",\"targetId\":\"1002\"}");
        Screen.settle(2000);
        Screen.tap(chat.findViewById(ViewIds.check_add)); // the "+" panel
        Screen.tap(chat.findViewById(ViewIds.tv_location));
        Activity picker = Screen.follow(chat);
        assertTrue(picker instanceof cn.calsaza.uikit.ui.chat.AMapSendLocationActivity);
        ((android.widget.EditText) picker.findViewById(ViewIds.et_search)).setText("外滩");
        Screen.settle(500);
        // The search result row is found by its text, then climbed to its clickable parent.
        View row = MediaFlow.text(picker.findViewById(ViewIds.recycler_location_search), "外滩");
        while (!row.isClickable()) row = (View) row.getParent();
        Screen.tap(row);
        // Choosing a row only selects it; the send button sends it into the chat.
        Screen.tap(picker.findViewById(ViewIds.tv_send));
        Screen.settle(2000);
        java.util.List<com.google.gson.JsonObject> stored = server.server().store().snapshot("imMessages");
        assertEquals(1, stored.size());
        // The stored message's JSON carries the place name, so the location went out over IM.
        assertTrue(stored.get(0).toString(), stored.get(0).toString().contains("外滩"));
        Screen.back(picker); // the picker closed itself: back to the chat, as the system does
        View bubble = MediaFlow.text(chat.getWindow().getDecorView(), "外滩");
        while (!bubble.isClickable()) bubble = (View) bubble.getParent();
        Screen.settle(1000);
        // the static map from restapi.amap.com, not the placeholder (shape_holder_rect's #C7EECC) drawn when it fails
        android.graphics.Bitmap staticMap = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) bubble.findViewById(ViewIds.iv_map)).getDrawable()).getBitmap();
        // The centre pixel is compared with the placeholder colour; the hex value in the message
        // shows what was drawn instead.
        assertTrue(Integer.toHexString(staticMap.getPixel(staticMap.getWidth() / 2, staticMap.getHeight() / 2)), staticMap.getPixel(staticMap.getWidth() / 2, staticMap.getHeight() / 2) != 0xFFC7EECC);
        Screen.tap(bubble);
        Activity map = Screen.follow(chat);
        assertTrue(map instanceof GaoDeMapActivity);
        // The bubble opens the GaoDe map with the picked place's address in its info window.
        assertNotNull(MediaFlow.text(map.findViewById(ViewIds.mapView), "上海市黄浦区中山东一路"));
    }

    @Test
    public void chatsPlacePickerOpensWhereNoPlaceIsNearby() throws Exception {
        // The current fix is kept so the finally block can put it back for the tests that follow.
        standin.PlaceBook.Place fix = standin.PlaceBook.location();
        // The static location is replaced with a place at 30.0, 125.0, built through its
        // constructor by reflection.
        org.robolectric.util.ReflectionHelpers.setStaticField(standin.PlaceBook.class, "location", org.robolectric.util.ReflectionHelpers.callConstructor(standin.PlaceBook.Place.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(org.json.JSONObject.class, new org.json.JSONObject("{\"name\":\"海上\"}")),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(double.class, 30.0), org.robolectric.util.ReflectionHelpers.ClassParameter.from(double.class, 125.0)));
        try {
            Activity chat = MediaFlow.bridge(MediaFlow.page(), "invokePrivateChat", "{\"sendId\":\"1001\",\"targetId\":\"1002\"}");
            Screen.settle(2000);
            Screen.tap(chat.findViewById(ViewIds.check_add)); // the "+" panel
            Screen.tap(chat.findViewById(ViewIds.tv_location));
            Activity picker = Screen.follow(chat);
            Screen.settle(2000); // the fix, then the nearby search finds no place within 2 km
            // No place within reach means an empty list, yet the picker still opens.
            assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) picker.findViewById(ViewIds.recycler_location)).getAdapter().getItemCount());
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(standin.PlaceBook.class, "location", fix);
        }
    }

    /** The device is where the location stand-ins' setting puts it (stubs/places.json: 人民广场, 上海市黄浦区). */
    @Test
    public void getGeocoderAnswersThePageWithTheLocatedPlace() throws Exception {
        // Screen.deliver returns what the page receives for getGeocoder with empty parameters.
        String answer = Screen.deliver(MediaFlow.page(), "getGeocoder", "");
        // The place arrives as JSON escaped inside the reply, so its quotes appear escaped in the
        // text.
        assertTrue(answer, answer.contains("\\\"city\\\":\\\"上海市\\\""));
        assertTrue(answer, answer.contains("\\\"district\\\":\\\"黄浦区\\\""));
        assertTrue(answer, answer.contains("\\\"lat\\\":\\\"31.2304\\\""));
    }

    @Test
    public void takeoutAddressPickerListsNearbyPlacesAndHandsOneBack() throws Exception {
        com.google.gson.JsonObject shanghai = new com.google.gson.JsonObject();
        shanghai.addProperty("cityid", "4");
        shanghai.addProperty("name", "上海");
        shanghai.addProperty("domain", "shanghai");
        shanghai.addProperty("parentid", "0");
        // The site needs a city where the device is before the takeout home can show the located
        // place.
        server.server().store().add("cities", shanghai); // a site city where the device is
        Activity home = MediaFlow.module("waimai");
        if (Screen.roots(home).size() > 1) Screen.tap(Screen.roots(home).get(0).findViewById(ViewIds.iv_close)); // the coupons dialog: a user closes it first
        View here = Screen.find(home.getWindow().getDecorView(), "tv_loc");
        // The location line starts with the nearby place the device was located at.
        assertEquals("人民广场", ((android.widget.TextView) here).getText().toString());
        while (!here.isClickable()) here = (View) here.getParent();
        // The location line may be off screen, so it is scrolled into view before the tap.
        Screen.reveal(here);
        Screen.tap(here);
        // The pending request is kept so the picker's result can be handed back to the takeout
        // home.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(home).peekNextStartedActivityForResult();
        Activity picker = Screen.follow(home);
        View list = picker.findViewById(ViewIds.recycler_nearby_address);
        assertNotNull(MediaFlow.text(list, "上海市黄浦区人民大道120号"));
        // Each nearby row shows its distance from the device.
        assertNotNull("distance from the device", MediaFlow.text(list, "260m"));
        View row = MediaFlow.text(list, "南京东路步行街");
        assertNotNull(row);
        while (!row.isClickable()) row = (View) row.getParent();
        Screen.reveal(row); // below the screen: a user scrolls to it
        Screen.tap(row);
        // Passing the picker's result back is what changes the home's location line.
        shadowOf(home).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screen.settle(1000);
        // The location line now shows the picked place instead of the located one.
        assertEquals("南京东路步行街", ((android.widget.TextView) Screen.find(home.getWindow().getDecorView(), "tv_loc")).getText().toString());
    }

    @Test
    public void takeoutAddressSearchRowsWriteTheirAddressOnce() throws Exception {
        Activity home = MediaFlow.module("waimai"); // cfg_map_current amap: the suggestions of AMap's Inputtips
        if (Screen.roots(home).size() > 1) Screen.tap(Screen.roots(home).get(0).findViewById(ViewIds.iv_close));
        View here = Screen.find(home.getWindow().getDecorView(), "tv_loc");
        while (!here.isClickable()) here = (View) here.getParent();
        Screen.reveal(here);
        Screen.tap(here);
        Activity picker = Screen.follow(home);
        // Typing into the address field asks for suggestions that match the text.
        Screen.step(picker, "et_enter_delivery_address=观前");
        android.widget.TextView address = MediaFlow.text(picker.getWindow().getDecorView(), "江苏省苏州市姑苏区");
        // The row's text must equal the full address exactly, with its province, city and district
        // prefix written only once; a missing row fails with null instead of throwing.
        assertEquals("江苏省苏州市姑苏区观前街", address == null ? null : address.getText().toString());
    }
}

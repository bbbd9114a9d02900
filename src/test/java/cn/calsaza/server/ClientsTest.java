/*
 * Drives the app's API client classes against a local HTTP server and checks each answer against
 * the records in that server's store. Each client call is asynchronous: call hands it a
 * ResultCallback and settles the main looper until onSuccess or onFail fires, and ok also turns a
 * failure into an assertion error. held, map and sorted build the expected lists from store
 * snapshots, so the assertions follow the seeded data rather than fixed copies. Tests that need a
 * member call login first, which saves tokens, user and cookie as the app does, and signOut clears
 * the user after each test. stale backdates a saved token so the refresh and expiry paths run.
 */
package cn.calsaza.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnTokenExpired;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.req.KMMsgContentReq;
import cn.calsaza.nativeui.server.client.AppApiClient;
import cn.calsaza.nativeui.server.client.ChatApiClient;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.client.CommunityVideoClient;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.client.TakeoutClient;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.client.PhoneClient;
import cn.calsaza.nativeui.server.client.PushClient;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.client.SiteCityClient;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.CreatePrivacyPhoneCallResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.FlashSaleChangCiResp;
import cn.calsaza.nativeui.server.resp.GeocodeLocationInfo;
import cn.calsaza.nativeui.server.resp.HNTokenResp;
import cn.calsaza.nativeui.server.resp.HNUserInfoResp;
import cn.calsaza.nativeui.server.resp.MallListBrandResp;
import cn.calsaza.nativeui.server.resp.PageCircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageKMHistoryPrivateMsgResp;
import cn.calsaza.nativeui.server.resp.PagePostInfoResp;
import cn.calsaza.nativeui.server.resp.PageSFCInfoResp;
import cn.calsaza.nativeui.server.resp.PostDetailResp;
import cn.calsaza.nativeui.server.resp.PageTakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TopicResp;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.nativeui.server.resp.NewsCategoryResp;
import cn.calsaza.nativeui.server.resp.PageResoldInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldStaticsResp;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.nativeui.token.AccessToken;
import cn.calsaza.tools.Device;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's own API clients against the replacement server: lists, errors, upload, token refresh. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    /**
     * JUnit applies this rule around each test. Its server's store is read for expected values and
     * edited to seed cases, and ServerRule.port() builds the raw URLs used in a few tests.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * The Robolectric application, passed to every client constructor and to the token and
     * preference helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs one client call and waits on the main looper for its callback: the data, or the ApiError. */
    static <T> Object call(Consumer<ResultCallback<T, ApiError>> request) throws Exception {
        // Slot 0 holds the data or the ApiError, and slot 1 is the arrival flag. A success that
        // carries null data is still seen as arrived. An array is used because the anonymous
        // callback can only capture effectively final locals.
        Object[] got = new Object[2];
        request.accept(new ResultCallback<T, ApiError>() {
            @Override public void onSuccess(T data) { got[0] = data; got[1] = true; }
            @Override public void onFail(ApiError error) { got[0] = error; got[1] = true; }
        });
        // Tries at most 100 settle steps of 50 and stops as soon as either callback has run. If
        // none fires, the assertion below fails with "no callback" and the test does not hang.
        for (int i = 0; i < 100 && got[1] == null; i++) Screen.settle(50);
        assertTrue("no callback", got[1] != null);
        return got[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T ok(Consumer<ResultCallback<T, ApiError>> request) throws Exception {
        Object got = call(request);
        // A server failure becomes an AssertionError that shows its code and message. The cast to
        // T below is unchecked, so a wrong type argument only shows up where the caller uses the
        // value.
        if (got instanceof ApiError) throw new AssertionError("ApiError " + ((ApiError) got).getCode() + " " + ((ApiError) got).getMessage());
        return (T) got;
    }

    /** The field of the server's records of a collection, those passing the filter. */
    private List<String> held(String collection, String field, String key, String value) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : server.server().store().snapshot(collection))
            if (key == null || value.equals(o.get(key).getAsString())) out.add(o.get(field).getAsString());
        return out;
    }

    /**
     * Keeps the input order, so assertEquals on two mapped lists checks order as well as content.
     */
    private static <T> List<String> map(List<T> list, Function<T, String> f) {
        List<String> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    @Test
    public void siteCityNewsAndCircleListsAreTheServersRecords() throws Exception {
        // Only top-level cities, those with parentid "0", are expected from loadAllCities, in the
        // store's order.
        assertEquals(held("cities", "name", "parentid", "0"),
                map(ok(new SiteCityClient(app)::loadAllCities), c -> c.getChineseName()));
        assertEquals(held("articleTypes", "typename", null, null),
                map(ClientsTest.<List<NewsCategoryResp>>ok(cb -> new NewsApi(app).getNewsCategories(1, cb)), c -> c.getTypename()));
        // Topics are compared by count and containment only, so their order is not asserted here.
        List<String> topics = map(ok(new CircleClient(app)::getTopics), t -> t.getTitle());
        assertEquals(held("circleTopics", "title", null, null).size(), topics.size());
        assertTrue(topics.containsAll(held("circleTopics", "title", null, null)));
    }

    @Test
    public void shopTakeoutAndHomeListsAreTheServersRecords() throws Exception {
        assertEquals(held("shopBrands", "title", null, null),
                map(ClientsTest.<List<MallListBrandResp>>ok(new ShopApiClient(app)::loadBrandList), b -> b.getTitle()));
        assertEquals(held("waimaiShops", "shopname", null, null),
                map(ClientsTest.<PageTakeOutBusinessResp>ok(cb -> new TakeoutClient(app, "").getShopList(1, "31.2304", "121.4737", 1, "", "", "", "", cb))
                        .getTakeOutBusinessList(), b -> b.getBusinessName()));
        // flashSessions is held as a JSON array, and the client's session title must match its
        // first element.
        JsonObject session = server.server().store().object("flashSessions").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(session.get("title").getAsString(),
                ClientsTest.<FlashSaleChangCiResp>ok(new ShopApiClient(app)::loadFlashSaleSession).getTitle());
        List<String> ranked = map(ClientsTest.<List<TopicResp>>ok(new HomeApiClient(app)::getTopics), t -> t.getTitle());
        // For the ranked home topics only the count is checked against circleTopics, because
        // ranking may reorder them.
        assertEquals(held("circleTopics", "title", null, null).size(), ranked.size());
    }

    @Test
    public void newestEnterpriseFeedListsTheAskedCitysCompanies() throws Exception {
        // Company 1 is moved to city 1 and company 3 to city 2, then city 2's feed must list
        // exactly one enterprise.
        server.server().store().find("companies", "id", "1").addProperty("cityid", "1");
        server.server().store().find("companies", "id", "3").addProperty("cityid", "2");
        assertEquals(List.of("平江餐饮管理"), map(ClientsTest.<List<cn.calsaza.nativeui.server.resp.NewestEnterpriseResp>>ok(
                cb -> new cn.calsaza.nativeui.server.client.NativeDataClient(app).getNewestEnterpriseFeed(2, cb)), e -> e.getEnterpriseName()));
    }

    /** The server's records ordered by a field, ascending ("-" before it: descending), the way the app asks. */
    private List<String> sorted(String collection, String field, String by) {
        List<JsonObject> rows = server.server().store().snapshot(collection);
        // "-pubdate" gives the key "pubdate" in descending order, and "star" gives ascending order
        // by star.
        String key = by.replace("-", "");
        // "km" is stripped so a distance like "4.2km" compares as 4.2. Every value of the key must
        // parse as a double, or parseDouble throws.
        java.util.Comparator<JsonObject> c = java.util.Comparator.comparingDouble(o -> Double.parseDouble(o.get(key).getAsString().replace("km", "")));
        // List.sort is stable, so records with equal keys keep their snapshot order in both
        // directions.
        rows.sort(by.startsWith("-") ? c.reversed() : c);
        return map(rows, o -> o.get(field).getAsString());
    }

    @Test
    public void nearbyNewestAndTakeoutSortsOrderTheListsAsTheAppMeansThem() throws Exception {
        // One client is reused for both the nearby and the newest queries.
        ResoldInfoClient info = new ResoldInfoClient(app);
        // 附近 (orderby=1) and 距离 (sort 1): nearest to the sent place first, 8.3 km north of the seeded records' line
        List<cn.calsaza.nativeui.server.resp.ResoldInfoItemResp> near = ClientsTest.<PageResoldInfoResp>ok(cb -> info.listNearbyResoldInfo(
                1, "31.305044", "121.4737", null, null, null, null, null, null, cb)).getInfoList();
        // The nearest record comes first, so this list is the seeded info ordered by distance from
        // the sent point.
        assertEquals(java.util.Arrays.asList("柯基幼犬找新家", "二手笔记本电脑", "实木书桌低价出", "求租地铁口一室户", "家电上门清洗", "九成新山地自行车转让"),
                map(near, i -> i.getTitleNew()));
        // Distances are formatted with one decimal and "km", and rise by 1.0 from 2.2 to 7.2,
        // which confirms the ascending order.
        assertEquals(java.util.Arrays.asList("2.2km", "3.2km", "4.2km", "5.2km", "6.2km", "7.2km"), map(near, i -> i.getDistance()));
        List<cn.calsaza.nativeui.server.resp.TakeOutBusinessResp> shops = ClientsTest.<PageTakeOutBusinessResp>ok(cb -> new TakeoutClient(app, "")
                .getShopList(1, "31.305044", "121.4737", 1, "", "", "", "", cb)).getTakeOutBusinessList();
        // Sort 1 on the same point gives each shop with its distance, again nearest first.
        assertEquals(java.util.Arrays.asList("鲜果时光 4.2km", "甜蜜烘焙 5.2km", "一点点奶茶 6.2km", "黄焖鸡米饭 7.2km"),
                map(shops, b -> b.getBusinessName() + " " + b.getDistance()));
        // The message labels the case. Newest means the info records ordered by pubdate, latest
        // first, whatever place is sent.
        assertEquals("最新: orderby=9", sorted("info", "titleNew", "-pubdate"), map(ClientsTest.<PageResoldInfoResp>ok(cb -> info.searchNearbyResoldInfo(
                1, "31.3", "120.6", null, null, null, null, null, null, cb)).getInfoList(), i -> i.getTitleNew()));
        // 评分最高 (TakeOutSortCategoryExpandView: sort 5)
        assertEquals(sorted("waimaiShops", "shopname", "-star"), map(ClientsTest.<PageTakeOutBusinessResp>ok(cb -> new TakeoutClient(app, "")
                .getShopList(1, "31.3", "120.6", 5, "", "", "", "", cb)).getTakeOutBusinessList(), b -> b.getBusinessName()));
    }

    @Test
    public void privateMessageIsSentStoredAndListed() throws Exception {
        // Two member ids get separate chat tokens. The message names both tokens, and the history
        // lookup uses them as the pair.
        ChatApiClient chat = new ChatApiClient(app);
        String mine = ClientsTest.<HNTokenResp>ok(cb -> chat.getToken(1001, cb)).getToken();
        String theirs = ClientsTest.<HNTokenResp>ok(cb -> chat.getToken(1002, cb)).getToken();
        assertNotEquals(mine, theirs);
        // A Void success carries no data, so ok only checks that no ApiError came back.
        ClientsTest.<Void>ok(cb -> chat.sendPrivateTextMsg("1001", new KMMsgContentReq("text", mine, "1001", theirs, "1002"), "你好", cb));
        List<KumanMessage> log = ClientsTest.<PageKMHistoryPrivateMsgResp>ok(cb -> chat.getPrivateHistory("1001", mine, theirs, 1, cb)).getPageMsgList();
        // Exactly one message is expected, so the test relies on the conversation starting empty
        // in this test's store.
        assertEquals(1, log.size());
        assertTrue(log.get(0).getContent(), log.get(0).getContent().contains("你好"));
    }

    @Test
    public void infoListAndAFailingDetailArriveAsTheServerAnswers() throws Exception {
        // listResoldInfo must return only records with rec "1", in store order.
        assertEquals(held("info", "titleNew", "rec", "1"),
                map(ClientsTest.<PageResoldInfoResp>ok(cb -> new ResoldInfoClient(app).listResoldInfo(1, cb)).getInfoList(), i -> i.getTitleNew()));
        // The count is compared as a string against the first infoCount record's infoTotal.
        JsonObject counts = server.server().store().object("infoCount").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(counts.get("infoTotal").getAsString(),
                ClientsTest.<ResoldStaticsResp>ok(new ResoldInfoClient(app)::getResoldStatics).getInfoCount());
        // call is used instead of ok because a failure is expected here. No info record with id
        // 999 is expected to exist.
        Object missing = call((ResultCallback<ResoldDetailInfoResp, ApiError> cb) -> new ResoldInfoClient(app).getResoldDetail("999", cb));
        assertTrue(String.valueOf(missing), missing instanceof ApiError);
        JsonObject answer;
        // Fetches the same detail request directly, so the code and message checks follow the
        // server's own state and info fields rather than fixed values.
        try (InputStream in = new URL("http://127.0.0.1:" + ServerRule.port() + "/include/ajax.php?service=info&action=detail&id=999").openStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The client must pass the server's state through as the ApiError code and its info as the
        // message, without changing them.
        assertEquals(answer.get("state").getAsInt(), ((ApiError) missing).getCode());
        assertEquals(answer.get("info").getAsString(), ((ApiError) missing).getMessage());
    }

    @Test
    public void couponCheckWithoutNetworkReportsTheFailure() throws Exception {
        // The flag is set only for this call and reset in finally, so a failed assertion does not
        // leave it set for later tests.
        Device.network(true);
        try {
            assertTrue(call((ResultCallback<Integer, ApiError> cb) -> new CommunityVideoClient(app).checkUniQuanState(cb)) instanceof ApiError);
        } finally {
            Device.network(false);
        }
    }

    @Test
    public void uploadedImageIsStoredAndServed() throws Exception {
        // Eleven bytes that are later compared byte for byte with what the returned URL serves.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        // The client is given null as its third argument.
        UploadResp up = ok(cb -> new UploadClient(app).uploadSiteImage(bytes, cb, null));
        assertEquals("SUCCESS", up.getState());
        List<JsonObject> stored = server.server().store().snapshot("uploads");
        // Exactly one upload is expected, which relies on the store holding no uploads when the
        // test starts.
        assertEquals(1, stored.size());
        // The returned URL must end with the stored file name, which ties the answer to the stored
        // record.
        assertTrue(up.getUrl().endsWith(stored.get(0).get("name").getAsString()));
        // The connection is read first, and its content type is checked after the body has been
        // fetched.
        java.net.URLConnection served = new URL(up.getUrl()).openConnection();
        try (InputStream in = served.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertTrue("served as a picture: " + served.getContentType(), served.getContentType().startsWith("image/"));
    }

    @Test
    public void imageBatchWithOneRefusedImageAnswersOnlyTheFailure() throws Exception {
        // A batch of one three-byte image and one empty image. The whole batch must answer an
        // ApiError, not a partial list of successes.
        Object got = call((ResultCallback<List<UploadResp>, ApiError> cb) -> new UploadClient(app).uploadImages(List.of(new byte[] {1, 2, 3}, new byte[0]), cb));
        assertTrue("answered " + got, got instanceof ApiError);
    }

    @Test
    public void datingAuthAudioIsStoredUnderDating() throws Exception {
        // 7 is passed with the audio bytes, and the first stored upload must be filed under the
        // module "dating".
        UploadResp up = ok(cb -> new UploadClient(app).uploadDatingAuthAudio(7, new byte[] {1, 2, 3}, cb));
        assertEquals("SUCCESS", up.getState());
        assertEquals("dating", server.server().store().snapshot("uploads").get(0).get("module").getAsString());
    }

    /** Signs zhangsan in with the program's client and keeps what SignInActivity.onLoginSuccess keeps of it. */
    private void login() throws Exception {
        LoginUserInfoResp user = ok(cb -> new LoginClient(app).loginByPhone("zhangsan", "123456", cb));
        AppInfoUtils.saveAccessToken(app, user.getAccessToken());
        AppInfoUtils.saveRefreshToken(app, user.getRefreshToken());
        // Saves the user after both tokens, as the login success path does. The later client calls
        // read the signed-in member from here.
        RealmHelper.saveUser(new UserInfo(user));
        CookieRealmHelper.saveCookieWithLogin(app, CookieUtils.getWebViewCookie(), user);
    }

    /** The Realm stand-in keeps the signed-in member for the process: each test starts signed out. */
    @After
    public void signOut() {
        // Runs after every test, so a member saved by login cannot leak into the next test.
        RealmHelper.clearUser();
    }

    @Test
    public void postsAndCommentsAreStoredAsTheMembersAndAnsweredAsEachClientReadsThem() throws Exception {
        // The member must be signed in before the comment and post clients are called.
        login();
        // The answer to sendComment is a toast text, and only its being non-empty is asserted.
        String toast = ClientsTest.<String>ok(cb -> new ResoldInfoClient(app).sendComment("1", "还在吗", cb));
        assertTrue(toast.length() > 0);
        CommunityVideoCommentResp posted = ClientsTest.<CommunityVideoCommentResp>ok(cb -> new CommunityVideoClient(app).getVideoCommentDetail("2", "好看", cb));
        assertEquals("好看", posted.getContent());
        // Comments from two different clients land in the same comments collection, so containsAll
        // is checked for both texts.
        List<String> stored = held("comments", "content", null, null);
        assertTrue(stored.toString(), stored.containsAll(java.util.Arrays.asList("还在吗", "好看")));
        // a circle post goes with the session cookie alone (no NeedToken) and is stored as the member's
        ClientsTest.<String>ok(cb -> new PushClient(app).addDynamic("", "今天天气好", "", "http://127.0.0.1/uploads/a.png", "", "", "", "", "", "", cb));
        // Finds the new post by its text. uid "1001" is zhangsan's member id.
        JsonObject post = server.server().store().find("circle", "content", "今天天气好");
        assertEquals("1001", post.get("uid").getAsString());
        // ... and listed first with its picture (no goods: an empty list), as the list model reads it
        CircleDynamicInfoResp first = ClientsTest.<PageCircleDynamicInfoResp>ok(cb -> new CircleClient(app).getLatestDynamics(1, "", "", cb)).getDynamicList().get(0);
        // The content, the image list and the commodity list are joined with their toString forms,
        // so "[]" means an empty, non-null goods list.
        assertEquals("今天天气好 [http://127.0.0.1/uploads/a.png] []", first.getContent() + " " + first.getImages() + " " + first.getCommodityList());
        // an anchor's live room (KumanLiveActivity.requestChatRoom) is the one its viewers join: "chatRoom" + the live's id
        assertEquals("chatRoom2", ClientsTest.<String>ok(cb -> new NativeApiClient(app).getConfigText(1001, 2, cb)));
    }

    @Test
    public void forumPostIsListedUnderPicturesWithItsDateCategoryPlaceAndPicture() throws Exception {
        login();
        // The post body is a JSON array of one text part and one image part.
        com.google.gson.JsonArray body = JsonParser.parseString("[{\"text\":\"湖边\"},{\"image\":\"http://127.0.0.1/uploads/b.png\"}]").getAsJsonArray();
        // Publishes as member 1001 with a place text, longitude 121.47, latitude 31.23, then 3 and
        // "1".
        ClientsTest.<cn.calsaza.nativeui.server.resp.PostResultResp>ok(cb -> new NativeApiClient(app).publishPost(1001, "晚霞", "上海市黄浦区人民大道", 121.47, 31.23, 3, "1", body, cb));
        PostDetailResp first = ClientsTest.<PagePostInfoResp>ok(cb -> new AppApiClient(app).getPagePostInfo(1, 1, cb)).getInfoList().get(0);
        // Right after publishing, the first listed post shows its title, the type 晒图, the place
        // text and the relative date 刚刚.
        assertEquals("晚霞 晒图 上海市黄浦区人民大道 刚刚", first.getTitle() + " " + first.getType() + " " + first.getIpAddress() + " " + first.getPublishDate1());
        // The image part of the body comes back as the post's only picture.
        assertArrayEquals(new String[] {"http://127.0.0.1/uploads/b.png"}, first.getImgGroup());
    }

    @Test
    public void forumPostsTimeGrowsFromItsPublishTime() throws Exception {
        login();
        ClientsTest.<cn.calsaza.nativeui.server.resp.PostResultResp>ok(cb -> new NativeApiClient(app).publishPost(1001, "晚霞", "", 121.47, 31.23, 3, "1", JsonParser.parseString("[{\"text\":\"湖边\"}]").getAsJsonArray(), cb));
        // pubdate is in seconds. Now minus 480 seconds gives 480 / 60 = 8 minutes, so V2 must show
        // 8分钟前.
        server.server().store().find("tieba", "title", "晚霞").addProperty("pubdate", String.valueOf(System.currentTimeMillis() / 1000 - 8 * 60)); // posted 8 minutes ago
        PostDetailResp first = ClientsTest.<PagePostInfoResp>ok(cb -> new AppApiClient(app).getPagePostInfoV2(1, 1, cb)).getInfoList().get(0);
        assertEquals("晚霞 8分钟前", first.getTitle() + " " + first.getPublishDate1());
    }

    @Test
    public void privateNumberForAnotherPhoneNeedsItsCodeAndNamesThatPhone() throws Exception {
        login();
        PhoneClient phones = new PhoneClient(app);
        // Asking for a verify token stores an SMS code for the phone in smsCodes, and the test
        // reads that code back from the store.
        ClientsTest.<String>ok(cb -> new LoginClient(app).fetchVerifyToken("86", "13900000009", "", "", "", cb));
        String code = server.server().store().find("smsCodes", "phone", "13900000009").get("code").getAsString();
        // Adds one modulo one million and pads the result to six digits. "123456" becomes "123457"
        // and "999999" becomes "000000", so the result never equals the code.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        Object refused = call((ResultCallback<CreatePrivacyPhoneCallResp, ApiError> cb) -> phones.requestPrivacyCall("sfcar", "detail", "1", "13900000009", wrong, cb));
        // The cast assumes a failure. A success here would throw ClassCastException instead of
        // failing the assertion.
        assertEquals("验证码输入错误！", ((ApiError) refused).getMessage());
        // With the right code, the call's from phone is the other phone that was given.
        assertEquals("13900000009", ClientsTest.<CreatePrivacyPhoneCallResp>ok(cb -> phones.requestPrivacyCall("sfcar", "detail", "1", "13900000009", code, cb)).getFromPhone());
    }

    @Test
    public void privateNumberAfterSmsSignInNamesThatMembersPhone() throws Exception {
        // the call view's sign-in by SMS as lisi, then its call with no phone given
        ClientsTest.<String>ok(cb -> new LoginClient(app).sendVerifyCode("86", "13800000002", "", "", "", cb));
        // The code sent for lisi's phone is read back from the store.
        String code = server.server().store().find("smsCodes", "phone", "13800000002").get("code").getAsString();
        // Signs in with the phone and SMS code instead of a password.
        LoginUserInfoResp lisi = ok(cb -> new LoginClient(app).loginByThirdParty("86", "13800000002", code, cb));
        // Only the access token and the user are saved, with no refresh token or cookie. That is
        // enough for the call below.
        AppInfoUtils.saveAccessToken(app, lisi.getAccessToken());
        RealmHelper.saveUser(new UserInfo(lisi));
        // With empty phone and code, the from phone is the signed-in member's own phone.
        assertEquals("13800000002", ClientsTest.<CreatePrivacyPhoneCallResp>ok(cb -> new PhoneClient(app).requestPrivacyCall("sfcar", "detail", "1", "", "", cb)).getFromPhone());
    }

    @Test
    public void geocodingNamesThePlaceNearestToTheAskedLocation() throws Exception {
        // Each row holds latitude, longitude and the expected "name city district".
        for (String[] at : new String[][] {{"31.2401", "121.4903", "外滩 上海市 黄浦区"}, {"39.914", "116.41", "王府井步行街 北京市 东城区"}}) {
            // Each row is sent as its own request, so the two places are checked independently.
            GeocodeLocationInfo got = ok(cb -> new NativeApiClient(app).geocodeLocation(Double.parseDouble(at[0]), Double.parseDouble(at[1]), cb));
            assertEquals(at[2], got.getName() + " " + got.getCity() + " " + got.getDistrict());
        }
    }

    @Test
    public void rideShareListsByPublishOrDepartureTimeAsAsked() throws Exception {
        // One factory serves both sort orders.
        SFCHomeClientFactory trips = new SFCHomeClientFactory(app);
        // the passengers' trips: 1 published last, 3 leaving first
        assertEquals(java.util.List.of("1", "3"), map(ClientsTest.<PageSFCInfoResp>ok(cb -> trips.listPassengerSfc(1, 1, SFCHomeClientFactory.CarType.ALL,
                SFCHomeClientFactory.SFCSort.SORT_PASSENGER_NEWEST, cb)).getSfcInfoList(), t -> t.getId()));
        // Sorting by departure reverses the order given by publish time.
        assertEquals(java.util.List.of("3", "1"), map(ClientsTest.<PageSFCInfoResp>ok(cb -> trips.listPassengerSfc(1, 1, SFCHomeClientFactory.CarType.ALL,
                SFCHomeClientFactory.SFCSort.SORT_PASSENGER_RECENT, cb)).getSfcInfoList(), t -> t.getId()));
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheNewOneUsed() throws Exception {
        // Signs in and then replaces the access token with "expired", saved 31 days ago, so the
        // next call has to refresh it.
        login();
        stale("AppInfoUtils.requestAccessToken", "expired");

        // The call must succeed after the refresh and return zhangsan's info.
        HNUserInfoResp me = ClientsTest.<HNUserInfoResp>ok(cb -> new NativeApiClient(app).getUserInfo("", cb));
        assertEquals("zhangsan", me.getUsername());
        // The saved access token must have been replaced, and the server must map the new token to
        // member 1001.
        String token = AppInfoUtils.getAccessToken(app);
        assertNotEquals("expired", token);
        assertEquals("1001", server.server().store().memberIdForToken(token));

        // refresh token past its validity too: calls are cancelled and EventOnTokenExpired posted
        stale("AppInfoUtils.requestAccessToken", token);
        // Now both tokens are backdated, so the refresh itself cannot succeed.
        stale("AppInfoUtils.requestRefreshToken", AppInfoUtils.getRefreshToken(app));
        // The subscriber is registered before the call and removed in finally, so a failing call
        // does not leave it on the default bus.
        Expiries subscriber = new Expiries();
        EventBus.getDefault().register(subscriber);
        try {
            assertTrue(call((ResultCallback<HNUserInfoResp, ApiError> cb) -> new NativeApiClient(app).getUserInfo("", cb)) instanceof ApiError);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // Exactly one expiry event is expected for one failed call.
        assertEquals(1, subscriber.events.size());
    }

    public static class Expiries {
        final List<EventOnTokenExpired> events = new ArrayList<>();
        @Subscribe public void on(EventOnTokenExpired e) { events.add(e); }
    }

    @Test
    public void newCommentsAndRepliesCarryTheirTime() throws Exception {
        login();
        // One client sends the comment, the reply and the listing on item 1.
        ResoldInfoClient info = new ResoldInfoClient(app);
        ClientsTest.<String>ok(cb -> info.sendComment("1", "还在吗", cb));
        ClientsTest.<String>ok(cb -> info.replyComment("3", "在的", cb));
        List<cn.calsaza.nativeui.server.resp.ResoldCommentResp> listed = ClientsTest.<cn.calsaza.nativeui.server.resp.PageResoldCommentResp>ok(cb -> info.getComments("1", 1, cb)).getInfoList();
        // The new comment comes first with 刚刚, ahead of the seeded one that is 3 hours old.
        assertEquals("[还在吗 刚刚, 请问还在吗？ 3小时前]", map(listed, c -> c.getContent() + " " + c.getCommentTime()).toString());
        // The reply sent to comment 3 is expected as the first lower comment of the second listed
        // entry.
        cn.calsaza.nativeui.server.resp.ResoldCommentResp reply = listed.get(1).getLowerComment().getLowerCommentList().get(0);
        assertEquals("在的 刚刚", reply.getContent() + " " + reply.getCommentTime());
        // sendComment and replyComment answer the stored comment (check=1) with its time
        CommunityVideoCommentResp sent = ClientsTest.<CommunityVideoCommentResp>ok(cb -> new CommunityVideoClient(app).getVideoCommentDetail("4", "好看", cb));
        // A video comment just posted is dated 刚刚.
        assertEquals("刚刚", sent.getDate());
        // Replying to the id just posted also returns a comment dated 刚刚.
        assertEquals("刚刚", ClientsTest.<CommunityVideoCommentResp>ok(cb -> new CommunityVideoClient(app).getVideoComment(sent.getId(), "谢谢", cb)).getDate());
    }

    @Test
    public void allRepliesCountTheRepliesToRepliesToo() throws Exception {
        login();
        ClientsTest.<String>ok(cb -> new ResoldInfoClient(app).replyComment("2", "好的", cb)); // a reply to one of comment 1's two replies
        // Lists comment 1's child comments, its direct replies.
        cn.calsaza.nativeui.server.resp.PageResoldCommentResp all = ok(cb -> new ResoldInfoClient(app).getChildComments("1", 1, cb));
        assertEquals(2, all.getInfoList().size());
        // The list holds the two direct replies, while totalCountAll also counts the reply to a
        // reply, giving 3.
        assertEquals("3", all.getPageInfo().getTotalCountAll());
    }

    @Test
    public void mallListsKeepWhatTheirFiltersAsk() throws Exception {
        // One shop client is used for both the store and the commodity filters.
        ShopApiClient shop = new ShopApiClient(app);
        // 筛选同城商家 (tc=1) and the 商家 category (industry: 全部服装 holds 女装 and 男装)
        assertEquals(held("shopStores", "title", "tc", "1"), map(ClientsTest.<cn.calsaza.nativeui.server.resp.PageMallListBusinessResp>ok(cb -> shop.loadBusinessStorePage(
                1, "31.3", "120.6", "", "", true, "", "", "", "", cb)).getBusinessList(), b -> b.getStoreName()));
        // With the same-city flag false and category "1", exactly one store is expected.
        assertEquals(List.of("暖冬服饰旗舰店"), map(ClientsTest.<cn.calsaza.nativeui.server.resp.PageMallListBusinessResp>ok(cb -> shop.loadBusinessStorePage(
                1, "31.3", "120.6", "", "", false, "1", "", "", "", cb)).getBusinessList(), b -> b.getStoreName()));
        // the parent category 全部服装 (typeid=1) lists its children's goods; the price range keeps those within it
        assertEquals(List.of("羊绒大衣", "真丝连衣裙"), map(ClientsTest.<cn.calsaza.nativeui.server.resp.PageMallListCommodityResp>ok(cb -> shop.loadCommodityPage(
                1, "31.3", "120.6", 3, "", "", false, "1", "", "", "", "", "", cb)).getCommodityList(), c -> c.getTitle()));
        // Adding the range "300,400" keeps only the dress out of the two goods in the parent
        // category.
        assertEquals(List.of("真丝连衣裙"), map(ClientsTest.<cn.calsaza.nativeui.server.resp.PageMallListCommodityResp>ok(cb -> shop.loadCommodityPage(
                1, "31.3", "120.6", 3, "", "", false, "1", "", "", "300,400", "", "", cb)).getCommodityList(), c -> c.getTitle()));
    }

    /** Saves a token as if it were saved 31 days ago. */
    private void stale(String key, String token) {
        // 31L makes the product a long. 31 × 86,400,000 = 2,678,400,000 ms, which would overflow
        // an int. commit writes at once, so the next client call reads the backdated token.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key,
                new Gson().toJson(new AccessToken(token, System.currentTimeMillis() - 31L * 86400000))).commit();
    }
}

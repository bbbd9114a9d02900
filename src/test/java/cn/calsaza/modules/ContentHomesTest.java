package cn.calsaza.modules;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 11: the content module homes (news, wedding, travel, education, events) opened from the start, filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentHomesTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void newsHomeShowsTheHeadlineTab() throws Exception {
        Activity home = ModuleHomes.open("article");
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
    public void travelVideoListPagesInTheNextRecordsAtTheEnd() throws Exception {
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
        ModuleHomes.find(home, "consecutive_scroll_view").scrollTo(0, 100000);
        Screen.settle(1500);
        assertNotNull("page 2 after scrolling to the end", ModuleHomes.find(home, "东山看日出"));
    }
}

package cn.calsaza.modules;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import cn.calsaza.tools.ServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 10: the classifieds and services module homes opened from the start, filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassifiedsHomesTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void resoldHomeShowsNavigationAndStatistics() throws Exception {
        Activity home = ModuleHomes.open("info");
        assertNotNull("info&type", ModuleHomes.find(home, "二手物品"));
        assertNotNull("info&infoCount", ModuleHomes.find(home, "2356"));
    }

    @Test
    public void houseHomeShowsTheNewsTicker() throws Exception {
        Activity home = ModuleHomes.open("house");
        assertNotNull("house&news", ModuleHomes.find(home, "公积金贷款额度调整"));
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
    public void rideShareHomeListsTheServersTrips() throws Exception {
        Activity home = ModuleHomes.open("sfcar");
        assertNotNull("sfcar&getsfcarlist count", ModuleHomes.find(home, "2条用车信息"));
        assertNotNull(ModuleHomes.find(home, "2025-12-20"));
    }
}

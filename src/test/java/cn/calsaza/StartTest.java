package cn.calsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.splash.SplashActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The process start: HnApplication reads the manifest, the launcher shows the splash, privacy consent opens the home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void appStartsAndSplashShowsThePrivacyDialog() throws Exception {
        Activity splash = Screen.start("", "");
        assertTrue(splash instanceof SplashActivity);
        assertEquals("127.0.0.1:" + ServerRule.port(), AppConfig.getInstance().getDomain());
        View agree = Screen.find(Screen.roots(splash).get(0), "tv_agree");
        assertNotNull("privacy dialog with the server's documents", agree);
    }

    @Test
    public void agreeingToPrivacyOpensTheHomeWithTheServersTabs() throws Exception {
        Activity splash = Screen.start("", "");
        Screen.tap(Screen.find(Screen.roots(splash).get(0), "tv_agree"));
        Activity home = Screen.follow(splash);
        assertTrue(home instanceof HomeActivity);
        assertNotNull(Screen.find(home.getWindow().getDecorView(), "首页"));
        assertNotNull(home.findViewById(ViewIds.module_nav_bar));
    }
}

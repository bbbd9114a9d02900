package cn.calsaza.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.map.GaoDeMapActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map screens opened by a page (bridge skipAppMap), by the configured map type. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void skipAppMapShowsThePlaceAndItsMarker() throws Exception {
        Activity map = MediaFlow.bridge(MediaFlow.page(), "skipAppMap",
                "{\"lat\":\"31.3164\",\"lng\":\"120.6262\",\"addrTitle\":\"观前街\",\"addrDetail\":\"苏州市姑苏区观前街\"}");
        assertTrue(map instanceof GaoDeMapActivity);
        assertNotNull(MediaFlow.text(map.findViewById(cn.calsaza.resource.ViewIds.mapView), "苏州市姑苏区观前街"));
    }
}

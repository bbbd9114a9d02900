/*
 * The first-run guide of the app config ("cfg_guide"): the image URLs for Android, in order.
 */
package cn.calsaza.business.model;

import java.util.List;

// 引导页配置
public class AppGuide {

    private List<String> android;

    public List<String> getAndroid() {
        return android;
    }

    public void setAndroid(List<String> android) {
        this.android = android;
    }
}

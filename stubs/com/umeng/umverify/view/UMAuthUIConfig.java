// Stand-in for Umeng one-key login: the login page's look; the page is never shown here, so the builder
// only keeps the settings by name.
package com.umeng.umverify.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter stores its arguments under the setter's name, with two-argument setters stored as an
 * Object array. Nothing reads the map back, so no setting changes behaviour here, whereas Umeng's
 * SDK applies them to its login page.
 */
public class UMAuthUIConfig {
    private final Map<String, Object> settings;

    private UMAuthUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return put("appPrivacyOne", new Object[]{a, b});
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return put("appPrivacyTwo", new Object[]{a, b});
        }

        public Builder setNavHidden(boolean a) {
            return put("navHidden", a);
        }

        public Builder setLogoHidden(boolean a) {
            return put("logoHidden", a);
        }

        public Builder setSloganHidden(boolean a) {
            return put("sloganHidden", a);
        }

        public Builder setSwitchAccHidden(boolean a) {
            return put("switchAccHidden", a);
        }

        public Builder setPrivacyState(boolean a) {
            return put("privacyState", a);
        }

        public Builder setCheckboxHidden(boolean a) {
            return put("checkboxHidden", a);
        }

        public Builder setLightColor(boolean a) {
            return put("lightColor", a);
        }

        public Builder setStatusBarColor(int a) {
            return put("statusBarColor", a);
        }

        public Builder setStatusBarUIFlag(int a) {
            return put("statusBarUIFlag", a);
        }

        public Builder setWebNavTextSize(int a) {
            return put("webNavTextSize", a);
        }

        public Builder setNumberSize(int a) {
            return put("numberSize", a);
        }

        public Builder setNumFieldOffsetY(int a) {
            return put("numFieldOffsetY", a);
        }

        public Builder setNumberColor(int a) {
            return put("numberColor", a);
        }

        public Builder setLogBtnOffsetY(int a) {
            return put("logBtnOffsetY", a);
        }

        public Builder setLogBtnText(String a) {
            return put("logBtnText", a);
        }

        public Builder setLogBtnTextSize(int a) {
            return put("logBtnTextSize", a);
        }

        public Builder setLogBtnTextColor(int a) {
            return put("logBtnTextColor", a);
        }

        public Builder setLogBtnHeight(int a) {
            return put("logBtnHeight", a);
        }

        public Builder setLogBtnMarginLeftAndRight(int a) {
            return put("logBtnMarginLeftAndRight", a);
        }

        public Builder setLogBtnBackgroundPath(String a) {
            return put("logBtnBackgroundPath", a);
        }

        public Builder setCheckBoxWidth(int a) {
            return put("checkBoxWidth", a);
        }

        public Builder setCheckBoxHeight(int a) {
            return put("checkBoxHeight", a);
        }

        public Builder setUncheckedImgPath(String a) {
            return put("uncheckedImgPath", a);
        }

        public Builder setCheckedImgPath(String a) {
            return put("checkedImgPath", a);
        }

        public Builder setProtocolGravity(int a) {
            return put("protocolGravity", a);
        }

        public Builder setVendorPrivacyPrefix(String a) {
            return put("vendorPrivacyPrefix", a);
        }

        public Builder setVendorPrivacySuffix(String a) {
            return put("vendorPrivacySuffix", a);
        }

        public Builder setPrivacyBefore(String a) {
            return put("privacyBefore", a);
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return put("appPrivacyColor", new Object[]{a, b});
        }

        public Builder setPrivacyTextSize(int a) {
            return put("privacyTextSize", a);
        }

        public Builder setPrivacyMargin(int a) {
            return put("privacyMargin", a);
        }

        public Builder setScreenOrientation(int a) {
            return put("screenOrientation", a);
        }

        public Builder setAuthPageActIn(String a, String b) {
            return put("authPageActIn", new Object[]{a, b});
        }

        public Builder setAuthPageActOut(String a, String b) {
            return put("authPageActOut", new Object[]{a, b});
        }

        public Builder setProtocolAction(String a) {
            return put("protocolAction", a);
        }

        public Builder setLogBtnToastHidden(boolean a) {
            return put("logBtnToastHidden", a);
        }

        public UMAuthUIConfig create() {
            // The map is copied, so setters called on the builder after create() leave an already
            // created config as it was.
            return new UMAuthUIConfig(new HashMap<>(settings));
        }
    }
}

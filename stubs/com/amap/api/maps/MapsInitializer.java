// Stand-in for the AMap map SDK: keeps the privacy consent the app reports (shown, contains, agreed).
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
        privacyShown = shown;
        privacyContained = contains;
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }
}

// Stand-in for the QQ open SDK: the app only records that the user agreed to the SDK's permissions;
// no QQ sign-in is available here.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}

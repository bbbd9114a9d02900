/*
 * Bridges an OnStateListener to the location permission request for SelectTakeoutAddressActivity.
 * onStart shows the permission hint in the activity's permissionHintView before requesting, while
 * onStop requests again without the hint.
 */
package cn.calsaza.uikit.ui.takeout;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class SelectAddressPermissionCallback implements OnStateListener {
    final SelectTakeoutAddressActivity activity;

    SelectAddressPermissionCallback(SelectTakeoutAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.showPermissionHint(activity, activity.permissionHintView);
        SelectAddressLocationPermissions.requestLocationPermission(activity);
    }

    @Override
    public void onStop() {
        SelectAddressLocationPermissions.requestLocationPermission(activity);
    }
}

/*
 * OnStateListener that asks for location permission for PostActivity: onStart calls
 * PermissionHelper with the activity's location hint and then PostPermissions' request, while
 * onStop runs only the request.
 */
package cn.calsaza.uikit.ui.post;

import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;

class LocationPermissionHandler implements OnStateListener {
    final PostActivity activity;

    LocationPermissionHandler(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PermissionHelper.requestPermission(activity, activity.locationHintView);
        PostPermissions.requestLocation(activity);
    }

    @Override
    public void onStop() {
        PostPermissions.requestLocation(activity);
    }
}

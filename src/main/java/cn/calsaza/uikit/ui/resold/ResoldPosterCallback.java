/*
 * Reacts to the poster dialog: a finished poster becomes a share image on the activity and is then
 * saved once storage permission is obtained, with the privacy dialog shown first if it has not
 * been shown; closing the poster dismisses the dialog.
 */
package cn.calsaza.uikit.ui.resold;

import android.content.Context;
import android.graphics.Bitmap;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.resource.common.locate.BitmapUtils;
import cn.calsaza.uikit.ui.resold.dialog.ResoldPosterDialogFragment;

class ResoldPosterCallback implements ResoldPosterDialogFragment.PosterListener {
    final ResoldInfoActivity activity;
    final ResoldPosterDialogFragment fragment;

    ResoldPosterCallback(final ResoldInfoActivity activity,
                         final ResoldPosterDialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onPosterReady(Bitmap bmPicture) {
        // Stored before any permission step so the save that follows a later grant has the image
        // to use.
        activity.shareImageUrl = BitmapUtils.toShareImage(bmPicture);
        Context context = activity.getApplicationContext();
        if (AppInfoUtils.isPrivacyShown(context)) {
            activity.requestStoragePermission();
        } else {
            // Permission is requested only after the privacy dialog's callback runs.
            activity.showPrivacyDialog(() -> activity.requestStoragePermission());
        }
    }

    @Override
    public void onPosterClosed() {
        // Allowing state loss keeps the dismiss from throwing if the activity has already saved
        // its state.
        fragment.dismissAllowingStateLoss();
    }
}

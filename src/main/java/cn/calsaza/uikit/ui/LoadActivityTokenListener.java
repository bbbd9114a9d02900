/*
 * Reacts to the one-key-login token result for a LoadActivity. A success shows the login hint,
 * opens OneKeyLoginActivity and finishes the activity. A failure parses the result JSON and toasts
 * its message.
 */
package cn.calsaza.uikit.ui;

import android.view.View;
import android.widget.Toast;

import cn.calsaza.uikit.ui.login.OneKeyLoginActivity;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

class LoadActivityTokenListener implements UMTokenResultListener {

    final LoadActivity activity;

    LoadActivityTokenListener(LoadActivity loadActivity) {
        this.activity = loadActivity;
    }

    @Override
    public void onTokenFailed(String s) {
        try {
            UMTokenRet ret = UMTokenRet.fromJson(s);
            // A null parse result ends the handling silently.
            if (ret == null) {
                return;
            }
            String code = ret.getCode();
            // Every failure code except "700000" shows its message. Exceptions thrown while
            // parsing are only printed.
            if (!"700000".equals(code)) {
                Toast.makeText(activity.getApplicationContext(), ret.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTokenSuccess(String s) {
        activity.loginHint.setHint(activity.oneKeyLoginLabel);
        activity.loginHint.setVisibility(View.VISIBLE);
        OneKeyLoginActivity.start(activity);
        // Finishing after starting the login screen takes this activity off the back stack.
        activity.finish();
    }
}

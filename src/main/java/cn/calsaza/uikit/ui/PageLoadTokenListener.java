/*
 * Reacts to the one-key-login token result for a PageLoadFragment. A failure logs the reason and
 * reopens the fragment's url as a load page; a success shows the login hint and opens
 * OneKeyLoginActivity.
 */
package cn.calsaza.uikit.ui;

import android.view.View;

import cn.calsaza.function.util.Logger;
import cn.calsaza.uikit.ui.login.OneKeyLoginActivity;

import com.umeng.umverify.listener.UMTokenResultListener;

class PageLoadTokenListener implements UMTokenResultListener {

    final PageLoadFragment fragment;

    PageLoadTokenListener(PageLoadFragment pageLoadFragment) {
        this.fragment = pageLoadFragment;
    }

    @Override
    public void onTokenFailed(String s) {
        Logger.i(fragment.tag + ", " + "获取token失败：" + s);
        // The fragment's url serves both as the page to load and as its referer.
        LoadActivity.openLoadPageFromFragmentWithReferer(fragment, fragment.urlText, fragment.urlText);
    }

    @Override
    public void onTokenSuccess(String s) {
        fragment.loginHint.setHint(fragment.oneKeyLoginHint);
        fragment.loginHint.setVisibility(View.VISIBLE);
        Logger.i(fragment.tag + ", " + "获取token成功：" + s);
        OneKeyLoginActivity.start(fragment.getActivity());
    }
}

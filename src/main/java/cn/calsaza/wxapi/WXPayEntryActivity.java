/*
 * WeChat pay result screen: the WeChat app returns a payment result to <package>.wxapi.WXPayEntryActivity.
 * The result is posted as EventOnPaySuccess / EventOnPayFailed named "wechatPay", the name under
 * which LoadActivity and PageLoadFragment keep the page's wechatPay callback; then the screen closes.
 */
package cn.calsaza.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnPayFailed;
import cn.calsaza.nativeui.common.event.EventOnPaySuccess;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI weixinApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weixinApi = WXAPIFactory.createWXAPI(this, null);
        weixinApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        weixinApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new EventOnPaySuccess("wechatPay"));
            } else {
                EventBus.getDefault().post(new EventOnPayFailed("wechatPay", new ApiError(resp.errCode, resp.errStr)));
            }
        }
        finish();
    }
}

/*
 * Fetches the gift list through NativeUiApiClient and turns each GiftBean into an ItemInfo for the
 * ResultCallback. A failure is passed on as the error's message string.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.nativeui.base.callback.ApiCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.nativeui.server.resp.GiftBean;
import cn.calsaza.uikit.ui.mediapanel.ItemInfo;
import cn.calsaza.uikit.ui.mediapanel.RequestHandler;
import cn.calsaza.uikit.ui.mediapanel.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GiftListFetcher extends RequestHandler {
    private static final String ACTION = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=live&action=getGift";

    @Override
    public void handleRequest(NativeUiApiClient apiClient, final ResultCallback callback) {
        // With a null client, no request is made and neither callback method is ever called.
        if (apiClient != null) {
            apiClient.getGiftList(new ApiCallback<List<GiftBean>, ApiError>() {
                @Override
                public void onFail(ApiError err) {
                    if (callback != null) {
                        callback.onError(err.getMessage());
                    }
                }

                @Override
                public void onSuccess(List<GiftBean> netWorkList) {
                    // An empty response calls neither onItemsLoaded nor onError, so the caller
                    // receives nothing.
                    if (netWorkList.isEmpty())
                        return;
                    List<ItemInfo> list = new ArrayList<>();
                    for (GiftBean gift:
                            netWorkList) {
                        // GiftRepository maps key, value, extra and label back to giftId, title,
                        // price and picUrl. It maps index 0 to type 0 and the empty path to
                        // remark, so gifts that come from this list unchanged are not queued for
                        // animation by GiftAnimatorLayout.showGift.
                        ItemInfo info = new ItemInfo();
                        info.key = gift.getId();
                        info.value = gift.getGift_name();
                        info.index = 0;
                        info.extra = gift.getGift_price();
                        info.label = gift.getGift_litpic();
                        info.path = "";
                        list.add(info);
                    }
                    if (callback != null) {
                        callback.onItemsLoaded(list);
                    }
                }
            });
        }
    }
}

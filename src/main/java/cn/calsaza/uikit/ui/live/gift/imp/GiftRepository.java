/*
 * Loads gifts through the configured RequestHandler and client, converts each ItemInfo into a
 * GiftInfo, and keeps the latest set by id. init stores both and starts a preload with no
 * callback, which only fills giftsById. loadGifts does nothing before init has set a loader.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.uikit.ui.mediapanel.ItemInfo;
import cn.calsaza.uikit.ui.mediapanel.RequestHandler;
import cn.calsaza.uikit.ui.mediapanel.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftRepository {
    private NativeUiApiClient client;
    private RequestHandler loader;
    /**
     * Rebuilt on every successful load. It holds the original objects while callers receive
     * copies, so a caller's changes to its list, such as selected, do not reach this map.
     */
    private Map<String, GiftInfo> giftsById = new HashMap();


    private List<GiftInfo> toGiftInfos(List<ItemInfo> items) {
        List<GiftInfo> list = new ArrayList<GiftInfo>();
        // Cleared before conversion, so null items give an empty list and an empty map. With
        // duplicate ids, the later item wins in the map while the list keeps both.
        giftsById.clear();
        if (items != null) {
            for (ItemInfo item :
                    items) {
                GiftInfo giftInfo = new GiftInfo();
                giftInfo.giftId = item.key;
                giftInfo.title = item.value;
                giftInfo.type = item.index;
                giftInfo.price = item.extra;
                giftInfo.picUrl = item.label;
                giftInfo.remark = item.path;
                list.add(giftInfo.copy());
                giftsById.put(giftInfo.giftId, giftInfo);
            }
        }
        return list;
    }

    public static interface LoadCallback {
        public void onLoaded(List<GiftInfo> gifts);

        public void onError(String error);
    }


    /**
     * Without a loader, the callback is never called.
     */
    public void loadGifts(LoadCallback callback) {
        if (loader != null)
            loader.handleRequest(client, new ResultCallback() {
                @Override
                public void onItemsLoaded(List<ItemInfo> items) {
                    List<GiftInfo> giftList = toGiftInfos(items);
                    if (callback != null) {
                        callback.onLoaded(giftList);
                    }
                }

                @Override
                public void onError(String err) {
                    if (callback != null) {
                        callback.onError(err);
                    }

                }
            });
    }

    public void init(NativeUiApiClient client, RequestHandler loader) {
        this.client = client;
        this.loader = loader;
        // 预先加载礼物列表
        loadGifts(null);
    }
}

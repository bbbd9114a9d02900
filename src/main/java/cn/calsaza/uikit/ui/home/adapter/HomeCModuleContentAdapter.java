/*
 * Drives the sectioned home list: each module supplies a view type from 1 to 15, and that type
 * picks both the holder built in onCreateViewHolder and the branch run in onBindViewHolder. Two
 * flag maps keyed by view type gate binding, so a type that is already bound is skipped until
 * refresh, reload, setEditMode or setSiteConfig changes its flags and notifies the list. Those
 * calls also swap in new API clients or site texts, which bind then passes to the holders' load
 * and text methods. Holders get the clients, site config and listener that are current when they
 * are built.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.client.ContentApiClient;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.model.HomeCModuleInfo;
import cn.calsaza.uikit.ui.home.holder.HomeCActivityHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCBusinessChannelHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCCountInfoHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCDatingHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCFlashSaleHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCHotTopicsHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCHouseHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCLiveHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCModuleNavHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCPostHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCRecTopHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCRecruitHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCRenovationHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCResoldHolder;
import cn.calsaza.uikit.ui.home.holder.HomeCSlideBannerHolder;

import com.google.gson.Gson;

import io.realm.Realm;

// 主页C模块列表数据
public class HomeCModuleContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept for the type 3 holder, which is the only one built with the activity rather than the
     * application context.
     */
    private Activity activity;
    /**
     * Application context taken from the activity; used to create the API clients and to inflate
     * every item layout.
     */
    private Context context;
    /**
     * Passed unchanged to the type 2 holder at creation and on each of its reloads.
     */
    private Realm realm;

    /**
     * moduleClient and serverClient are replaced on every refresh and site config change. Holders
     * built earlier still hold the instances they were given, while loads started from bind use
     * the current ones.
     */
    private NativeApiClient moduleClient;
    private HomeApiClient serverClient;
    /**
     * Never replaced after construction, unlike the two clients above; only the type 4 branch uses
     * it, through setup on bind.
     */
    private ContentApiClient dataClient;
    /**
     * May be null when the stored language JSON gives no object; bind checks it before applying
     * texts, but holders are constructed with whatever value it holds at that moment.
     */
    private TextSiteConfigResp siteConfig;

    /**
     * Keyed by adapter position but read with valueAt, which indexes keys in ascending order, so
     * the two agree only while the keys run 0 to n-1 with no gaps.
     */
    private SparseArray<HomeCModuleInfo> modules = new SparseArray<>();
    /**
     * Per view type, not per holder: true once an item of that type has been bound. A missing key
     * reads as false.
     */
    private SparseBooleanArray boundTypes = new SparseBooleanArray();
    /**
     * Per view type; true means the next bind of that type must reload its data. A type gains a
     * key only after its first bind, so refresh and setSiteConfig can flag only types already
     * shown.
     */
    private SparseBooleanArray refreshTypes = new SparseBooleanArray();
    /**
     * Handed to each holder at creation; holders created before setListener is called keep the
     * value they were given.
     */
    private ItemActionListener listener;
    private boolean editMode = false;

    /**
     * The activity must be non-null because its application context is taken at once; creates the
     * three API clients and seeds siteConfig from the locally stored language JSON.
     */
    public HomeCModuleContentAdapter(Activity activity, Realm realm) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.realm = realm;

        moduleClient = new NativeApiClient(this.context);
        serverClient = new HomeApiClient(this.context);
        dataClient = new ContentApiClient(this.context);

        // 读取站点配置信息
        String text = LanguageStore.getLanguageJson(this.activity.getApplicationContext());
        // If Gson yields no object, siteConfig is left null instead of failing.
        MultiLanguageTextResp textResp = new Gson().fromJson(text, MultiLanguageTextResp.class);
        siteConfig = textResp == null ? null : textResp.getSiteConfig();
    }

    // 添加模块
    public void addModule(int position, HomeCModuleInfo module) {
        // SparseArray.put on an existing key replaces the value, so only a position not yet
        // present makes getItemCount grow.
        this.modules.put(position, module);
        notifyItemInserted(position);
    }

    /**
     * Marks every already bound type for reload, replaces the module and home clients, and rebinds
     * all items; types never bound have no key and are left unflagged.
     */
    public void refresh() {
        // 为所有模块重新加载数据
        for (int i = 0; i < refreshTypes.size(); i++) {
            // Only existing keys are written inside the loop, so the map's size and key order stay
            // fixed while it is being iterated.
            int viewType = refreshTypes.keyAt(i);
            refreshTypes.put(viewType, true);
        }

        // dataClient is not replaced here.
        moduleClient = new NativeApiClient(this.context);
        serverClient = new HomeApiClient(this.context);
        notifyDataSetChanged();
    }

    public void reload() {
        // 刷新轮播图
        boundTypes.put(1, false);
        // Type 1 passes the bind check on this pass even if it never gained a refresh key; if it
        // has one, the banner also reloads.
        refresh();
    }

    public void setEditMode(boolean edit) {
        // Returns when the mode is unchanged, so repeated calls cause no rebinds.
        if (edit == this.editMode) {
            return;
        }

        this.editMode = edit;
        // 轮播图特殊处理
        boundTypes.put(1, false);
        // Rebinds only position 0, which relies on the banner sitting first. The banner's refresh
        // flag is normally false here, so it just pauses or resumes without reloading; any other
        // type at position 0 rebinds only if its own flags allow it.
        notifyItemChanged(0);
    }

    // 设置站点文本
    public void setSiteConfig(TextSiteConfigResp config) {
        // Same flagging as refresh, so the new texts reach already bound types on their next bind.
        for (int i = 0; i < refreshTypes.size(); i++) {
            int viewType = refreshTypes.keyAt(i);
            refreshTypes.put(viewType, true);
        }

        // Holders created after this point receive the new config in their constructors.
        siteConfig = config;
        moduleClient = new NativeApiClient(context);
        serverClient = new HomeApiClient(context);
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One item per module, with no header or placeholder rows.
        return this.modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index-based lookup; correct only under the key rule on modules.
        HomeCModuleInfo module = this.modules.valueAt(position);
        return module.getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        // Flags are looked up by type, so all items of one type share them.
        int viewType = getItemViewType(position);
        // Example for type 7: creation sets bound false. The first bind sees refresh false (no
        // key), so it wires click handlers but skips loadData, then stores refresh false and bound
        // true. Later binds return early until refresh() sets refresh true, which runs bindTexts
        // and loadData once.
        boolean rebound = boundTypes.get(viewType);
        boolean refresh = refreshTypes.get(viewType);
        // 已绑定且无需刷新则直接返回
        if (!refresh && rebound) {
            // Returning here leaves the holder's previous content in place, even when a recycled
            // holder is now showing another item of the same type.
            return;
        }
        // Read after the skip check; only the branches that use the module's FuncResp need it.
        HomeCModuleInfo module = this.modules.valueAt(position);
        switch (viewType) {
            case 1: {
                HomeCSlideBannerHolder slideHolder = (HomeCSlideBannerHolder) holder;
                // Reload happens only on an explicit refresh; the paused state follows editMode on
                // every bind that gets this far.
                if (refresh) {
                    slideHolder.loadBanners(serverClient);
                }
                slideHolder.setPaused(editMode);
                break;
            }
            case 2: {
                HomeCModuleNavHolder moduleHolder = (HomeCModuleNavHolder) holder;
                if (refresh) {
                    moduleHolder.loadData(moduleClient, serverClient, realm);
                }
                break;
            }
            case 3: {
                HomeCRecTopHolder noticeHolder = (HomeCRecTopHolder) holder;
                if (refresh) {
                    noticeHolder.loadData(serverClient);
                }
                // Auto scroll is set from editMode on each bind that passes the check, even
                // without a reload.
                noticeHolder.setAutoScroll(editMode);
                break;
            }
            case 4: {
                HomeCFlashSaleHolder saleHolder = (HomeCFlashSaleHolder) holder;
                // Types 4, 5 and 6 set up or load on every bind that passes the skip check, not
                // only on refresh; whether the module has a FuncResp decides whether content is
                // shown and the more entry is wired.
                saleHolder.setup(serverClient, dataClient, module.getFuncResp() != null);
                saleHolder.setContentVisible(module.getFuncResp() != null);
                if (module.getFuncResp() != null) {
                    saleHolder.bindMoreClick(module.getFuncResp());
                }
                break;
            }
            case 5: {
                HomeCCountInfoHolder countHolder = (HomeCCountInfoHolder) holder;
                // With no config loaded, the text update is skipped and the holder keeps the texts
                // it was built with.
                if (siteConfig != null) {
                    countHolder.updateTexts(siteConfig);
                }
                countHolder.load(moduleClient, serverClient);
                break;
            }
            case 6: {
                HomeCHotTopicsHolder topicHolder = (HomeCHotTopicsHolder) holder;
                if (siteConfig != null) {
                    topicHolder.bindTexts(siteConfig);
                }
                topicHolder.bindData(serverClient, module.getFuncResp() != null);
                topicHolder.setContentVisible(module.getFuncResp() != null);
                if (module.getFuncResp() != null) {
                    topicHolder.bindFuncEntry(module.getFuncResp());
                }
                break;
            }
            case 7: {
                HomeCDatingHolder datingHolder = (HomeCDatingHolder) holder;
                // Types 7 to 13 and 15 share one pattern: texts and data only on refresh, click
                // targets on every passing bind when the module has a FuncResp.
                if (refresh) {
                    if (siteConfig != null) {
                        datingHolder.bindTexts(siteConfig);
                    }
                    datingHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    datingHolder.bindClickListeners(module.getFuncResp());
                }
                break;
            }
            case 8: {
                HomeCLiveHolder liveHolder = (HomeCLiveHolder) holder;
                if (refresh) {
                    if (siteConfig != null) {
                        liveHolder.bindTexts(siteConfig);
                    }
                    liveHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    liveHolder.bindClick(module.getFuncResp());
                }
                break;
            }
            case 9: {
                HomeCActivityHolder activityHolder = (HomeCActivityHolder) holder;
                if (refresh) {
                    if (siteConfig != null) {
                        activityHolder.bindText(siteConfig);
                    }
                    activityHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    activityHolder.bindMore(module.getFuncResp());
                }
                break;
            }
            case 10: {
                HomeCBusinessChannelHolder channelHolder = (HomeCBusinessChannelHolder) holder;
                if (refresh) {
                    if (siteConfig != null) {
                        channelHolder.bindText(siteConfig);
                    }
                    channelHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    channelHolder.bindMore(module.getFuncResp());
                }
                break;
            }
            case 11: {
                HomeCPostHolder postHolder = (HomeCPostHolder) holder;
                if (refresh) {
                    if (siteConfig != null) {
                        postHolder.bindText(siteConfig);
                    }
                    postHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    postHolder.bindMore(module.getFuncResp());
                }
                break;
            }
            case 12: {
                HomeCRecruitHolder recruitHolder = (HomeCRecruitHolder) holder;
                if (refresh) {
                    if (siteConfig != null) {
                        recruitHolder.bindText(siteConfig);
                    }
                    recruitHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    recruitHolder.bindMore(module.getFuncResp());
                }
                break;
            }
            case 13: {
                HomeCHouseHolder houseHolder = (HomeCHouseHolder) holder;
                if (refresh) {
                    if (siteConfig != null) {
                        houseHolder.bindTexts(siteConfig);
                    }

                    houseHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    houseHolder.bindFuncEntry(module.getFuncResp());
                }
                break;
            }
            case 14: {
                HomeCRenovationHolder renovationHolder = (HomeCRenovationHolder) holder;
                // Type 14 loads nothing; it only wires its click target.
                if (module.getFuncResp() != null) {
                    renovationHolder.bindClick(module.getFuncResp());
                }
                break;
            }
            case 15: {
                HomeCResoldHolder resoldHolder = (HomeCResoldHolder) holder;
                if (refresh) {
                    if (siteConfig != null) {
                        resoldHolder.bindText(siteConfig);
                    }
                    resoldHolder.loadData(serverClient);
                }
                if (module.getFuncResp() != null) {
                    resoldHolder.bindMore(module.getFuncResp());
                }
                break;
            }
        }
        // Runs for every type, including one that matches no case, so the next bind of this type
        // returns early unless it is flagged again.
        refreshTypes.put(viewType, false);
        boundTypes.put(viewType, true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A new holder starts unbound, so its first bind always runs even if another holder of the
        // same type was bound before.
        boundTypes.put(viewType, false);
        // Each holder receives the clients, siteConfig and listener as they are now; later swaps
        // reach it only through the arguments bind passes.
        switch (viewType) {
            case 1:
                return new HomeCSlideBannerHolder(
                        context,
                        serverClient,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_slide_banner, parent, false));
            case 2:
                return new HomeCModuleNavHolder(
                        context,
                        moduleClient, serverClient,
                        realm,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_module_nav, parent, false)
                );
            case 3:
                return new HomeCRecTopHolder(
                        activity,
                        serverClient,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_top_news, parent, false)
                );
            case 4:

                return new HomeCFlashSaleHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_flash_sale, parent, false)
                );
            case 5:

                return new HomeCCountInfoHolder(
                        context,
                        moduleClient,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_count_info, parent, false)
                );
            case 6:

                return new HomeCHotTopicsHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_hot_topics, parent, false)
                );
            case 7:

                return new HomeCDatingHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_dating, parent, false)
                );
            case 8:

                return new HomeCLiveHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_live, parent, false)
                );
            case 9:

                return new HomeCActivityHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_activities, parent, false)
                );
            case 10:

                return new HomeCBusinessChannelHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_business_channels, parent, false)
                );
            case 11:

                return new HomeCPostHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_post, parent, false)
                );
            case 12:

                return new HomeCRecruitHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_recruit, parent, false)
                );
            case 13:

                return new HomeCHouseHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_house, parent, false)
                );
            case 14:
                // Built without any API client or site config.
                return new HomeCRenovationHolder(
                        context,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_renovation, parent, false));
            case 15:
                return new HomeCResoldHolder(
                        context,
                        serverClient,
                        siteConfig,
                        listener,
                        LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_content_resold, parent, false)
                );
        }

        // Reached only for view types outside 1 to 15.
        return null;
    }

    /**
     * Implemented by the host to receive navigation from holders: the URL callbacks of
     * OnUrlListener plus resold item and function entry clicks.
     */
    public interface ItemActionListener extends OnUrlListener {

        void onResoldClick(@NonNull ResoldInfoResp resp);

        void onFuncClick(@NonNull FuncResp model);

    }

}

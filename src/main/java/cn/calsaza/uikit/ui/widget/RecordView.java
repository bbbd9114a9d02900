/*
 * Bottom panel for recording voice. Two pages sit in a swipe pager under a custom tab bar: a
 * long-press recorder whose result is final at once, and a tap recorder whose result goes to an
 * embedded RecordPlayView for review. bindActivity must run before the panels exist; it builds
 * both recorders, fills the pager and styles the tabs, and release depends on it. Finished
 * long-press recordings are posted as EventOnRecordFinish and, when recordDating is on, also
 * uploaded for the signed-in user. Start, stop, pause and resume events from the long-press panel
 * go to the listener given to setShowRecordHintListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.util.FileUtils2;
import cn.calsaza.nativeui.base.callback.ApiCallback;
import cn.calsaza.nativeui.common.event.EventOnRecordFinish;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.post.ClickRecordView;
import cn.calsaza.uikit.ui.post.LongPressRecordView;
import cn.calsaza.uikit.ui.post.recorder.RecordCallback;
import cn.calsaza.uikit.ui.post.recorder.RecordManager;
import cn.calsaza.uikit.ui.post.widget.AutoFitViewPager;
import cn.calsaza.uikit.ui.widget.pager.AutoFitPagerAdapter;
import cn.calsaza.uikit.ui.widget.pager.TitledView;
import cn.calsaza.uikit.ui.widget.tab.HNTabLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordView extends LinearLayout {

    private final String TAG = RecordView.class.getSimpleName();
    private final Context context;
    /**
     * Pager pages in tab order; bindActivity fills the list, and loadTexts reads it.
     */
    private final List<TitledView> tabItems = new ArrayList<>();

    private HNTabLayout tabLayout;
    private RecordPlayView recordPlayView;
    private AutoFitPagerAdapter pagerAdapter;
    private AutoFitViewPager viewPager;

    private final RecordManager recordHelper;
    private ClickRecordView voicePanel;
    private LongPressRecordView textPanel;

    private RecordCallback recordListener;
    /**
     * When true, long-press recordings are uploaded after they finish; it comes from the
     * record_dating XML attribute (default false) or from setRecordDating.
     */
    private boolean recordDating;

    public RecordView(Context context) {
        this(context, null);
    }


    public RecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The attribute array is recycled right after reading, as TypedArray requires.
        TypedArray typedArray= context.obtainStyledAttributes(attrs,StyleableRes.RecordView);
        recordDating=typedArray.getBoolean(StyleableRes.RecordView_record_dating,false);
        typedArray.recycle();

        recordHelper = RecordManager.getInstance(context.getApplicationContext());
        initView();
        loadTexts();
    }

    /**
     * Flips the panel's visibility. The keyboard is hidden in both cases, and the visibility
     * change is posted 100 ms later; opening uses HIDE_NOT_ALWAYS and closing uses
     * HIDE_IMPLICIT_ONLY.
     */
    private void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        if (getVisibility() == View.GONE) {
            inputMethodManager.hideSoftInputFromWindow(RecordView.this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            postDelayed(() -> RecordView.this.setVisibility(View.VISIBLE), 100);
        } else {
            inputMethodManager.hideSoftInputFromWindow(RecordView.this.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            postDelayed(() -> RecordView.this.setVisibility(View.GONE), 100);
        }

    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_record, this);

        tabLayout = rootView.findViewById(ViewIds.record_tab_layout);
        tabLayout.addOnTabSelectedListener(new HNTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(HNTabLayout.Tab tab) {
                RecordView.this.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(HNTabLayout.Tab tab) {
                RecordView.this.onTabUnselected(tab);
            }

            @Override
            public void onTabReselected(HNTabLayout.Tab tab) {
            }
        });

        viewPager = rootView.findViewById(ViewIds.view_pager_record);

        // The tab bar is linked to the pager before the adapter is set; bindActivity looks the
        // tabs up by index once the pages exist.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new AutoFitPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        recordPlayView = rootView.findViewById(ViewIds.view_record_play);
    }

    /**
     * Selected tabs get 14 sp accent text and unselected tabs 12 sp dark text. Tabs without a
     * custom view are skipped, which covers tabs before bindActivity gives them one.
     */
    private void onTabSelected(HNTabLayout.Tab tab) {
        if (tab == null || tab.getCustomView() == null) return;
        // A new holder is made on each call; it only looks up the name view.
        TabViewHolder holder = new TabViewHolder(tab.getCustomView());
        holder.nameView.setTextSize(14);
        holder.nameView.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_5985ff));
    }

    private void onTabUnselected(HNTabLayout.Tab tab) {
        if (tab == null || tab.getCustomView() == null) return;
        TabViewHolder holder = new TabViewHolder(tab.getCustomView());
        holder.nameView.setTextSize(12);
        holder.nameView.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_39393b));
    }

    /**
     * Titles go only to pages that already exist: an empty tabItems changes nothing, and the
     * second title is set only when there are at least two pages. Missing texts become empty
     * strings.
     */
    private void loadTexts() {

        String languageJson = LanguageStore.getLanguageJson(context);

        MultiLanguageTextResp resp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textConfig = resp==null ? null : resp.getSiteConfig();
        if (textConfig == null) return;

        String[] titles = new String[]{
                textConfig.getTextRecord()==null ? "" : textConfig.getTextRecord(),
                textConfig.getTextTap()==null ? "" : textConfig.getTextTap()
        };

        if (tabItems.isEmpty()) return;

        if (tabItems.get(0) != null) {
            tabItems.get(0).setTitle(titles[0]);
        }

        if (tabItems.size() >= 2) {
            if (tabItems.get(1) != null) {
                tabItems.get(1).setTitle(titles[1]);
            }
        }

        // The adapter gets the list again so the new titles are shown.
        pagerAdapter.setPages(tabItems);

    }

    public void bindActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // The tap panel hands its duration and path to the review view and shows it; nothing is
        // posted until confirm is pressed there.
        voicePanel=new ClickRecordView(activity);
        voicePanel.setListener((duration, path) -> {
            recordPlayView.setRecord(duration,path);
            recordPlayView.setVisibility(VISIBLE);
        });
        textPanel=new LongPressRecordView(activity);
        // The long-press panel posts the result at once; with recordDating on, the same file is
        // then uploaded.
        textPanel.setListener((duration, path) -> {
            EventBus.getDefault().post(new EventOnRecordFinish(duration,path));
            if(recordDating){
                uploadRecord(path);
            }
        });
        // Forwards each recording state change to recordListener, if one is set at that moment.
        textPanel.setCallback(new RecordCallback() {
            @Override
            public void onRecordStart() {
                if(recordListener!=null){
                    recordListener.onRecordStart();
                }
            }

            @Override
            public void onRecordStop() {
                if(recordListener!=null){
                    recordListener.onRecordStop();
                }
            }

            @Override
            public void onRecordPause() {
                if(recordListener!=null){
                    recordListener.onRecordPause();
                }
            }

            @Override
            public void onRecordResume() {
                if(recordListener!=null){
                    recordListener.onRecordResume();
                }
            }

        });

        // The resource array must hold at least two names: index 0 titles the long-press page and
        // index 1 the tap page.
        String[] titles = activity.getResources().getStringArray(ArrayRes.record_tab_names);

        // Clearing first stops a repeated call from adding the pages twice.
        tabItems.clear();
        tabItems.add(new TitledView(titles[0], textPanel.createView()));
        tabItems.add(new TitledView(titles[1], voicePanel.createView()));
        pagerAdapter.setPages(tabItems);
        loadTexts();

        //自定义tab title layout
        for (int i=0 ; i<2 ; i++){
            // Each of the two tabs gets a custom title view, and only tab 0 is styled as selected
            // here. If a tab is missing, the method returns and skips the indicator width and the
            // page reset below.
            View titleView = View.inflate(context, LayoutRes2.view_tab_item_holder, null);
            HNTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) return;
            tab.setCustomView(titleView);

            TabViewHolder holder = new TabViewHolder(titleView);
            holder.nameView.setText(tabItems.get(i).getTitle());

            if (i==0) onTabSelected(tab);
        }

        // Indicator width is 20 dp, converted to pixels.
        tabLayout.setSelectedTabIndicatorWidth(DensityUtil.dp2px(context,20));

        viewPager.setCurrentItem(0);
    }

    /**
     * Needs bindActivity to have run, because both panels are dereferenced. It deletes the
     * recording, stops the panels' timers and resets playback counting.
     */
    public void release(){
        recordHelper.deleteRecord();
        voicePanel.cancelTimers();
        textPanel.cancelTimers();
        recordPlayView.reset();
    }

    /**
     * Taps on the given view toggle the panel together with the keyboard; a null view is ignored.
     */
    public void setRecordView(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> toggleKeyboard());
    }

    public void setPagerSlide(boolean close){
        viewPager.setIsPageNoSlide(close);
    }

    public void setShowRecordHintListener(RecordCallback listener){
        this.recordListener=listener;
    }
    /**
     * The view must not be null. Touching it hides this panel on press and calls this panel's
     * performClick on release; returning false lets the view handle the touch as usual.
     */
    public void setHideToggle(View view){
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    performClick();
            }
            return false;
        });
    }

    public void setRecordDating(boolean recordDating) {
        this.recordDating = recordDating;
    }

    /**
     * Thin wrapper over a tab's name text view.
     */
    static class TabViewHolder {
        private final TextView nameView;

        TabViewHolder(View view) {
            this.nameView = view.findViewById(ViewIds.tv_tab_name);

        }
    }


    /**
     * The file is read fully into memory, and nothing is uploaded if it cannot be read or no user
     * is stored. The user id must be numeric, since Integer.parseInt throws otherwise. The outcome
     * is only logged.
     */
    private void uploadRecord(String audioPath){
        byte[] contentByte= FileUtils2.readBytes(audioPath);
        if(contentByte==null){
            return;
        }

        UserInfo user = RealmHelper.getUser();

        if (user == null) {
            return;
        }
        int id = Integer.parseInt(user.getUserId());

        UploadClient client = new UploadClient(context);
        client.uploadDatingAuthAudio(id, contentByte, new ApiCallback<UploadResp, ApiError>() {
            @Override
            public void onSuccess(UploadResp result) {
                Logger.v(TAG + ", post voice recommend  success");
            }

            @Override
            public void onFail(ApiError error) {
                Logger.i(TAG + ", uploadDatingRecord failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }
        });
    }
}

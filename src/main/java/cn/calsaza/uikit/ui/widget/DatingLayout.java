/*
 * Home-screen module that shows dating texts, a horizontal row of user avatars and an optional
 * "next" arrow. The layout is inflated once on construction; callers then fill it through
 * setTexts, setAvatars and bindFuncResp. A tap on the arrow is forwarded with its FuncResp to the
 * DatingListener registered through setOnClickDatingListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.DatingUserAvatar;
import cn.calsaza.uikit.ui.home.adapter.DatingAvatarAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.List;

public class DatingLayout extends HomeModuleLayout {

    private final Context context;
    private ImageView imageNext;
    private TextView textDating;
    private TextView textDynamics;
    private TextView textAds;
    private DatingListener listener;

    private DatingAvatarAdapter avatarAdapter;

    public DatingLayout(Context context) {
        this(context, null);
    }

    public DatingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_dating, this);
        imageNext = view.findViewById(ViewIds.iv_next);
        textDating = view.findViewById(ViewIds.tv_text_dating);
        textDynamics = view.findViewById(ViewIds.tv_text_dating_dynamics);
        textAds = view.findViewById(ViewIds.tv_text_dating_ads);
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_avatar);
        // Avatars scroll sideways in a single row.
        recyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        avatarAdapter = new DatingAvatarAdapter(context);
        recyclerView.setAdapter(avatarAdapter);
    }

    /**
     * Identifies this module with the fixed key "dating".
     */
    @Override
    public String getModuleType() {
        return "dating";
    }

    /**
     * A null response hides the arrow and leaves any earlier click handler in place on the hidden
     * view; a non-null one shows it and replaces the handler with one bound to this response.
     */
    public void bindFuncResp(FuncResp resp) {
        if (null == resp) {
            imageNext.setVisibility(View.GONE);
            return;
        }
        imageNext.setVisibility(View.VISIBLE);
        imageNext.setOnClickListener(v -> {
            // Rapid repeat taps on the arrow are ignored so the listener fires once per deliberate
            // tap.
            if (CommonUtil.isFastDoubleClick(imageNext)) {
                return;
            }
            if (null != listener) {
                listener.onFuncClick(resp);
            }
        });
    }

    public void setTexts(String text, String textDynamics, String textAds) {
        this.textDating.setText(text);
        this.textDynamics.setText(textDynamics);
        this.textAds.setText(textAds);
    }

    /**
     * A null or empty list is ignored, so the avatars already shown stay on screen rather than
     * being cleared.
     */
    public void setAvatars(List<DatingUserAvatar> avatars) {
        if (null == avatars || avatars.isEmpty()) {
            return;
        }
        avatarAdapter.setAvatars(avatars);
    }

    public void setOnClickDatingListener(DatingListener listener) {
        this.listener = listener;
    }

    public interface DatingListener {
        void onFuncClick(@NonNull FuncResp resp);
    }
}

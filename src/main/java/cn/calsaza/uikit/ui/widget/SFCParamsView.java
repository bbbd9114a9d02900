/*
 * Filter bar for the ride-sharing list: a three-column grid of car types and a sort label that
 * opens a sort dialog. Car-type picks from PullDownCarTypeAdapter and sort picks from
 * SFCSortDialogFragment both go to a single OnSelectTypeListener. The host must call
 * setAttachFragment before the sort label can open the dialog. It calls setParams to sync the
 * mode, the selected type and the sort from its own state.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.shunfengche.SFCSortDialogFragment;
import cn.calsaza.uikit.ui.shunfengche.adapter.PullDownCarTypeAdapter;

public class SFCParamsView extends FrameLayout {

    private Context context;
    private RecyclerView carTypeList;
    private PullDownCarTypeAdapter carTypeAdapter;
    private TextView sortText;
    private SFCSortDialogFragment sortDialog;
    private BaseFragment attachFragment;
    private OnSelectTypeListener selectListener;
    /**
     * Passed to the adapter as passenger mode and to the dialog; true until setParams changes it.
     */
    private boolean allCarTypes = true;
    /**
     * Current sort, handed to each new dialog; null until setParams sets it.
     */
    private SFCHomeClientFactory.SFCSort sort;

    public interface OnSelectTypeListener {
        void onCarTypeSelected(SFCHomeClientFactory.CarType carType);
        void onSortSelected(SFCHomeClientFactory.SFCSort sort);
    }

    public SFCParamsView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.view_sfc_search_params, this);

        carTypeList = (RecyclerView) view.findViewById(ViewIds.recycler_car_type);
        carTypeList.setLayoutManager(new GridLayoutManager(context, 3));
        // Built with allCarTypes as it is at construction, which is true.
        carTypeAdapter = new PullDownCarTypeAdapter(context, allCarTypes);
        carTypeList.setAdapter(carTypeAdapter);
        carTypeAdapter.setOnTypeSelectListener((bundle, code, carType) -> {
            if (selectListener != null) {
                selectListener.onCarTypeSelected(carType);
            }
        });

        sortText = (TextView) view.findViewById(ViewIds.cb_current_sort);
        // A new dialog is built on every click, so it picks up the latest allCarTypes and sort.
        sortText.setOnClickListener(v -> {
            if (attachFragment == null) return;
            final SFCSortDialogFragment dialog = SFCSortDialogFragment.newInstance(allCarTypes, sort);
            sortDialog = dialog;
            sortDialog.setOnSortSelectListener((select, text) -> {
                // Updates the label right away from the dialog's text. The sort field is not
                // changed here, so the next dialog opens with the value from setParams.
                setSelectedSort(text);

                if (selectListener != null) {
                    selectListener.onSortSelected(select);
                }

                // The state-loss variants let the dialog be added and dismissed even after the
                // host has saved its state.
                dialog.dismissAllowingStateLoss();
            });

            // Added through the attached fragment's child fragment manager, with an empty tag.
            attachFragment.getChildFragmentManager().beginTransaction().add(sortDialog, "").commitAllowingStateLoss();
        });
    }

    public void bindSiteConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        carTypeAdapter.updateTexts(config);
    }

    /**
     * allCarTypes is also given to the adapter as passenger mode. sortText only sets the label and
     * does not call the listener.
     */
    public void setParams(boolean allCarTypes, SFCHomeClientFactory.CarType selectedCarType, SFCHomeClientFactory.SFCSort sort, String sortText) {
        this.allCarTypes = allCarTypes;
        this.sort = sort;
        this.sortText.setText(sortText);
        this.carTypeAdapter.setPassengerMode(allCarTypes);
        this.carTypeAdapter.setSelectedType(selectedCarType);
    }

    public void setAttachFragment(BaseFragment attachFragment) {
        this.attachFragment = attachFragment;
    }

    public void setOnSelectTypeListener(OnSelectTypeListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Changes only the label text; the listener is not called.
     */
    public void setSelectedSort(String sort) {
        if (sortText != null) {
            sortText.setText(sort);
        }
    }

    public SFCParamsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCParamsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}

/*
 * Renders a ten-digit keypad plus a delete key and turns taps into listener callbacks. initView
 * inflates the layout and wires every key. Each click first vibrates if enabled, then forwards
 * either the key's visible text or a delete event to the registered listener. The type field comes
 * from the styled attribute or from setType, and it is read at click time, so vibration is on only
 * while it is 0.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class CommonNumberKeyboardView extends BaseView {

    /**
     * Receives keypad events; each call is skipped while no listener is registered.
     */
    public interface OnClickNumberKeyboardListener {
        void onNumberInput(String number);

        void onDeleteClicked();
    }

    private List<TextView> numberViews;
    private ImageView deleteButton;
    private OnClickNumberKeyboardListener listener;
    /**
     * Feedback mode: 0, the attribute default, vibrates on every key; any other value turns
     * vibration off.
     */
    private int type;

    public CommonNumberKeyboardView(@NonNull Context context) {
        super(context);
    }

    public CommonNumberKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNumberKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        View root = View.inflate(context, LayoutRes2.view_common_pay_number_keyboard, this);
        deleteButton = (ImageView) findView(root, ViewIds.iv_number_delete);
        // Delete sends no text, only the callback, so the receiver decides what removing a
        // character means.
        deleteButton.setOnClickListener(v -> {
            if (type == 0) {
                performKeyFeedback();
            }
            if (listener != null) {
                listener.onDeleteClicked();
            }
        });
        numberViews = new ArrayList<>();
        // Keys are collected 1 to 9 and then 0, but no behaviour depends on this order because
        // each key reports its own label.
        numberViews.add((TextView) findView(root, ViewIds.tv_number_1));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_2));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_3));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_4));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_5));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_6));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_7));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_8));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_9));
        numberViews.add((TextView) findView(root, ViewIds.tv_number_0));
        for (TextView numberView : numberViews) {
            numberView.setOnClickListener(v -> {
                if (type == 0) {
                    performKeyFeedback();
                }
                if (listener != null) {
                    // Sends the label shown on the key, read at click time, so the digit delivered
                    // is whatever text the layout gives that key.
                    listener.onNumberInput(numberView.getText().toString());
                }
            });
        }
    }

    @Override
    protected void onInitAttributes(AttributeSet attrs) {
        super.onInitAttributes(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CommonNumberKeyboardView);
        // Falls back to 0 when the attribute is absent, which leaves vibration on.
        type = typedArray.getInt(StyleableRes.CommonNumberKeyboardView_type, 0);
        typedArray.recycle();
    }

    /* 增加键盘按键的震动效果 */
    void performKeyFeedback() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {30, 30};
        // With repeat -1 the pattern plays once: wait 30 ms, then vibrate for 30 ms.
        vibrator.vibrate(pattern, -1);
    }

    public void setOnClickNumberKeyboardListener(OnClickNumberKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next tap because the click listeners read the field each time; it
     * overrides the value taken from the attribute.
     */
    public void setType(int type) {
        this.type = type;
    }
}

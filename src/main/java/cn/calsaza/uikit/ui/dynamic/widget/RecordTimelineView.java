/*
 * The progress strip of a segmented video recording. Its full width stands for the maximum
 * duration; each finished clip is drawn as a block in its colour, separated by a thin divider, the
 * clip being recorded is drawn after them, and a mark shows the minimum duration. setDuration sets
 * the length of the clip being recorded, clipComplete closes it as a finished part, and
 * deleteLastPart removes the last finished part.
 */
package cn.calsaza.uikit.ui.dynamic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.calsaza.function.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录制进度条
 */
public class RecordTimelineView extends View {

    private final List<Integer> parts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerWidth;

    private int[] partColors = new int[0];
    private int durationColor;
    private int offsetColor;
    private int selectColor;
    private int backgroundColor;

    private int maxDuration;
    private int minDuration;
    private int duration;

    public RecordTimelineView(@NonNull Context context) {
        this(context, null);
    }

    public RecordTimelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTimelineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerWidth = DensityUtil.dp2px(context, 2);
    }

    /**
     * 设置颜色（均为颜色资源）：进行中及已完成片段、最短时长标记、片段分隔、背景
     */
    public void setColors(int durationColorRes, int selectColorRes, int offsetColorRes, int backgroundColorRes) {
        this.partColors = new int[0];
        this.durationColor = ContextCompat.getColor(getContext(), durationColorRes);
        this.selectColor = ContextCompat.getColor(getContext(), selectColorRes);
        this.offsetColor = ContextCompat.getColor(getContext(), offsetColorRes);
        this.backgroundColor = ContextCompat.getColor(getContext(), backgroundColorRes);
        invalidate();
    }

    /**
     * 设置颜色：片段颜色（依次循环使用，已解析的颜色值），其余为颜色资源：片段分隔、最短时长标记、背景
     */
    public void setColors(int[] partColors, int offsetColorRes, int selectColorRes, int backgroundColorRes) {
        this.partColors = partColors == null ? new int[0] : partColors.clone();
        this.durationColor = this.partColors.length > 0 ? this.partColors[0] : 0;
        this.offsetColor = ContextCompat.getColor(getContext(), offsetColorRes);
        this.selectColor = ContextCompat.getColor(getContext(), selectColorRes);
        this.backgroundColor = ContextCompat.getColor(getContext(), backgroundColorRes);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /**
     * 设置当前录制片段的时长（毫秒）
     */
    public void setDuration(int duration) {
        this.duration = Math.max(0, duration);
        invalidate();
    }

    /**
     * 当前片段录制完成
     */
    public void clipComplete() {
        parts.add(duration);
        duration = 0;
        invalidate();
    }

    /**
     * 删除最后一段
     */
    public void deleteLastPart() {
        if (!parts.isEmpty()) {
            parts.remove(parts.size() - 1);
        }
        duration = 0;
        invalidate();
    }

    /**
     * 清空全部片段
     */
    public void clear() {
        parts.clear();
        duration = 0;
        invalidate();
    }

    /**
     * 是否没有已完成的片段
     */
    public boolean isEmpty() {
        return parts.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, width, height, paint);
        if (maxDuration <= 0) {
            return;
        }
        float pxPerMs = width / (float) maxDuration;
        float x = 0;
        for (int i = 0; i < parts.size(); i++) {
            float partWidth = parts.get(i) * pxPerMs;
            paint.setColor(partColors.length > 0 ? partColors[i % partColors.length] : durationColor);
            canvas.drawRect(x, 0, Math.min(width, x + partWidth), height, paint);
            x += partWidth;
            paint.setColor(offsetColor);
            canvas.drawRect(Math.max(0, x - dividerWidth), 0, Math.min(width, x), height, paint);
        }
        if (duration > 0) {
            paint.setColor(durationColor);
            canvas.drawRect(x, 0, Math.min(width, x + duration * pxPerMs), height, paint);
        }
        if (minDuration > 0 && minDuration < maxDuration) {
            float minX = minDuration * pxPerMs;
            paint.setColor(selectColor);
            canvas.drawRect(minX - dividerWidth / 2f, 0, minX + dividerWidth / 2f, height, paint);
        }
    }
}

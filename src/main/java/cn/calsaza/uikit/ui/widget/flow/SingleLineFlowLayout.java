/*
 * Lays its tags out left to right in one line with a small gap between them. A tag that no longer
 * fits in the width is not shown, nor are the ones after it, so the line never wraps. The set*Tags
 * methods replace the tags with the matching tag views of the lists and detail pages.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class SingleLineFlowLayout extends ViewGroup {

    /**
     * Horizontal gap between two tags, in px.
     */
    private final int spacing;
    /**
     * Children from this index on did not fit in the last measure and are not laid out.
     */
    private int firstHiddenIndex;

    public SingleLineFlowLayout(@NonNull Context context) {
        this(context, null);
    }

    public SingleLineFlowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineFlowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the 4 dp gap to whole pixels once, at construction; on a screen of density 3
        // that is 4 × 3 = 12 px, and any fraction is cut off by the cast.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setMarriageSetTags(List<String> tags) {
        // Each set*Tags call clears the old children first, so calling it again replaces the tags
        // instead of adding to them.
        removeAllViews();
        // A null list leaves the layout with no children, so it measures to its padding only.
        if (tags == null) return;
        for (int i = 0; i < tags.size(); i++) {
            MarriageSetTag tag = new MarriageSetTag(getContext());
            // The tag gets its index in the list as well as its text.
            tag.bindTag(i, tags.get(i));
            addView(tag);
        }
    }

    public void setMarriageHotelTags(List<String> tags) {
        removeAllViews();
        if (tags == null) return;
        for (int i = 0; i < tags.size(); i++) {
            MarriageHotelTag tag = new MarriageHotelTag(getContext());
            tag.bindTag(i, tags.get(i));
            addView(tag);
        }
    }

    public void setRecOrganizationTags(List<String> tags) {
        removeAllViews();
        if (tags == null) return;
        for (String text : tags) {
            RecOrganizationTag tag = new RecOrganizationTag(getContext());
            tag.setRecOrganizationTag(text);
            addView(tag);
        }
    }

    public void setBusinessTags(List<String> tags) {
        removeAllViews();
        if (tags == null) return;
        for (String text : tags) {
            HomeMakingBusinessTag tag = new HomeMakingBusinessTag(getContext());
            tag.setHomeMakingBusinessTag(text);
            addView(tag);
        }
    }

    /**
     * The booking-type tag (price type) followed by the service's door-time tag; an empty text
     * hides its tag.
     */
    public void setServiceTags(String priceType, String doorTime) {
        // Always adds exactly two children, type first and door time second, whatever the texts
        // are.
        removeAllViews();
        HomeMakingServiceTag typeTag = new HomeMakingServiceTag(getContext());
        typeTag.setHomeMakingTypeTag(priceType);
        addView(typeTag);
        HomeMakingServiceTag timeTag = new HomeMakingServiceTag(getContext());
        timeTag.setDoorTimeTag(doorTime);
        addView(timeTag);
    }

    public void setResoldInfoTags(List<String> tags) {
        removeAllViews();
        if (tags == null) return;
        for (String text : tags) {
            ResoldInfoTag tag = new ResoldInfoTag(getContext());
            tag.setResoldInfoTag(text);
            addView(tag);
        }
    }

    public void setResoldPosterTags(List<String> tags) {
        removeAllViews();
        if (tags == null) return;
        for (String text : tags) {
            ResoldPosterTag tag = new ResoldPosterTag(getContext());
            tag.setResoldInfoTag(text);
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every visible child fits; otherwise the limit is the given width
        // minus the left and right padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int lineHeight = 0;
        // Reset on every measure to "nothing hidden", because onLayout reads the value left by the
        // last pass.
        firstHiddenIndex = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A GONE child takes neither width nor a gap, and it never ends the line.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The child is asked for its natural width, not squeezed to the space left, so a tag
            // is shown whole or not at all; measureChild takes the padding off the height spec.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // The first shown child needs no gap before it. With widths 60 and 40, a 12 px gap and
            // a 100 px limit, the first needs 60 and the second needs 60 + 12 + 40 = 112, so the
            // second becomes the first hidden child.
            int needed = usedWidth == 0 ? childWidth : usedWidth + spacing + childWidth;
            if (needed > maxWidth) {
                firstHiddenIndex = i;
                // Children after the one that overflows are not measured in this pass, even if
                // they are narrower.
                break;
            }
            usedWidth = needed;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // EXACTLY takes the given width. Otherwise the width is the used width plus padding,
        // capped at the given size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        // The height is the tallest shown child plus the top and bottom padding, fitted to the
        // parent's height spec.
        int height = resolveSize(lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || i >= firstHiddenIndex) {
                // Hidden and GONE children get an empty frame, so none keeps a place from an
                // earlier layout when the tags or the width change.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Every child is placed at the top padding, so tags of different heights line up at
            // their tops.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + spacing;
        }
    }
}

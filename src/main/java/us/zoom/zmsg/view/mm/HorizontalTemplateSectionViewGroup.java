/*
 * Measures and places at most two children; any further children are neither measured nor laid
 * out. onMeasure measures child 1 first, decides from its width (or its forceSideBySide flag)
 * whether the two sit side by side, and then gives child 0 the width that is left. The decision is
 * stored in isSideBySide, which onLayout reads, so layout relies on the last measure pass. When
 * side by side, child 1 is right-aligned on the first row; otherwise it sits below child 0 after a
 * gap of dividerHeight.
 */
package us.zoom.zmsg.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 用于该类能够布局两个View，
 * 两个View是水平或垂直布局，当水平布局的第二个view超过一半宽度时，两个View是垂直布局
 */
public class HorizontalTemplateSectionViewGroup extends ViewGroup {

    // 分割线高度
    private int dividerHeight = 0;

    // 是否水平布局
    private boolean isSideBySide = true;

    public HorizontalTemplateSectionViewGroup(Context context) {
        super(context);
    }

    public HorizontalTemplateSectionViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalTemplateSectionViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The gap is used only when the children are stacked; this setter does not request a new
     * layout itself.
     */
    public void setDividerHeight(int h) {
        this.dividerHeight = h;
    }


    /**
     * forceSideBySide can only be set in code: the attribute constructor does not read it, and the
     * copy constructor starts it at false even when the source is this same type.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        // 是否强制水平布局
        private boolean forceSideBySide = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
        public LayoutParams(int width, int height) {
            super(width, height);
        }
        public void setForceSideBySide(boolean forceSideBySide) {
            this.forceSideBySide = forceSideBySide;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Only params already of this type carry a caller's forceSideBySide; the default or converted
     * params built here are not attached to the child, so their flag is always false.
     */
    @NonNull
    private LayoutParams getChildLayoutParams(@NonNull View child) {
        final ViewGroup.LayoutParams src = child.getLayoutParams();
        if (src instanceof LayoutParams) {
            return (LayoutParams) src;
        } else if (src == null) {
            return generateDefaultLayoutParams();
        } else {
            return generateLayoutParams(src);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Places the child at its measured size from the given top-left corner; child margins are not
     * applied.
     */
    private void layoutChild(@NonNull View child, int l, int t) {
        int r = l + child.getMeasuredWidth();
        int b = t + child.getMeasuredHeight();

        child.layout(l, t, r, b);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子view个数
        final int childCount = this.getChildCount();

        final int right = this.getMeasuredWidth();
        int childTopEdge = 0;

        if (childCount >= 1) {
            final View child = this.getChildAt(0);

            final int childL = getPaddingLeft();
            final int childT = getPaddingTop();

            layoutChild(child, childL, childT);
            // Records child 0's height without the top padding, because the stacked branch below
            // adds getPaddingTop() itself.
            childTopEdge = child.getMeasuredHeight();
        }

        if (childCount >= 2) {
            final View child = this.getChildAt(1);

            final int childHalfWidth = getMeasuredWidth()/2;

            int childL = childHalfWidth - getPaddingRight();
            int childT = getPaddingTop();

            if (isSideBySide) {
                // Example: measured width 400, right padding 10 and child width 150 put the
                // child's left edge at 240.
                childL = right - getPaddingRight() - child.getMeasuredWidth();
            } else {
                childL = getPaddingLeft();
                childT = getPaddingTop() + childTopEdge + dividerHeight;
            }

            layoutChild(child, childL, childT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int childCount = getChildCount();

        int measuredWidth = 0;
        int measuredHeight = 0;

        int foundHeight = 0;
        int foundWidth = 0;

        // With fewer than two children, isSideBySide is not recomputed and keeps its value from
        // the previous pass, or true at first.
        if (childCount >= 2) {
            final View child = getChildAt(1);

            // This first pass with the parent's own spec gives the child's natural width, which
            // decides the arrangement.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            final LayoutParams layoutParams = getChildLayoutParams(child);
            // Example: width 400 and right padding 10 give 190; a child 180 wide stays beside
            // child 0, and one 200 wide is stacked below it.
            final int availableWidth = widthSize/2 - getPaddingRight();
            // Decided anew on every pass, so a second child that narrows again goes back beside
            // the first.
            if (layoutParams.forceSideBySide) {
                isSideBySide = true;
            } else {
                isSideBySide = child.getMeasuredWidth() <= availableWidth;
            }

            // Under UNSPECIFIED the first measurement stands and the child is not remeasured.
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                int currentWidthMeasureSpec = widthMeasureSpec;
                if (isSideBySide) {
                    // measureChild subtracts both paddings from this spec, so adding them back
                    // here limits the child to exactly availableWidth.
                    currentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.AT_MOST);
                } else {
                    currentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
                }

                measureChild(child, currentWidthMeasureSpec, heightMeasureSpec);
            }

            measuredWidth = child.getMeasuredWidth();
            measuredHeight = child.getMeasuredHeight();
        }

        if (childCount >= 1) {
            final View child = getChildAt(0);

            int childWidthMeasureSpec = widthMeasureSpec;
            // When stacked, or when the width is unspecified, child 0 receives the parent's spec
            // unchanged.
            if (isSideBySide && widthMode != MeasureSpec.UNSPECIFIED) {
                int availableWidth = widthSize - getPaddingLeft() - measuredWidth -getPaddingRight();
                // Child 0 gets what child 1 leaves, but never less than half the width minus left
                // padding. Example: width 400, paddings 10 each and child 1 width 150 give 230.
                // With a forced child 1 width of 300, the remainder is 80, which is raised to 190.
                availableWidth = Math.max(Math.max(0, widthSize/2 - getPaddingLeft()), availableWidth);
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.AT_MOST);
            }

            measureChild(child, childWidthMeasureSpec, heightMeasureSpec);

            foundWidth = child.getMeasuredWidth();
            foundHeight = child.getMeasuredHeight();
        }

        if (isSideBySide) {
            // Side by side, the widths add up; when stacked, the wider child sets the width.
            measuredWidth = measuredWidth + getPaddingLeft() + foundWidth + getPaddingRight();
        } else {
            measuredWidth = getPaddingLeft() + Math.max(foundWidth, measuredWidth) + getPaddingRight();
        }

        // AT_MOST clamps the content width, EXACTLY replaces it, and UNSPECIFIED keeps it as
        // computed.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                measuredWidth = Math.min(widthSize, measuredWidth);
                break;
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        if (isSideBySide) {
            measuredHeight = getPaddingTop() + Math.max(foundHeight, measuredHeight) + getPaddingBottom();
        } else {
            // When stacked, the heights add up along with the divider gap, matching the top offset
            // that onLayout gives child 1.
            measuredHeight = getPaddingTop() + foundHeight + dividerHeight + measuredHeight + getPaddingBottom();
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                measuredHeight = Math.min(heightSize, measuredHeight);
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        // Wrapping the results in EXACTLY specs makes getDefaultSize return them as they are, so
        // the suggested minimum sizes never raise them.
        this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)),
                getDefaultSize(getSuggestedMinimumHeight(), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)));
    }
}

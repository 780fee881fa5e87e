/*
 * Draws divider drawables between the items of a RecyclerView laid out by FlexboxLayoutManager,
 * and reserves room for them. getItemOffsets sets per-item insets in two passes that touch
 * opposite axes. onDraw paints one strip along each child's top or bottom edge when the start flag
 * is set, and one along its left or right edge when the middle flag is set. Both steps read the
 * same flag bits and divider, and they branch on the manager's a() and k() results and on flex
 * direction 3.
 */
package us.zoom.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    // Bit flags for the dividers to show; they can be combined.
    public static final int SHOW_DIVIDER_START = 1;                 //0001

    public static final int SHOW_DIVIDER_MIDDLE = 1 << 1;           //0010

    /**
     * Equals START | MIDDLE (3), so it passes both the start and middle checks; no separate end
     * test exists.
     */
    public static final int SHOW_DIVIDER_END = SHOW_DIVIDER_START | SHOW_DIVIDER_MIDDLE;         //0011

    /**
     * Theme attribute read in the constructor to get the default divider.
     */
    private static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};

    /**
     * May be null when the theme defines no listDivider; setDivider never stores null.
     */
    private Drawable divider;

    private int dividerFlags;

    /**
     * Creates a DividerItemDecoration with the {@code android.R.attr.listDivider} theme
     * attribute to retrieve a {@link Drawable}.
     * Use {@link #setDivider(Drawable)} to use another one.
     *
     * @param context the context,
     */
    public DividerItemDecoration(Context context) {
        // The TypedArray is recycled right after reading, so the drawable has to be taken out
        // first.
        final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        // The default flags are 3, which shows both kinds of divider.
        setDividerFlags(SHOW_DIVIDER_START | SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void onDraw(Canvas c,
                       RecyclerView parent, RecyclerView.State state2) {
        // Each draw pass returns at once if its flag bit is clear.
        drawVerticalDividers(c, parent);
        drawHorizontalDividers(c, parent);
    }

    @Override//设置 FlexBox 布局项的偏移量，在这里设置布局项之间的分割线
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The item at adapter position 0 gets no inset: outRect is left as it came in.
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 0) {
            return;
        }

        // With neither flag set, every inset is zeroed.
        if (!showsBeginningDivider() && !showsMiddleDivider()) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // The cast requires a FlexboxLayoutManager: any other layout manager fails with
        // ClassCastException, while having no manager just skips the offsets.
        FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) parent.getLayoutManager();//获取布局
        if (flexboxLayoutManager == null) {
            return;
        }

        List<FlexLine> flexLines = flexboxLayoutManager.getFlexLines();
        int direction = flexboxLayoutManager.getFlexDirection();              //获取 FlexBox 布局方向
        // The two passes write disjoint fields. When a() is true, item offsets set left and right
        // and line offsets set top and bottom; otherwise it is the reverse. Their order therefore
        // does not matter.
        applyItemOffsets(outRect, itemPosition, flexboxLayoutManager, flexLines, direction);
        applyLineStartOffsets(outRect, itemPosition, flexboxLayoutManager, flexLines);
    }

    /**
     * Sets the drawable for the divider.
     */
    public void setDivider(Drawable divider) {
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    /**
     * Sets the dividers to be shown by passing in 1 or more divider flags.
     * You can pass a combined flag to show multiple dividers.
     *
     * @param dividerFlags the bit flag for determining whether to show a divider.
     */
    public void setDividerFlags(int dividerFlags) {
        // The value is only stored; it takes effect the next time offsets or dividers are
        // computed.
        this.dividerFlags = dividerFlags;
    }

    /**
     * Returns true when the item opens a flex line, so that it gets no divider before it.
     */
    private boolean shouldSkipDivider(int itemPos, List<FlexLine> flexLines,
                                      FlexboxLayoutManager flexboxManager) {
        // The result is used as an index into getFlexLinesInternal(); -1 or an out-of-range value
        // skips this check.
        int lineIndex = flexboxManager.e(itemPos);
        //获取item所在的flex行的索引,-1表示未设置
        if (lineIndex != -1
                && lineIndex < flexboxManager.getFlexLinesInternal().size()) {
            FlexLine flexLine = flexboxManager.getFlexLinesInternal().get(lineIndex);
            if (flexLine.firstIndex == itemPos) {                                //item是该行的第一项
                return true;
            }
        }

        if (itemPos == 0) {
            return true;
        }

        if (flexLines.size() == 0) {
            return false;
        }

        // Example: if the last line in flexLines ends at index 7, item 8 is skipped because it
        // starts the next line, while item 7 is not.
        return flexLines.get(flexLines.size() - 1).lastIndex == itemPos - 1;
    }

    private boolean showsBeginningDivider() {
        // Any nonzero AND result counts, so both 1 and 3 turn it on.
        return (dividerFlags & SHOW_DIVIDER_START) > 0; //如果为零的情况下不显示
    }

    private boolean showsMiddleDivider() {
        return (dividerFlags & SHOW_DIVIDER_MIDDLE) > 0; //如果为零的情况下不显示
    }

    /**
     * For every child, paints a strip as tall as the divider just above the top edge of its margin
     * box, or below the bottom edge when the direction is 3.
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        if (!showsBeginningDivider()) {
            return;
        }

        FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
        int direction = flexboxLayoutManager != null ? flexboxLayoutManager
                .getFlexDirection() : 0;

        final int parentLeft = parent.getLeft() - parent.getPaddingLeft();
        final int parentRight = parent.getRight() + parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int top;
            final int bottom;
            if (direction == 3) {//方向值为3时,分割线画在子项下方
                top = child.getBottom() + params.bottomMargin;
                bottom = divider != null ? divider.getIntrinsicHeight() + top : 0;
            } else {
                bottom = child.getTop() - params.topMargin;
                // Example: child top 100, top margin 8 and divider height 2 give bottom 92 and top
                // 90.
                top = divider != null ? bottom - divider.getIntrinsicHeight() : 0;
            }

            final int left;
            final int right;
            // When a() is true, the strip is widened by the divider width, to the right if k() is
            // true and to the left otherwise, clamped to the parent bounds computed above.
            if (flexboxLayoutManager != null && flexboxLayoutManager.a()) {
                if (flexboxLayoutManager.k()) {
                    right = Math.min(child.getRight() + params.rightMargin + divider.getIntrinsicWidth(), parentRight);
                    left = child.getLeft() - params.leftMargin;
                } else {
                    // Example: child left 50, left margin 4 and divider width 2 give left 44,
                    // unless parentLeft is larger.
                    left = Math.max(child.getLeft() - params.leftMargin - divider.getIntrinsicWidth(), parentLeft);
                    right = child.getRight() + params.rightMargin;
                }
            } else {
                left = child.getLeft() - params.leftMargin;
                right = child.getRight() + params.rightMargin;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * For every child, paints a strip as wide as the divider to the right of its margin box when
     * k() is true, otherwise to its left.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        if (!showsMiddleDivider()) {
            return;
        }

        FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
        final int top = parent.getTop() - parent.getPaddingTop();
        final int bottom = parent.getBottom() + parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        int direction = flexboxLayoutManager != null ? flexboxLayoutManager
                .getFlexDirection() : 0;

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int left;
            final int right;
            if (flexboxLayoutManager != null && flexboxLayoutManager.k()) {
                left = child.getRight() + params.rightMargin;
                right = divider != null ? divider.getIntrinsicWidth() + left : 0;
            } else {
                right = child.getLeft() - params.leftMargin;
                left = divider != null ? right - divider.getIntrinsicWidth() : 0;
            }

            final int dividerTop;
            final int dividerBottom;
            // The strip spans the child's margin box when a() is true. Otherwise it is extended by
            // the divider height, downward for direction 3 and upward in other cases, and clamped
            // to the parent's bottom or top.
            if (flexboxLayoutManager != null && flexboxLayoutManager.a()) {
                dividerTop = child.getTop() - params.topMargin;
                dividerBottom = child.getBottom() + params.bottomMargin;
            } else if (direction == 3) {
                dividerBottom = Math.min(child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight(), bottom);
                dividerTop = child.getTop() - params.topMargin;
            } else {
                dividerTop = Math.max(child.getTop() - params.topMargin - divider.getIntrinsicHeight(), top);
                dividerBottom = child.getBottom() + params.bottomMargin;
            }

            divider.setBounds(left, dividerTop, right, dividerBottom);
            divider.draw(c);
        }
    }

    /**
     * Sets the inset before an item along its line: left or right when a() is true, top or bottom
     * otherwise. Items that open a line return early and get nothing set.
     */
    private void applyItemOffsets(Rect outRect, int itemPos, FlexboxLayoutManager flexboxLayoutManager,
                                  List<FlexLine> flexLines, int flexDirection) {
        if (shouldSkipDivider(itemPos, flexLines, flexboxLayoutManager)) {
            return;
        }

        if (flexboxLayoutManager.a()) {

            // With a() true, this axis is gated by the middle flag; with a() false, it is gated by
            // the start flag below.
            if (!showsMiddleDivider()) {
                outRect.left = 0;
                outRect.right = 0;
                return;
            }

            // Only one side gets the divider width and the other is zeroed; k() being true picks
            // the right side.
            if (flexboxLayoutManager.k()) {
                if (divider != null) {
                    outRect.right = divider.getIntrinsicWidth();
                }
                outRect.left = 0;
            } else {
                if (divider != null) {
                    outRect.left = divider.getIntrinsicWidth();
                }
                outRect.right = 0;
            }
        } else {
            if (!showsBeginningDivider()) {
                outRect.top = 0;
                outRect.bottom = 0;
                return;
            }

            // Direction 3 moves the inset to the bottom, where drawVerticalDividers paints below
            // the child.
            if (flexDirection == 3) {
                if (divider != null) {
                    outRect.bottom = divider.getIntrinsicHeight();
                }
                outRect.top = 0;
            } else {
                if (divider != null) {
                    outRect.top = divider.getIntrinsicHeight();
                }
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Adds the inset between flex lines, on the axis applyItemOffsets leaves alone. Nothing
     * happens when there are no flex lines or e(itemPos) returns 0. With a() true it sets the top
     * inset, gated by the start flag; otherwise it sets left or right, gated by the middle flag.
     */
    private void applyLineStartOffsets(Rect outRect, int itemPos, FlexboxLayoutManager flexboxLayoutManager
            , List<FlexLine> flexLines) {

        if (flexLines.size() != 0
                && flexboxLayoutManager.e(itemPos) != 0) {
            if (flexboxLayoutManager.a()) {
                if (!showsBeginningDivider()) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    return;
                }

                if (divider != null) {
                    outRect.top = divider.getIntrinsicHeight();
                }
                outRect.bottom = 0;
            } else {
                // Unlike the a() branch, a clear flag here returns without zeroing left and right.
                if (!showsMiddleDivider()) {
                    return;
                }

                if (flexboxLayoutManager.k()) {
                    if (divider != null) {
                        outRect.right = divider.getIntrinsicWidth();
                    }
                    outRect.left = 0;
                } else {
                    if (divider != null) {
                        outRect.left = divider.getIntrinsicWidth();
                    }
                    outRect.right = 0;
                }
            }
        }
    }
}

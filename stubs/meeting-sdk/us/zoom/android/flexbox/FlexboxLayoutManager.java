// Stands in for a missing part of the meeting SDK: its flexbox layout manager for RecyclerView (items in lines that wrap; no scrolling).
package us.zoom.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    /** Flex directions: 0 row, 1 row reverse, 2 column, 3 column reverse. */
    private final int flexDirection;
    private final List<FlexLine> flexLines = new ArrayList<>();
    private int[] lineOfPosition = new int[0];

    public FlexboxLayoutManager(Context context, int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    /** The lines that hold items. */
    public List<FlexLine> getFlexLines() {
        List<FlexLine> lines = new ArrayList<>();
        for (FlexLine line : flexLines) {
            if (line.getItemCount() > 0) {
                lines.add(line);
            }
        }
        return lines;
    }

    public List<FlexLine> getFlexLinesInternal() {
        return flexLines;
    }

    /** The index of the line that holds the item at this position, -1 when not laid out. */
    public int e(int position) {
        return position >= 0 && position < lineOfPosition.length ? lineOfPosition[position] : -1;
    }

    /** Whether the main axis is horizontal (a row). */
    public boolean a() {
        return flexDirection == 0 || flexDirection == 1;
    }

    /** Whether items start at the right. */
    public boolean k() {
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return a() ? rtl != (flexDirection == 1) : rtl;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new FlexItemLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new FlexItemLayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new FlexItemLayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof FlexItemLayoutParams;
    }

    private int mainSize(View child) {
        FlexItemLayoutParams p = (FlexItemLayoutParams) child.getLayoutParams();
        return a() ? child.getMeasuredWidth() + p.leftMargin + p.rightMargin
                : child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        flexLines.clear();
        int count = state.getItemCount();
        lineOfPosition = new int[count];
        boolean horizontal = a();
        int mainLimit = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        List<View> views = new ArrayList<>();
        // Lines are worked out from the items' own sizes first, so that dividers can be placed by line.
        FlexLine line = null;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            views.add(child);
            FlexItemLayoutParams p = (FlexItemLayoutParams) child.getLayoutParams();
            child.measure(
                    getChildMeasureSpec(getWidth(), getWidthMode(), getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin, p.width, canScrollHorizontally()),
                    getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin, p.height, canScrollVertically()));
            int size = mainSize(child);
            if (line == null || (line.itemCount > 0 && line.mainEnd + size > mainLimit)) {
                if (line != null) {
                    line.wrapped = true;
                }
                line = new FlexLine();
                line.firstIndex = i;
                flexLines.add(line);
            }
            line.lastIndex = i;
            line.itemCount++;
            line.itemIndices.add(i);
            line.mainEnd += size;
            lineOfPosition[i] = flexLines.size() - 1;
        }
        // Then each item is measured with its decorations and placed along its line.
        int crossStart = 0;
        for (FlexLine flexLine : flexLines) {
            flexLine.crossStart = crossStart;
            flexLine.mainEnd = 0;
            for (int index : flexLine.itemIndices) {
                View child = views.get(index);
                measureChildWithMargins(child, 0, 0);
                FlexItemLayoutParams p = (FlexItemLayoutParams) child.getLayoutParams();
                int width = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
                int height = getDecoratedMeasuredHeight(child) + p.topMargin + p.bottomMargin;
                int mainPos = flexLine.mainEnd;
                int left;
                int top;
                if (horizontal) {
                    left = k() ? getWidth() - getPaddingRight() - mainPos - width : getPaddingLeft() + mainPos;
                    top = getPaddingTop() + crossStart;
                    flexLine.mainEnd += width;
                    flexLine.crossSize = Math.max(flexLine.crossSize, height);
                } else {
                    top = flexDirection == 3 ? getHeight() - getPaddingBottom() - mainPos - height : getPaddingTop() + mainPos;
                    left = k() ? getWidth() - getPaddingRight() - crossStart - width : getPaddingLeft() + crossStart;
                    flexLine.mainEnd += height;
                    flexLine.crossSize = Math.max(flexLine.crossSize, width);
                }
                layoutDecoratedWithMargins(child, left, top, left + width, top + height);
                flexLine.extendBounds(child, getLeftDecorationWidth(child), getTopDecorationHeight(child),
                        getRightDecorationWidth(child), getBottomDecorationHeight(child));
            }
            crossStart += flexLine.crossSize;
        }
    }
}

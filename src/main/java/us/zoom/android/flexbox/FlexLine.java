package us.zoom.android.flexbox;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the item indices of a flex line and the interim properties used to lay it out.
 */
public class FlexLine {

    /**
     * The index of the first view in this flex line.
     */
    int firstIndex;

    /**
     * The index of the last view in this flex line.
     */
    int lastIndex;

    int crossStart;

    int crossSize;

    int mainBase;

    int maxMainSize;

    float totalFlexGrow;

    float totalFlexShrink;

    boolean wrapped;

    int mainStartOffset;

    int mainEnd;
    int itemCount;
    boolean hasCrossStretch;

    /**
     * The bounds start at the extreme int values, so the first extendBounds call replaces them
     * outright.
     */
    int minLeft = Integer.MAX_VALUE;
    int minTop = Integer.MAX_VALUE;
    int maxRight = Integer.MIN_VALUE;
    int maxBottom = Integer.MIN_VALUE;

    List<Integer> itemIndices = new ArrayList<>();

    public int getItemCount() {
        return itemCount;
    }

    // Grows the bounds of this line so that they cover the view including its margins
    void extendBounds(View view, int fromLeft, int fromTop, int fromRight, int fromBottom) {
        FlexItemLayoutParams p = (FlexItemLayoutParams) view.getLayoutParams();
        // Margins and the from* insets widen the bounds: left 10, margin 4 and fromLeft 2 give
        // minLeft 4.
        minLeft = Math.min(minLeft, view.getLeft() - p.getMarginLeft() - fromLeft);
        minTop = Math.min(minTop, view.getTop() - p.getMarginTop() - fromTop);
        maxRight = Math.max(maxRight, view.getRight() + p.getMarginRight() + fromRight);
        maxBottom = Math.max(maxBottom, view.getBottom() + p.getMarginBottom() + fromBottom);
    }

    FlexLine() {
    }

    /**
     * @return the index of the first view in this flex line.
     */
    public int getFirstIndex() {
        return firstIndex;
    }

    public int getMainEnd() {
        return mainEnd;
    }

    /**
     * @return mainEnd - mainStartOffset
     */
    public int getMainSize() {
        // Example: mainEnd 300 and mainStartOffset 20 give 280.
        return mainEnd - mainStartOffset;
    }

    public int getCrossStart() {
        return crossStart;
    }

    public float getTotalFlexGrow() {
        return totalFlexGrow;
    }

    public float getTotalFlexShrink() {
        return totalFlexShrink;
    }
}

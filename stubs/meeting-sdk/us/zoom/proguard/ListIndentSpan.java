// Stands in for a missing part of the meeting SDK: the indent of a list item in the compose box's formatted text, one step per level.
package us.zoom.proguard;

import android.text.style.LeadingMarginSpan;

public class ListIndentSpan extends LeadingMarginSpan.Standard {
    private static final int STEP_PX = 48;

    private final int indentCount;

    public ListIndentSpan(int indentCount) {
        super(indentCount * STEP_PX);
        this.indentCount = indentCount;
    }

    public int getIndentCount() { return indentCount; }
}

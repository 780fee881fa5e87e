// Stands in for a missing part of the meeting SDK: the indent of a quote in the compose box's formatted text, one step per level.
package us.zoom.proguard;

import android.text.style.LeadingMarginSpan;

public class QuoteIndentSpan extends LeadingMarginSpan.Standard {
    private static final int STEP_PX = 48;

    private final int indentCount;

    public QuoteIndentSpan(int indentCount) {
        super(indentCount * STEP_PX);
        this.indentCount = indentCount;
    }

    public int getIndentCount() { return indentCount; }
}

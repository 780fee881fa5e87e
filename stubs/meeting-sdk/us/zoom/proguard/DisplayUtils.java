// Stands in for a missing part of the meeting SDK: converts sizes to pixels.
package us.zoom.proguard;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {}

    public static int dip2px(Context context, float dp) {
        if (context == null) return (int) dp;
        return DensityUtils.dpToPx(context, dp);
    }
}

// Stands in for a missing part of the meeting SDK: finds the activity behind a context.
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;

public final class WindowUtils {
    private WindowUtils() {}

    public static Activity findActivity(Context context) {
        return ContextUtils.INSTANCE.getActivity(context);
    }
}

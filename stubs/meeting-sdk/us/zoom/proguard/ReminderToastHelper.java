// Stands in for a missing part of the meeting SDK: shows a reminder's toast.
package us.zoom.proguard;

import android.app.Activity;
import android.widget.Toast;

public final class ReminderToastHelper {
    private ReminderToastHelper() {}

    public static void show(Activity activity, String text) {
        if (activity != null) Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}

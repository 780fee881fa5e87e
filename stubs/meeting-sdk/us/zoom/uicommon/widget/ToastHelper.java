// Stands in for a missing part of the meeting SDK: shows a short message as a toast (duration 1 long, else short).
package us.zoom.uicommon.widget;

import android.content.Context;
import android.widget.Toast;

import us.zoom.libtools.ZmBaseApplication;

public class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();

    // The icon goes with the message in the SDK's own toast; a system toast shows the text alone.
    public void show(CharSequence message, int duration, int iconRes) {
        Context context = ZmBaseApplication.getAppContext();
        if (context != null) Toast.makeText(context, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

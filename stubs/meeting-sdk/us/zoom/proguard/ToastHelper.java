// Stands in for a missing part of the meeting SDK: shows a short toast.
package us.zoom.proguard;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

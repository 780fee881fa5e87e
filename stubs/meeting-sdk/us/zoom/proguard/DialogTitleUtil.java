// Stands in for a missing part of the meeting SDK: builds a dialog's title view from a text.
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DialogTitleUtil {
    public static View createTitle(Context context, CharSequence subtitle, CharSequence title) {
        TextView view = new TextView(context);
        view.setText(subtitle == null ? title : title + "\n" + subtitle);
        return view;
    }
}

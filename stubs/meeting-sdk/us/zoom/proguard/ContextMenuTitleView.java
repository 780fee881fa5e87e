// Stands in for a missing part of the meeting SDK: the title shown above a context menu's rows.
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class ContextMenuTitleView {
    private ContextMenuTitleView() {}

    public static View create(Context context, CharSequence title, CharSequence subtitle) {
        TextView view = new TextView(context);
        StringBuilder text = new StringBuilder();
        if (title != null) text.append(title);
        if (subtitle != null) text.append(text.length() > 0 ? "\n" : "").append(subtitle);
        view.setText(text);
        view.setPadding(32, 24, 32, 24);
        return view;
    }
}

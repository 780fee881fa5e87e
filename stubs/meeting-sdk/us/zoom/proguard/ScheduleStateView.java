// Stands in for a missing part of the meeting SDK: the compose box's scheduled-message marker, shown while a scheduled message is edited.
package us.zoom.proguard;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ScheduleStateView extends AppCompatTextView {
    public ScheduleStateView(Context context) { super(context); }

    public void setScheduled(boolean scheduled) { setVisibility(scheduled ? View.VISIBLE : View.GONE); }
}

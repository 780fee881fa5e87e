// Stands in for a missing part of the meeting SDK: a click listener that lets one click through and drops the repeats that follow within half a second.
package us.zoom.proguard;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private long lastClickTime = -1000L;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500L) return;
        lastClickTime = now;
        onSingleClick(v);
    }
}

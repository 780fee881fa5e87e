// Stands in for a missing part of the meeting SDK: the banner over a chat that tells of its scheduled messages.
package us.zoom.zmsg.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZMScheduledMessageBannerView extends LinearLayout {
    public ZMScheduledMessageBannerView(Context context, AttributeSet attrs) { super(context, attrs); }
}

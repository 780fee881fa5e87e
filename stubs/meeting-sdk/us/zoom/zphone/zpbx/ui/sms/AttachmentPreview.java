// Stands in for a missing part of the meeting SDK: the attachment preview's file rows.
package us.zoom.zphone.zpbx.ui.sms;

import android.view.View;
import us.zoom.proguard.PreviewFileItem;

public final class AttachmentPreview {
    private AttachmentPreview() {}

    // What a file row tells: removed (its view tagged with its position) or tapped.
    public interface Listener {
        void onRemove(View view, PreviewFileItem item);

        void onClick(PreviewFileItem item);
    }
}

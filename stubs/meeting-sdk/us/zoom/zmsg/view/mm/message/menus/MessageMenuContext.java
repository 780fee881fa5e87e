// Stands in for a missing part of the meeting SDK: what a message menu is shown for: the message, the activity and the shared file.
package us.zoom.zmsg.view.mm.message.menus;

import us.zoom.proguard.ZmMessageItem;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.zmsg.model.MMZoomFile;

public class MessageMenuContext {
    public static class Args {
        public final ZmMessageItem message;
        public final ZMActivity activity;
        public final MMZoomFile file;

        public Args(ZmMessageItem message, ZMActivity activity, MMZoomFile file) {
            this.message = message;
            this.activity = activity;
            this.file = file;
        }
    }
}

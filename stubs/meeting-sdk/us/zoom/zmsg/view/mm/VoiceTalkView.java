// Stands in for a missing part of the meeting SDK: the hold-to-talk voice message view of the compose box; the recorder needs the engine's audio, so it only keeps where a recording would go.
package us.zoom.zmsg.view.mm;

import android.content.Context;
import android.widget.FrameLayout;

public class VoiceTalkView extends FrameLayout {
    private String fileDir;
    private String sessionId;

    public VoiceTalkView(Context context) { super(context); }

    public void init(String fileDir, String sessionId, boolean isGroup, boolean isThreadReply) {
        this.fileDir = fileDir;
        this.sessionId = sessionId;
    }
}

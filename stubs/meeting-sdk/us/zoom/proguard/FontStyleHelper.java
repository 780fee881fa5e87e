// Stands in for a missing part of the meeting SDK: the messenger's font-style store; the engine keeps no styles for drafts here.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.Collections;
import java.util.List;

public class FontStyleHelper {
    public static final FontStyleHelper INSTANCE = new FontStyleHelper();

    public List<ZMsgProtos.FontStyleItem> getFontStyleItems(IMessengerInst inst, String draftId) { return Collections.emptyList(); }
}

// Stands in for a missing part of the meeting SDK: a message's font style split into its text styles and its attached files (file items have a type of 1048576 or more).
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.List;

public class FontStyleSplit {
    private final List<ZMsgProtos.FontStyleItem> styles = new ArrayList<>();
    private final List<ZMsgProtos.FontStyleItem> files = new ArrayList<>();

    public FontStyleSplit(ZMsgProtos.FontStyle fontStyle) {
        if (fontStyle == null) return;
        for (ZMsgProtos.FontStyleItem item : fontStyle.getItemList()) (item.getType() >= 1048576L ? files : styles).add(item);
    }

    public List<ZMsgProtos.FontStyleItem> getStyles() { return styles; }

    public List<ZMsgProtos.FontStyleItem> getFiles() { return files; }
}

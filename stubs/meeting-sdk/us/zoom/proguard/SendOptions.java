// Stands in for a missing part of the meeting SDK: the extras of an edited message: its chat app cards and link preview.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.List;

public class SendOptions {
    private final boolean hasPreviewCards;
    private final String linkPreview;
    private final List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppPreviews = new ArrayList<>();

    public SendOptions(boolean hasPreviewCards, String linkPreview) {
        this.hasPreviewCards = hasPreviewCards;
        this.linkPreview = linkPreview;
    }

    public void setChatAppPreviews(List<ZMsgProtos.ChatAppMessagePreviewV2> previews) {
        chatAppPreviews.clear();
        chatAppPreviews.addAll(previews);
    }
}

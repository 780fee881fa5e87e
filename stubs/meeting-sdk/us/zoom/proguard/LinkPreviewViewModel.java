// Stands in for a missing part of the meeting SDK: the compose box's link previews and paste checks. A link may be pasted unless it points into another session that this chat can't share; the preview is the last pasted link.
package us.zoom.proguard;

import android.content.ClipData;
import android.content.ClipboardManager;

import androidx.lifecycle.ViewModel;

public class LinkPreviewViewModel extends ViewModel {
    private final ClipboardProvider clipboardProvider;
    private String previewUrl;

    public LinkPreviewViewModel(ContactRepository contactRepository, ChatInfoRepository chatInfoRepository, ClipboardProvider clipboardProvider) {
        this.clipboardProvider = clipboardProvider;
    }

    // A deep link to a direct message can be pasted only into that same chat.
    public boolean canPaste(String url, String sessionId) {
        if (url == null) return true;
        int at = url.indexOf("/dm/");
        boolean allowed = at < 0 || url.substring(at + 4).startsWith(sessionId);
        if (allowed) previewUrl = url;
        return allowed;
    }

    // The link to preview: the last one pasted, else a link on the clipboard.
    public String getPreviewInfo() {
        if (previewUrl != null) return previewUrl;
        ClipboardManager clipboard = clipboardProvider == null ? null : clipboardProvider.getClipboardManager();
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        return text != null && text.toString().startsWith("http") ? text.toString() : null;
    }

    public void reset() { previewUrl = null; }

    // The compose box was cleared: its preview goes with the text.
    public void clear() { reset(); }
}

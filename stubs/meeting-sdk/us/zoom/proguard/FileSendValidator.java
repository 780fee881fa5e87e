// Stands in for a missing part of the meeting SDK: whether a file may be sent to a chat: it must hold something and stay within the size limit.
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;

public class FileSendValidator {
    private final long maxBytes;

    public FileSendValidator(long maxBytes) { this.maxBytes = maxBytes; }

    public boolean canSend(FragmentActivity activity, String extension, long size, String jid) { return size > 0 && size <= maxBytes; }
}

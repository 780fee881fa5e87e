// Stands in for a missing part of the meeting SDK: gives the system clipboard while the asking screen may read it.
package us.zoom.proguard;

import android.content.ClipboardManager;

public interface ClipboardProvider {
    ClipboardManager getClipboardManager();
}

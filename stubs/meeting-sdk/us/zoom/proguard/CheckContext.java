// Stands in for a missing part of the meeting SDK: what a notification troubleshoot run hands each check (the app context, the mode, the run's id and where it was started).
package us.zoom.proguard;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootExecutionMode;

public class CheckContext {
    private final Context androidContext;
    private final NotificationTroubleshootExecutionMode executionMode;
    private final String sessionId;
    @Nullable private final String source;

    public CheckContext(Context androidContext, NotificationTroubleshootExecutionMode executionMode, String sessionId) {
        this(androidContext, executionMode, sessionId, null);
    }

    public CheckContext(Context androidContext, NotificationTroubleshootExecutionMode executionMode, String sessionId, @Nullable String source) {
        this.androidContext = androidContext;
        this.executionMode = executionMode;
        this.sessionId = sessionId;
        this.source = source;
    }

    public Context getAndroidContext() { return androidContext; }
    public NotificationTroubleshootExecutionMode getExecutionMode() { return executionMode; }
    public String getSessionId() { return sessionId; }
    @Nullable public String getSource() { return source; }
}

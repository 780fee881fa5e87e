/*
 * Selects which provider request TestNotificationCheck makes.
 */
package com.belrozo.videobox.notification.troubleshoot.model

public enum class NotificationTroubleshootExecutionMode {
    LOCAL_ONLY,
    E2E_PLACEHOLDER
}

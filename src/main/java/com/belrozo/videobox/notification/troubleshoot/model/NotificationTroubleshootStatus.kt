/*
 * States of a troubleshooting check; TestNotificationCheck produces only PASSED, NEEDS_SERVER or
 * FAILED.
 */
package com.belrozo.videobox.notification.troubleshoot.model

public enum class NotificationTroubleshootStatus {
    PENDING,
    RUNNING,
    PASSED,
    FAILED,
    NEEDS_SERVER,
    TIMED_OUT,
    SKIPPED
}

/*
 * Identifies which troubleshooting check a result belongs to.
 */
package com.belrozo.videobox.notification.troubleshoot.model

public enum class NotificationTroubleshootCheckType {
    DEVICE_SETTINGS,
    CONNECTIONS,
    ZOOM_SETTINGS,
    TEST_NOTIFICATION
}

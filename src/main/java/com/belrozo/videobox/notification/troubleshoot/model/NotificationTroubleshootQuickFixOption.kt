/*
 * Names quick-fix actions for notification troubleshooting, covering in-app settings and system
 * settings screens.
 */
package com.belrozo.videobox.notification.troubleshoot.model

public enum class NotificationTroubleshootQuickFixOption {
    ENABLE_CHAT_NOTIFICATIONS,
    SET_NOTIFICATION_TIMING_ALWAYS,
    DISABLE_IN_MEETING_MUTE,
    SET_PRESENCE_AVAILABLE,
    OPEN_APP_NOTIFICATION_SETTINGS,
    OPEN_OS_DND_SETTINGS
}

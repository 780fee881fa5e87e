/*
 * Holds int identifiers for notification and download strings as public static, non-final fields
 * in a nested string holder. Neither class can be instantiated.
 */
package com.garrabex.core;

public final class R_2 {
    private R_2() {
    }

    public static final class string {
        public static int download_notification_channel = 0x7f130103;
        public static int download_notification_title = 0x7f130104;
        public static int download_progress_percent_format = 0x7f130106;
        public static int push_channel_name = 0x7f130366;

        private string() {
        }
    }
}

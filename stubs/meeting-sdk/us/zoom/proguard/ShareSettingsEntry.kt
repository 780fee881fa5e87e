// Stands in for a missing part of the meeting SDK: from where the share settings are opened.
package us.zoom.proguard

enum class ShareSettingsEntry { Share }

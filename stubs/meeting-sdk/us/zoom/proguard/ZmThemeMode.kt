// Stands in for a missing part of the meeting SDK: light or dark in-meeting theme.
package us.zoom.proguard

enum class ZmThemeMode { Light, Dark }

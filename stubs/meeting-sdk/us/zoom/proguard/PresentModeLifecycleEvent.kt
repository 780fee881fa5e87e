// Stands in for a missing part of the meeting SDK: the present-mode viewer's lifecycle, as it tells its host.
package us.zoom.proguard

enum class PresentModeLifecycleEvent { ViewCreated, Resumed }

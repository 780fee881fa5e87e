// Stands in for a missing part of the meeting SDK: the SDK's settings for the xBinder IPC library.
package us.zoom.proguard

import us.zoom.xbinder.XBinderSettings

object ZmxBinderSettings : XBinderSettings

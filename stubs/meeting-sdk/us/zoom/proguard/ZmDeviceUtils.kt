// Stands in for a missing part of the meeting SDK: its device helpers under their other package.
package us.zoom.proguard

typealias ZmDeviceUtils = us.zoom.libtools.utils.ZmDeviceUtils

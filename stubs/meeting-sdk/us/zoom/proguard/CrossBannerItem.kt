// Stands in for a missing part of the meeting SDK: a meeting offered for transfer to this device.
package us.zoom.proguard

open class CrossBannerItem

// Stands in for a missing part of the meeting SDK: names of team-chat tabs.
package us.zoom.proguard

object TabUtils {
    fun vendorOf(tabKey: String): String? = TabVendorMapper.keyToVendorName(tabKey)
}

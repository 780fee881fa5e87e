// Stands in for a missing part of the meeting SDK: extra request headers a page logic sends with its page loads.
package us.zoom.proguard

interface HeaderProvider {
    fun getExtraHeaders(): Map<String, String>
}

// Stands in for a missing part of the meeting SDK: the table between the team-chat tabs' keys and the names the sidebar settings store them under.
package us.zoom.proguard

object TabVendorMapper {
    private val TAB_BAR = listOf("chats", "channels", "mentions", "contacts")
    private val MORE = listOf("starred", "drafts", "sent", "reminders", "files")
    private val KEY_TO_VENDOR = (TAB_BAR + MORE).associateWith { it.uppercase() }

    @JvmStatic fun keyToVendorName(key: String?): String? = KEY_TO_VENDOR[key]
    @JvmStatic fun vendorNameToKey(name: String?): String? = KEY_TO_VENDOR.entries.firstOrNull { it.value == name }?.key
    @JvmStatic fun getAllKeys(): Set<String> = KEY_TO_VENDOR.keys
    @JvmStatic fun getDefaultTabConfig(): Map<String, List<String>> = mapOf("tabBar" to TAB_BAR, "moreCategory" to MORE)
}

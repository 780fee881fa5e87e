// Stands in for a missing part of the meeting SDK: an item of a page's menu: its label, id, icon and action.
package us.zoom.proguard

class FilterMenuItem(val label: String) {
    private var id = 0
    private var icon: MenuIcon? = null
    private var action = 0

    fun getId(): Int = id
    fun setId(id: Int) { this.id = id }
    fun getIcon(): MenuIcon? = icon
    fun setIcon(icon: MenuIcon?) { this.icon = icon }
    fun getAction(): Int = action
    fun setAction(action: Int) { this.action = action }
}

/*
 * Adapts one parsed SubMenu to an action sheet row that gives the label and the arrow flag, and
 * serializes the parent menu key and the submenu key as JSON action data.
 */
package us.zoom.zmsg.chatapp.summary

import com.google.gson.Gson
import us.zoom.proguard.ActionSheetItem
import us.zoom.proguard.StringUtils

class SummaryMenuItem(
    private val menu: SubMenu,
    private val gson: Gson,
    private val menuKey: String?,
) : ActionSheetItem {

    override fun showArrow(): Boolean {
        // A null arrow flag counts as false.
        return menu.arrow == true
    }

    override fun getActionData(): String {
        val respItem = SummaryRespItem(
            StringUtils.safeString(menuKey),
            menu.key
        )
        return gson.toJson(respItem)
    }

    override fun getText(): String? {
        return menu.text
    }

}

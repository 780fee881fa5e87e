/*
 * Holds the JSON action payload of a summary menu row, which is the parent menu key and the chosen
 * action.
 */
package us.zoom.zmsg.chatapp.summary

data class SummaryRespItem(
    val menuKey: String,
    val action: String
)

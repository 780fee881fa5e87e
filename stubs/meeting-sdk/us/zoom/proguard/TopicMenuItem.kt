// Stands in for a missing part of the meeting SDK: the host tools row that shows the topic and may open its editor.
package us.zoom.proguard

class TopicMenuItem(titleRes: Int, val value: String, val isClickable: Boolean, val onClick: () -> Unit) : MenuItem(titleRes)

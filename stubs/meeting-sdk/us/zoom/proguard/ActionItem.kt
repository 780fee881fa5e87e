// Stands in for a missing part of the meeting SDK: one action (button) of a card's actions node.
package us.zoom.proguard

class ActionItem(val id: String, val text: String)

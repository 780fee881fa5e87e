// Stands in for a missing part of the meeting SDK: a card's actions node (a row of buttons).
package us.zoom.proguard

class ActionsNode(val actions: List<ActionItem>)

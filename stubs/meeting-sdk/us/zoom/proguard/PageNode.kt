// Stands in for a missing part of the meeting SDK: a node of a card's page tree.
package us.zoom.proguard

class PageNode(val type: String, val text: String?, val body: List<PageNode>?)

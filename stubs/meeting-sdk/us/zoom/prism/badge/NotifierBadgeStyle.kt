// Stands in for a missing part of the meeting SDK: the Prism badge styles of a tab.
package us.zoom.prism.badge

enum class NotifierBadgeStyle { DOT }

// Stands in for a missing part of the meeting SDK: the kinds of the compose box's text menus.
package us.zoom.zmsg.fragment.textmenu

enum class TextMenuType { TextMenus }

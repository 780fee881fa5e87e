// Stands in for a missing part of the meeting SDK: a tab of the compose box's emoji panel and the panel's settings.
package us.zoom.zmsg.fragment.composebox.emoji

class TabData {
    class EmojiPanelConfig
}

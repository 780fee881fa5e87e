// Stands in for a missing part of the meeting SDK: the chat input that hosts the emoji and sticker panel.
package us.zoom.proguard

interface EmojiPanelHost

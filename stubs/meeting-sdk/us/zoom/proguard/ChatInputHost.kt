// Stands in for a missing part of the meeting SDK: the chat input that hosts the compose box's panels.
package us.zoom.proguard

interface ChatInputHost

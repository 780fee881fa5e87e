// Stands in for a missing part of the meeting SDK: one part of the compose box that follows the chat session, built by ViewPanelFactory.
package us.zoom.proguard

interface SessionPanel

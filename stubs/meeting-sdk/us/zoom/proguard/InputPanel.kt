// Stands in for a missing part of the meeting SDK: one part of the compose box's input, built by ViewPanelFactory.
package us.zoom.proguard

interface InputPanel

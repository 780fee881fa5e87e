// Stands in for a missing part of the meeting SDK: the app-engine instances (the main app's and the meeting's).
package us.zoom.zapp.data

enum class ZappAppInst { PT_INST, CONF_INST }

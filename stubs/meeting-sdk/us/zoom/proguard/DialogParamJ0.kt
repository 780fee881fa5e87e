// Stands in for a missing part of the meeting SDK: what the engine hands to one of the meeting's dialogs
// (the topic edit dialog: the current topic and the editing user's name).
package us.zoom.proguard

class DialogParamJ0(val topic: String = "", val userName: String = "")

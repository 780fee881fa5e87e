// Stands in for a missing part of the meeting SDK: the selection of compose-box apps.
package us.zoom.proguard

class AppSelectionHelper

// Stands in for a missing part of the meeting SDK: the compose box's more-options menu state.
package us.zoom.proguard

class MoreOptionsHelper

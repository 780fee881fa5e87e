// Stands in for a missing part of the meeting SDK: the compose box's mode while a control is in use.
package us.zoom.proguard

import us.zoom.zmsg.fragment.composebox.InputMode

class CommonSessionMode(views: InputViews, menu: MenuController?) : SessionMode(InputMode.Common, views)

// Stands in for a missing part of the meeting SDK: the compose box's default mode.
package us.zoom.proguard

import us.zoom.zmsg.fragment.composebox.InputMode

class DefaultSessionMode(views: InputViews, menu: MenuController?, status: MenuStatus, host: PanelHost) : SessionMode(InputMode.Default, views)

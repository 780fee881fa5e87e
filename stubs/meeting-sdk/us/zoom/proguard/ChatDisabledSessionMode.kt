// Stands in for a missing part of the meeting SDK: the compose box's mode where chat is disabled.
package us.zoom.proguard

import us.zoom.zmsg.fragment.composebox.InputMode

class ChatDisabledSessionMode(views: InputViews, menu: MenuController?, host: PanelHost) : SessionMode(InputMode.ChatDisable, views)

// Stands in for a missing part of the meeting SDK: the mention panel over the compose box's text field.
package us.zoom.proguard

import us.zoom.zmsg.view.CommandEditText

class MentionPanelController(editText: CommandEditText?) : EmptyPanelController()

// Stands in for a missing part of the meeting SDK: the compose box's text field as an input panel.
package us.zoom.proguard

import us.zoom.zmsg.view.CommandEditText

class EditTextPanel(val editText: CommandEditText?) : InputPanel

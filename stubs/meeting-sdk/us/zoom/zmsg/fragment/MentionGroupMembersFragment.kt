// Stands in for a missing part of the meeting SDK: the chat screen that lists a mention group's members, hosting its tablet dialog.
package us.zoom.zmsg.fragment

import us.zoom.uicommon.fragment.ZMDialogFragment

open class MentionGroupMembersFragment : ZMDialogFragment()

// Stands in for a missing part of the meeting SDK: the messenger's record of an action on a group.
package us.zoom.zmsg.model

class GroupAction(val actionType: Int, val groupId: String?)

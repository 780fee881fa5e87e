// Stands in for a missing part of the meeting SDK: a contact's cloud phone account.
package us.zoom.zmsg.ptapp.mm

class ContactCloudSIP(val directNumber: List<String>? = null)

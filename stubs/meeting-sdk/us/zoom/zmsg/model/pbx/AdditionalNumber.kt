// Stands in for a missing part of the meeting SDK: one more phone number on a contact's profile.
package us.zoom.zmsg.model.pbx

class AdditionalNumber(val phoneNumber: String? = null)

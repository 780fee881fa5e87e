// Stands in for a missing part of the meeting SDK: what the engine hands to one of the meeting's disclaimer dialogs.
package us.zoom.component.businessline.meeting.business.dialog.params

class DisclaimerPrivacyParam

// Stands in for a missing part of the meeting SDK: the request to show the regulated-user disclaimer.
package us.zoom.proguard

class RegulatedUserDisclaimerModel

// Stands in for a missing part of the meeting SDK: the results of one troubleshoot run, in the order the checks ran.
package us.zoom.proguard

class NotificationTroubleshootResult(val checks: List<CheckResult>)

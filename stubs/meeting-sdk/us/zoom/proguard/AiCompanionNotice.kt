// Stands in for a missing part of the meeting SDK: the AI Companion notice as the notice panel shows it.
package us.zoom.proguard

class AiCompanionNotice(val description: String, val linkUrl: String, val linkText: String, val items: List<AiCompanionNoticeItem>)

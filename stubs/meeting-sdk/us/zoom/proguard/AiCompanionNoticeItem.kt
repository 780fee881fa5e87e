// Stands in for a missing part of the meeting SDK: one AI app of the notice panel and the services it uses.
package us.zoom.proguard

class AiCompanionNoticeItem(val id: Long, val title: String, val learnMoreUrl: String?, val services: List<String>) {
    val serviceText: String get() = services.joinToString(", ")
}

// Stands in for a missing part of the meeting SDK: which docs app a docs page shows.
package us.zoom.docs.service

enum class DocsAppType {
    Docs,
    Hub,
    MyNotes;

    companion object {
        // An unknown ordinal is Docs.
        @JvmStatic fun fromOrdinal(ordinal: Int): DocsAppType = entries.getOrElse(ordinal) { Docs }
    }
}

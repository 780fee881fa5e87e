// Stands in for a missing part of the meeting SDK: the whiteboard documents open in this app (no whiteboard engine: it only records which are open).
package us.zoom.proguard

class WhiteboardDocManager private constructor() {
    private val openDocs = LinkedHashSet<String>()

    fun onDocOpened(docId: String?, extra: Any?, fromServiceHub: Boolean) {
        if (docId != null) openDocs.add(docId)
    }


    companion object {
        private val instance = WhiteboardDocManager()

        @JvmStatic fun getInstance(): WhiteboardDocManager = instance
    }
}

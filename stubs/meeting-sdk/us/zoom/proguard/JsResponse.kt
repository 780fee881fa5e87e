// Stands in for a missing part of the meeting SDK: a message for a page's script.
package us.zoom.proguard

class JsResponse private constructor(private val jsContent: String?, val sink: Any?) {
    fun getJsContent(): String? = jsContent
    val js: String? get() = jsContent
    fun getData(): String? = jsContent

    class Builder {
        private var sink: Any? = null
        private var jsonMsg: String? = null

        // Who the message came from.
        fun sink(sink: Any?) = apply { this.sink = sink }
        fun jsonMsg(jsonMsg: String?) = apply { this.jsonMsg = jsonMsg }
        fun setJs(js: String?) = jsonMsg(js)
        fun setData(data: String?) = jsonMsg(data)
        fun build() = JsResponse(jsonMsg, sink)
    }
}

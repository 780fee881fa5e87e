// Stands in for a missing part of the meeting SDK: the engine's hybrid page messages (navigate, headers, error page).
package us.zoom.hybrid.protos

class ZmHybridProtos private constructor() {

    class HttpsHeaders private constructor(val headersMap: Map<String, String>) {
        class Builder {
            private val headers = LinkedHashMap<String, String>()
            fun putHeaders(key: String, value: String) = apply { headers[key] = value }
            fun build() = HttpsHeaders(LinkedHashMap(headers))
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class NavigateParam private constructor(val url: String, val headers: HttpsHeaders?) {
        class Builder {
            private var url = ""
            @set:JvmName("assignHeaders") var headers: HttpsHeaders? = null
            fun setUrl(url: String?) = apply { this.url = url ?: "" }
            fun setHeaders(headers: HttpsHeaders?) = apply { this.headers = headers }
            fun build() = NavigateParam(url, headers)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class ShowErrorPageParam private constructor(val title: String, val errorInfo: String, val errorCode: Int) {
        class Builder {
            private var title = ""
            private var errorInfo = ""
            private var errorCode = 0
            fun setTitle(title: String?) = apply { this.title = title ?: "" }
            fun setErrorInfo(errorInfo: String?) = apply { this.errorInfo = errorInfo ?: "" }
            fun setErrorCode(errorCode: Int) = apply { this.errorCode = errorCode }
            fun build() = ShowErrorPageParam(title, errorInfo, errorCode)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
}

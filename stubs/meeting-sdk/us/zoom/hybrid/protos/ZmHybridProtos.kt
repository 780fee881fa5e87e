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
            /**
             * A null url is kept as an empty string in this stub, unlike builders generated by
             * protobuf, which throw a NullPointerException when a null is set.
             */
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
            /**
             * A null title or error info becomes an empty string here, where a protobuf builder
             * would throw on the null instead.
             */
            fun setTitle(title: String?) = apply { this.title = title ?: "" }
            fun setErrorInfo(errorInfo: String?) = apply { this.errorInfo = errorInfo ?: "" }
            fun setErrorCode(errorCode: Int) = apply { this.errorCode = errorCode }
            fun build() = ShowErrorPageParam(title, errorInfo, errorCode)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // How a web view of the unite framework is set up.
    class UnifyWebViewInitPara private constructor(builder: Builder) {
        val unifyWebViewAppType = builder.unifyWebViewAppType
        val instName = builder.instName
        val homeUrl = builder.homeUrl
        val userAgentSuffix = builder.userAgentSuffix
        val enableVerifySourceURL = builder.enableVerifySourceURL
        val isWindowOpenEnabled = builder.isWindowOpenEnabled
        val isBlankPageDetectionEnabled = builder.isBlankPageDetectionEnabled
        val inMeetingState = builder.inMeetingState
        val themeMode = builder.themeMode
        val featureName = builder.featureName

        class Builder {
            var unifyWebViewAppType = 0
            var instName: String? = null
            var homeUrl: String? = null
            var userAgentSuffix: String? = null
            var enableVerifySourceURL = true
            var isWindowOpenEnabled = false
            var isBlankPageDetectionEnabled = false
            var inMeetingState = 0
            var themeMode = 0
            var featureName: String? = null
            fun build() = UnifyWebViewInitPara(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // Times (ms) of a web view's making and of its loading animation's end.
    class PerformanceMetrics private constructor(val webViewCreateStartTime: Long, val webViewCreateEndTime: Long, val loadingAniEnd: Long) {
        class Builder {
            private var start = 0L
            private var end = 0L
            private var aniEnd = 0L
            fun setWebViewCreateStartTime(time: Long) = apply { start = time }
            fun setWebViewCreateEndTime(time: Long) = apply { end = time }
            fun setLoadingAniEnd(time: Long) = apply { aniEnd = time }
            fun build() = PerformanceMetrics(start, end, aniEnd)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // Where an offline web app lies on the device (a zip or a folder) and how it is served.
    class LocalPathInfo private constructor(builder: Builder) {
        private val filePath = builder.filePath
        private val isZip = builder.isZip
        private val replaceOld = builder.replaceOld
        private val homePath = builder.homePath
        private val indexFile = builder.indexFile
        private val localDomain = builder.localDomain
        private val localBasePath = builder.localBasePath
        private val isDisableSoftRoute = builder.isDisableSoftRoute

        fun getFilePath(): String = filePath
        fun getIsZip(): Boolean = isZip
        fun getReplaceOld(): Boolean = replaceOld
        fun getHomePath(): String = homePath
        fun getIndexFile(): String = indexFile
        fun getLocalDomain(): String = localDomain
        fun getLocalBasePath(): String = localBasePath
        fun getIsDisableSoftRoute(): Boolean = isDisableSoftRoute

        class Builder {
            var filePath = ""
            var isZip = false
            var replaceOld = false
            var homePath = ""
            var indexFile = ""
            var localDomain = ""
            var localBasePath = ""
            var isDisableSoftRoute = false
            fun build() = LocalPathInfo(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
}

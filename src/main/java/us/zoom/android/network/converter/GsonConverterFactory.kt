/*
 * Turns Retrofit request objects into OkHttp request bodies and response bodies into typed
 * results, using Gson. For requests, the factory reads method annotations, where a ContentType
 * wins over a RequestFormat, and then picks a JSON, XML, form or plain-text serializer. For
 * responses, it reads the bytes, unpacks gzip or zlib data found by its leading bytes and decodes
 * the text. If the response class is a BaseResponse subtype, it opens that envelope before parsing
 * the data into the target type. Failures come out as NetworkException.ParseError, and an envelope
 * that is not successful comes out as BusinessError.
 */
package us.zoom.android.network.converter

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.Strictness
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import us.zoom.android.network.exception.NetworkException
import us.zoom.proguard.BaseResponse
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

/**
 * Gson-based converter factory supporting multiple request formats
 */
public class GsonConverterFactory private constructor(
    private val gson: Gson,
    private val baseResponseClass: Class<*>?
) : Converter.Factory() {

    /**
     * The two builders that take no Gson make a lenient Gson that leaves HTML characters
     * unescaped. A null baseResponseClass makes every response parse straight into the target
     * type.
     */
    public companion object FACTORY {
        public fun createDefault(): GsonConverterFactory {
            val gson = GsonBuilder()
                .setStrictness(Strictness.LENIENT)
                .disableHtmlEscaping()
                .create()
            return GsonConverterFactory(gson, null)
        }

        /**
         * The class takes effect only if it is assignable to BaseResponse. Otherwise responses are
         * parsed straight into the target type, the same as createDefault.
         */
        public fun createWithResponseClass(baseResponseClass: Class<*>): GsonConverterFactory {
            val gson = GsonBuilder()
                .setStrictness(Strictness.LENIENT)
                .disableHtmlEscaping()
                .create()
            return GsonConverterFactory(gson, baseResponseClass)
        }

        public fun createWithGson(gson: Gson): GsonConverterFactory {
            return GsonConverterFactory(gson, null)
        }

        public fun createWithGsonAndResponseClass(
            gson: Gson,
            baseResponseClass: Class<*>
        ): GsonConverterFactory {
            return GsonConverterFactory(gson, baseResponseClass)
        }
    }

    /**
     * Only methodAnnotations are searched, so a ContentType or RequestFormat on a parameter is not
     * read here. A converter is always returned, never null, so this factory claims every body
     * type.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val contentType = ContentType.find(methodAnnotations)
        val requestFormat = RequestFormat.find(methodAnnotations)
        return GsonRequestBodyConverter<Any>(gson, type, contentType, requestFormat)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return GsonResponseBodyConverter<Any>(gson, type, baseResponseClass)
    }

    private class GsonRequestBodyConverter<T>(
        private val gson: Gson,
        private val type: Type,
        private val contentType: ContentType?,
        private val requestFormat: RequestFormat?
    ) : Converter<T, RequestBody> {

        override fun convert(value: T): RequestBody {
            return try {
                // Precedence: an explicit ContentType first, then RequestFormat, then plain JSON
                // as the default.
                val (mimeType, content) = when {
                    contentType != null -> {
                        val mime = contentType.value
                        // Substring tests run in order. For example, "application/xml;
                        // charset=utf-8" matches "xml" and goes to toXml, while a mime holding
                        // both "json" and "xml" takes JSON. An unmatched mime still gets a JSON
                        // body but keeps its own declared mime string.
                        val body = when {
                            mime.contains("json", ignoreCase = true) -> gson.toJson(value, type)
                            mime.contains("xml", ignoreCase = true) -> toXml(value)
                            mime.contains("form-urlencoded", ignoreCase = true) -> toFormString(value)
                            mime.contains("text/plain", ignoreCase = true) -> value.toString()
                            else -> gson.toJson(value, type)
                        }
                        mime to body
                    }

                    requestFormat != null -> when (requestFormat.format) {
                        RequestFormat.Format.JSON -> {
                            ContentType.JSON to gson.toJson(value, type)
                        }
                        RequestFormat.Format.XML -> {
                            ContentType.XML to toXml(value)
                        }
                        RequestFormat.Format.FORM_URL_ENCODED -> {
                            ContentType.FORM_URL_ENCODED to toFormString(value)
                        }
                        RequestFormat.Format.PLAIN_TEXT -> {
                            ContentType.PLAIN_TEXT to value.toString()
                        }
                        RequestFormat.Format.CUSTOM -> {
                            // CUSTOM falls back to JSON
                            ContentType.JSON to gson.toJson(value, type)
                        }
                    }

                    else -> {
                        ContentType.JSON to gson.toJson(value, type)
                    }
                }

                // A malformed mime string gives a null media type, so the body is sent with no
                // Content-Type.
                val mediaType = mimeType.toMediaTypeOrNull()
                content.toRequestBody(mediaType)
            } catch (e: Exception) {
                // Any failure, including asString on a nested form field, is wrapped here with the
                // original cause kept.
                throw NetworkException.ParseError("Request serialization failed: ${e.message}", e)
            }
        }

        /**
         * For a Map, each entry becomes an encoded key=value joined by "&", so mapOf("a" to "x y")
         * gives "a=x+y", and a null value becomes the text "null". Other values are turned into a
         * JSON tree. Each top-level field of a JSON object becomes one pair, and asString throws
         * on nested objects or arrays. Anything that is not an object is sent as one "data" field
         * made from toString.
         */
        private fun toFormString(value: T): String {
            return if (value is Map<*, *>) {
                value.entries.joinToString("&") { (k, v) ->
                    "${k.toString().encodeUTF8()}=${v.toString().encodeUTF8()}"
                }
            } else {
                val element = gson.toJsonTree(value, type)
                if (element.isJsonObject) {
                    val obj = element.asJsonObject
                    obj.entrySet().joinToString("&") { (k, v) ->
                        "${k.encodeUTF8()}=${v.asString.encodeUTF8()}"
                    }
                } else {
                    "data=${value.toString().encodeUTF8()}"
                }
            }
        }

        /**
         * A Map becomes one child element per entry under <root>, with values HTML-escaped and
         * keys written as they are. Any other value is serialized to JSON and placed, escaped,
         * inside <data>.
         */
        private fun toXml(value: T): String {
            return if (value is Map<*, *>) {
                buildString {
                    append("""<?xml version="1.0" encoding="UTF-8"?>""")
                    append("\n<root>\n")
                    value.forEach { (k, v) -> append("  <$k>${TextUtils.htmlEncode(v.toString())}</$k>\n") }
                    append("</root>")
                }
            } else {
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>${TextUtils.htmlEncode(gson.toJson(value, type))}</data>"
            }
        }

        /**
         * URLEncoder uses form encoding, so spaces become "+" and not "%20".
         */
        private fun String.encodeUTF8(): String = URLEncoder.encode(this, "UTF-8")
    }

    private class GsonResponseBodyConverter<T>(
        private val gson: Gson,
        private val type: Type,
        private val baseResponseClass: Class<*>?
    ) : Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody): T {
            return try {
                // use closes the response body even when parsing or the envelope check throws.
                value.use {
                    val content = readBody(value)

                    if (baseResponseClass != null && BaseResponse::class.java.isAssignableFrom(baseResponseClass)) {
                        val baseResponse = gson.fromJson(content, baseResponseClass) as BaseResponse<*>

                        // A failed envelope turns into BusinessError with its code, its data and
                        // its message, or "Business error" if the message is null.
                        if (!baseResponse.isSuccess) {
                            throw NetworkException.BusinessError(
                                baseResponse.message ?: "Business error",
                                baseResponse.code,
                                baseResponse.data
                            )
                        }

                        // A successful envelope with null data counts as a parse failure, so
                        // callers never get a null result on this path.
                        val data = baseResponse.data
                            ?: throw NetworkException.ParseError("Response data is null")
                        // Re-map the data when it was not parsed into the requested type
                        if (type != data.javaClass) {
                            gson.fromJson<T>(gson.toJson(data), type)
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            data as T
                        }
                    } else {
                        gson.fromJson<T>(content, type)
                    }
                }
            } catch (e: JsonSyntaxException) {
                throw NetworkException.ParseError("JSON syntax error: ${e.message}", e)
            } catch (e: JsonParseException) {
                throw NetworkException.ParseError("JSON parse error: ${e.message}", e)
            } catch (e: NetworkException) {
                // NetworkException is rethrown as it is, so the BusinessError and ParseError above
                // are not wrapped again by the generic catch below.
                throw e
            } catch (e: Exception) {
                throw NetworkException.ParseError("Response conversion error: ${e.message}", e)
            }
        }

        private fun readBody(body: ResponseBody): String {
            return try {
                val bytes = body.bytes()
                // The charset comes from the Content-Type header and falls back to UTF-8 when none
                // is given.
                val charset = body.contentType()?.charset() ?: StandardCharsets.UTF_8

                // The gzip magic is 0x1f 0x8b. Kotlin bytes are signed, so 0x8b is compared
                // through toByte(), which gives -117. The zlib check needs 0x78 followed by 0x01,
                // 0x9c or 0xda.
                val isGzip = bytes.size >= 2 && bytes[0].toInt() == 0x1f && bytes[1].toInt() == 0x8b.toByte().toInt()
                val isDeflate = bytes.size >= 2 && bytes[0].toInt() == 0x78 &&
                    (bytes[1].toInt() == 0x9c.toByte().toInt() || bytes[1].toInt() == 0xda.toByte().toInt() || bytes[1].toInt() == 0x01)

                when {
                    isGzip -> {
                        try {
                            ByteArrayInputStream(bytes).use { byteStream ->
                                GZIPInputStream(byteStream).use { gzipStream ->
                                    gzipStream.reader(charset).use { it.readText() }
                                }
                            }
                        } catch (e: Exception) {
                            // If the data only looks compressed and inflating fails, the raw bytes
                            // are decoded as text.
                            String(bytes, charset)
                        }
                    }
                    isDeflate -> {
                        try {
                            ByteArrayInputStream(bytes).use { byteStream ->
                                InflaterInputStream(byteStream).use { inflaterStream ->
                                    inflaterStream.reader(charset).use { it.readText() }
                                }
                            }
                        } catch (e: Exception) {
                            String(bytes, charset)
                        }
                    }
                    else -> {
                        String(bytes, charset)
                    }
                }
            } catch (primaryError: Exception) {
                // If reading the bytes failed, body.string() is tried. If that fails too, the
                // ParseError reports the first error, not the second.
                try {
                    body.string()
                } catch (fallbackError: Exception) {
                    throw NetworkException.ParseError(
                        "Failed to extract string from response body: ${primaryError.message}",
                        primaryError
                    )
                }
            }
        }
    }
}

/*
 * Tests of GsonConverterFactory.createWithResponseClass on Retrofit, with no network. An OkHttp
 * interceptor records each request body and answers with fixed JSON. @RequestFormat decides how a
 * body is written: as form fields or as XML. Each reply is read as an Envelope. Its data becomes
 * the method's return value, and a reply with isSuccess false becomes
 * NetworkException.BusinessError. The calls run through NetworkScope.execute, and await polls
 * until its callback fires.
 */
package us.zoom.android.network

import android.app.Application
import android.os.Looper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import us.zoom.android.network.converter.GsonConverterFactory
import us.zoom.android.network.converter.RequestFormat
import us.zoom.android.network.core.NetworkScope
import us.zoom.android.network.exception.NetworkException
import us.zoom.proguard.BaseResponse
import us.zoom.proguard.NetworkResult

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class GsonConverterFactoryTest {

    /**
     * The reply wrapper handed to the factory. Its properties match the JSON keys used in the
     * tests.
     */
    class Envelope(
        override val isSuccess: Boolean,
        override val code: Int,
        override val message: String?,
        override val data: Any?,
    ) : BaseResponse<Any>

    class Name(val first: String, val last: String)

    /**
     * Two postXml overloads check the XML writer with a map body and with an object body.
     */
    interface Api {
        @POST("names")
        @RequestFormat(RequestFormat.Format.FORM_URL_ENCODED)
        suspend fun post(@Body name: Name): Name

        @POST("notes")
        @RequestFormat(RequestFormat.Format.XML)
        suspend fun postXml(@Body fields: Map<String, String>): Name

        @POST("names")
        @RequestFormat(RequestFormat.Format.XML)
        suspend fun postXml(@Body name: Name): Name
    }

    /**
     * Overwritten by every request, so each check must come right after its call.
     */
    private var sentBody = ""

    // Answers each request with the given JSON and remembers what was sent.
    private fun api(json: String): Api {
        // The interceptor never calls proceed, so no request leaves the process. body!! throws for
        // a request with no body.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            sentBody = Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }.build()
        // localhost is only a base URL and is never contacted.
        return Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .addConverterFactory(GsonConverterFactory.createWithResponseClass(Envelope::class.java))
            .build().create(Api::class.java)
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about two seconds, idling the main looper each
     * round so a callback posted there can run. Returns null if the callback never fired.
     */
    private fun <T> await(operation: suspend () -> NetworkResult<T>): NetworkResult<T>? {
        var result: NetworkResult<T>? = null
        NetworkScope.execute(operation) { result = it }
        for (i in 0 until 200) {
            if (result != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun formRequestAndEnvelopeReplyComeThroughNetworkScope() {
        val api = api("""{"isSuccess":true,"code":0,"data":{"first":"Ada","last":"Lovelace"}}""")
        // The form encoding turns the space in "A b" into '+', giving first=A+b.
        val result = await { NetworkResult.Success(api.post(Name("A b", "C"))) }
        assertEquals("first=A+b&last=C", sentBody)
        // last is read from the envelope's data object, so the wrapper is unwrapped before
        // conversion.
        assertEquals("Lovelace", ((result as NetworkResult.Success).data).last)
    }

    @Test
    fun xmlRequestEscapesAmpersandsAndAngleBrackets() {
        val api = api("""{"isSuccess":true,"code":0,"data":{"first":"Ada","last":"Lovelace"}}""")
        await { NetworkResult.Success(api.postXml(mapOf("note" to "Q&A <today>"))) }
        // In map values, '&' becomes &amp;, '<' becomes &lt; and '>' becomes &gt;.
        assertTrue(sentBody, sentBody.contains("<note>Q&amp;A &lt;today&gt;</note>"))
        await { NetworkResult.Success(api.postXml(Name("Q&A", "<b>"))) }
        // An object body is written as JSON inside the XML, with its quotes escaped as &quot; and
        // the same escapes applied to its values.
        assertTrue(sentBody, sentBody.contains("&quot;first&quot;:&quot;Q&amp;A&quot;,&quot;last&quot;:&quot;&lt;b&gt;&quot;"))
    }

    @Test
    fun failedEnvelopeBecomesBusinessError() {
        // isSuccess is false and there is no data, only code 4031 and a message.
        val api = api("""{"isSuccess":false,"code":4031,"message":"denied"}""")
        // The operation would return Success, but the converter throws, so the result arrives as
        // Failure.
        val result = await { NetworkResult.Success(api.post(Name("a", "b"))) }
        val error = (result as NetworkResult.Failure).error
        assertTrue(error is NetworkException.BusinessError)
        // The envelope's code is carried over to the BusinessError.
        assertEquals(4031, (error as NetworkException.BusinessError).code)
    }
}

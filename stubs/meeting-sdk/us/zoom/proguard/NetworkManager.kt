// Stands in for a missing part of the meeting SDK: its network client: one OkHttp client, and Retrofit endpoints on the push server built with the given converter and token.
package us.zoom.proguard

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

class NetworkManager {
    class NetworkPerformance(val requestCount: Int) {
        val summary: String get() = "requests=$requestCount"
    }

    val httpClient: OkHttpClient = OkHttpClient()

    private var requestCount = 0

    val networkPerformance: NetworkPerformance? get() = NetworkPerformance(requestCount)

    fun <T> createApi(cls: Class<T>, client: OkHttpClient, converterFactory: Converter.Factory, tokenProvider: NetworkHolder.TokenProvider): T {
        val authorized = client.newBuilder().addInterceptor { chain ->
            requestCount++
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + tokenProvider.token).build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(NotificationConfig.baseUrl())
            .client(authorized)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(NetworkResultCallAdapterFactory())
            .build()
            .create(cls)
    }
}

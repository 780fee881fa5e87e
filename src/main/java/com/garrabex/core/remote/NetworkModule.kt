/*
 * Builds the shared HTTP client and the Retrofit API in init and exposes them, with the session
 * and the activity log, as properties set only there. Each request passes through an interceptor
 * that adds the current access token, an unauthorized answer goes to TokenAuthenticator, and
 * answers are cached on disk up to 10 MiB. Because the properties are lateinit, reading one before
 * init throws.
 */
package com.garrabex.core.remote

import android.content.Context
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one backend client. [init] runs once from AppBootstrap.initialize, before any screen.
 */
object NetworkModule {
    lateinit var baseUrl: String
        private set
    lateinit var sessionManager: SessionManager
        private set
    lateinit var activityLog: ActivityLogStore
        private set
    lateinit var api: ApiService
        private set
    private lateinit var httpClient: OkHttpClient

    fun init(context: Context, baseUrl: String) {
        this.baseUrl = baseUrl
        sessionManager = SessionManager(context)
        activityLog = ActivityLogStore(context)
        httpClient = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024))
            .addInterceptor { chain ->
                val token = sessionManager.accessToken
                // The token is read anew for each request, so signing in or out changes the header
                // without rebuilding the client; with no token the request goes out unchanged.
                val request = if (token.isNullOrBlank()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .authenticator(TokenAuthenticator(sessionManager, baseUrl))
            .build()
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun getHttpClient(): OkHttpClient = httpClient

    /** Drops the HTTP cache, so no answer of the signed-out account is served again. */
    fun clearCache() {
        runCatching { httpClient.cache?.evictAll() }
    }
}

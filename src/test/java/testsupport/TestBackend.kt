package testsupport

import android.os.Looper
import com.garrabex.core.data.model.LoginRequest
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * The backend replacement for Robolectric tests, on loopback, and the app pointed at it
 * through the `rio.baseUrl` setting. Call [start] from a companion `@BeforeClass` (before the
 * application is created).
 */
object TestBackend {
    lateinit var server: BackendServer
        private set

    /**
     * A fresh server, seeded anew, for each test class (call it from `@BeforeClass`), so no class
     * sees what another one changed. Each Robolectric sandbox has its own copy of this object.
     */
    fun start(): BackendServer {
        if (::server.isInitialized) server.stop()
        server = BackendServer.start(0)
        System.setProperty("rio.baseUrl", server.baseUrl())
        System.setProperty("rio.emulatorCheckDisabled", "true")
        return server
    }

    /** Runs the main looper until [condition] holds (network answers arrive on other threads). */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** Signs the seeded student in through the app's own client, as the login screen would. */
    fun signInAsStudent(email: String = "student@example.com", password: String = "Student@123") = runBlocking {
        val result = SafeCall.call { NetworkModule.api.login(LoginRequest(email, password)) }
        check(result is ApiResult.Success) { "sign-in failed: $result" }
        NetworkModule.sessionManager.saveSession(result.data)
    }
}

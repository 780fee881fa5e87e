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
 * The backend replacement for Robolectric tests: started once, on loopback, and the app pointed at it
 * through the `rio.baseUrl` setting. Call [start] from a companion `@BeforeClass` (before the
 * application is created).
 */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also {
            System.setProperty("rio.baseUrl", it.baseUrl())
            System.setProperty("rio.emulatorCheckDisabled", "true")
        }
    }

    /**
     * Each Robolectric sandbox (another SDK or graphics mode) has its own copy of this object and its
     * own server, while the setting is one for the JVM: it is pointed back at this copy's server.
     */
    fun start(): BackendServer = server.also { System.setProperty("rio.baseUrl", it.baseUrl()) }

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

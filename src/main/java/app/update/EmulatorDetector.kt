/*
 * Heuristically flags a device as an emulator or as developer-configured, unless the bootstrap
 * switch turns the check off. isDeviceSuspicious combines looksLikeEmulator with the
 * developer-options and USB-debugging settings. looksLikeEmulator tests build properties, ABIs,
 * CPU info and known files in turn, returning at the first match.
 */
package app.update

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.garrabex.core.AppBootstrap
import java.io.File

object EmulatorDetector {

    /**
     * The presence of any of these files counts as emulator evidence; they are checked last.
     */
    private val SUSPICIOUS_PATHS = listOf(
        "/data/bluestacks.prop",
        "/system/bin/bstfolder",
        "/system/xbin/bstshutdown",
        "/system/bin/nox-prop",
        "/system/lib/libnoxspeedup.so",
        "/dev/socket/qemud",
        "/dev/qemu_pipe",
        "/system/bin/qemu-props",
        "/system/lib/libc_malloc_debug_qemu.so"
    )

    fun isDeviceSuspicious(context: Context): Boolean {
        // When disabled, every device passes, and no setting or file is read.
        if (AppBootstrap.isEmulatorCheckDisabled()) return false
        return looksLikeEmulator() ||
            isDevSettingsEnabled(context) ||
            isAdbEnabled(context)
    }

    /**
     * A default of 0 means a missing setting counts as off.
     */
    private fun isDevSettingsEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0

    private fun isAdbEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) != 0

    fun looksLikeEmulator(): Boolean {
        val fp = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val product = Build.PRODUCT ?: ""
        val hardware = Build.HARDWARE?.lowercase() ?: ""

        if (fp.startsWith("generic") || fp.startsWith("unknown")) return true
        if (fp.contains("generic") && fp.contains("vbox")) return true
        if (model.contains("google_sdk") || model.contains("Emulator", ignoreCase = true) ||
            model.contains("Android SDK built for") || model.contains("sdk_gphone")
        ) {
            return true
        }
        if ((Build.MANUFACTURER ?: "").contains("Genymotion", ignoreCase = true)) return true
        if ((Build.BRAND ?: "").startsWith("generic") && (Build.DEVICE ?: "").startsWith("generic")) return true
        if (product == "sdk" || product == "google_sdk" ||
            product.contains("sdk_gphone") || product.contains("vbox86") ||
            product.contains("emulator") || product.contains("simulator")
        ) {
            return true
        }

        if (hardware in listOf("goldfish", "ranchu", "vbox86", "nox", "ttvm_x86", "ttvm_x86_64")) {
            return true
        }

        val abis = Build.SUPPORTED_ABIS ?: emptyArray()
        // Only ABIs ending in "x86" match, so "x86" counts but "x86_64" does not.
        if (abis.any { it.endsWith("x86", ignoreCase = true) }) return true

        // An unreadable cpuinfo becomes an empty string, so this test just fails to match. Any
        // Intel or AMD host text also matches.
        val cpuInfo = runCatching { File("/proc/cpuinfo").readText() }.getOrDefault("").lowercase()
        if ("hypervisor" in cpuInfo || "intel(r)" in cpuInfo || "amd " in cpuInfo) {
            return true
        }

        for (path in SUSPICIOUS_PATHS) {
            // A failure while checking a path counts as the file being absent.
            if (runCatching { File(path).exists() }.getOrDefault(false)) return true
        }

        return false
    }
}

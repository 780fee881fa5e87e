// Stands in for a missing part of the meeting SDK: what the engine hands to one of the meeting's dialogs.
package us.zoom.proguard

import androidx.annotation.StringRes

open class AlertContracts {
    class AlertMessage(@StringRes val messageRes: Int) : AlertContracts()
    class StringResAlert(@StringRes val messageRes: Int) : AlertContracts()
    class NetworkDisconnected(@StringRes val messageRes: Int) : AlertContracts()
    class CannotShare(@StringRes val titleRes: Int, @StringRes val messageRes: Int) : AlertContracts()
    class AlertRequest(val alertState: ShareAlerts? = null, val alertConfig: ShareAlerts.AlertConfig? = null) : AlertContracts()
    object ShareScreenDisabled : AlertContracts()
    object ShareBlockedByDoc : AlertContracts()
    object ShareBlockedByFullScreen : AlertContracts()
    object ShareBlockedByWebWhiteboard : AlertContracts()
    object OutOfShareAudioLimitTypeOne : AlertContracts()
    object OutOfShareAudioLimitTypeTwo : AlertContracts()
}

// Stands in for a missing part of the meeting SDK: what the sign-in host is asked to show next.
package com.belrozo.videobox.login

import android.os.Bundle
import com.belrozo.videobox.login.model.AuthTypeUI

sealed class NavigationEvent {
    data class ShowLoginType(val type: AuthTypeUI, val auto: Boolean, val args: Bundle?) : NavigationEvent()
    data class ShowLoginSelector(val args: Bundle?) : NavigationEvent()
    object GoBack : NavigationEvent()
    object Finish : NavigationEvent()
}

// Stands in for a missing part of the meeting SDK: what the sign-in host and its account entry show.
package us.zoom.proguard

import com.belrozo.videobox.login.model.AuthTypeUI
import com.belrozo.videobox.login.model.AutoLogoffInfo

data class LoginUiState(
    val email: String = "",
    val hint: String? = null,
    val loginEnabled: Boolean = false,
    val hasError: Boolean = false,
    val errorMessage: CharSequence? = null,
    val switchAccountVisible: Boolean = false,
    val isInputHidden: Boolean = false,
    val canShowInput: Boolean = true,
    val showInternationalPanel: Boolean = false,
    val googleVisible: Boolean = false,
    val facebookVisible: Boolean = false,
    val appleVisible: Boolean = false,
    val ssoVisible: Boolean = false,
    val microsoftVisible: Boolean = false,
    val autoLogoffInfo: AutoLogoffInfo? = null,
    val snsType: Int = 102,
    val authType: Int = 0,
    val supportedTypes: Int = 0,
    val currentType: AuthTypeUI? = null,
    val previousType: AuthTypeUI? = null
)

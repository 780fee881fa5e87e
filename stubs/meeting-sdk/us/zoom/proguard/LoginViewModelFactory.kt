// Stands in for a missing part of the meeting SDK: makes the sign-in view model, with the screen it reports to.
package us.zoom.proguard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginViewModelFactory(
    private val context: Context? = null,
    private val callback: LoginUiCallback? = null
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel(context, callback) as T
}

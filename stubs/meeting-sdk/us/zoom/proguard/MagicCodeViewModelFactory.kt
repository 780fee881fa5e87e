// Stands in for a missing part of the meeting SDK: makes the one-time code sign-in's view model for an account.
package us.zoom.proguard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.login.domain.model.MagicCodeLoginViewModel

class MagicCodeViewModelFactory(
    private val account: String?,
    private val snsType: Int,
    private val countryCode: String,
    private val context: Context
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(MagicCodeLoginViewModel(LoginUseCase(), account, snsType, countryCode))!!
}

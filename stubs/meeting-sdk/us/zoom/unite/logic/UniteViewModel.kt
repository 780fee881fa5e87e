// Stands in for a missing part of the meeting SDK: the view model through which a page logic drives its web page.
package us.zoom.unite.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.hybrid.protos.ZmHybridProtos

class UniteViewModel : ViewModel() {
    private val navigation = MutableLiveData<ZmHybridProtos.NavigateParam>()
    private val errorPage = MutableLiveData<ZmHybridProtos.ShowErrorPageParam?>()
    private val jsMessages = MutableLiveData<String>()

    val navigateEvents: LiveData<ZmHybridProtos.NavigateParam> get() = navigation
    val errorPageEvents: LiveData<ZmHybridProtos.ShowErrorPageParam?> get() = errorPage
    val jsMessageEvents: LiveData<String> get() = jsMessages

    fun navigate(param: ZmHybridProtos.NavigateParam) {
        errorPage.value = null
        navigation.value = param
    }

    fun showErrorPage(param: ZmHybridProtos.ShowErrorPageParam) {
        errorPage.value = param
    }

    fun evaluateJs(js: String) = postJsMessage(js)

    fun sendToWeb(data: String?) {
        if (data != null) postJsMessage(data)
    }

    fun postJsMessage(message: String) {
        jsMessages.value = message
    }

    // Hands the page its new theme (as JSON).
    fun applyTheme(themeJson: String) = postJsMessage(themeJson)
}

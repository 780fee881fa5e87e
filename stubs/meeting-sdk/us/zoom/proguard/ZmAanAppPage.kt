// Stands in for a missing part of the meeting SDK: the page of an app-access notice: to the host, an app's request with deny
// and approve; to the app's user, the host's answer, with the app to open when it was approved.
package us.zoom.proguard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.videomeetings.R

class ZmAanAppPage(
    private val type: NoticeUiType,
    private val controller: ZmAanAppController,
    host: CaptionHost,
    parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        super.MainPage()
        val context = LocalContext.current
        val textColor = ZmThemeLocal.localColors().current.primaryText()
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            when (type) {
                is NoticeUiType.SendRequestType -> {
                    Text(stringResource(R.string.zm_aan_notice_request_951407, type.config.appName), color = textColor)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ButtonComposables.ButtonComposable(
                            buttonText = stringResource(R.string.zm_aan_deny_btn_951407),
                            onClick = { controller.respond(context, type.config, false) }
                        )
                        ButtonComposables.ButtonComposable(
                            buttonText = stringResource(R.string.zm_aan_approve_btn_951407),
                            onClick = { controller.respond(context, type.config, true) }
                        )
                    }
                }

                is NoticeUiType.ReceiveResponseType -> {
                    val text = if (type.config.approved) R.string.zm_aan_notice_approved_951407 else R.string.zm_aan_notice_denied_951407
                    Text(stringResource(text, type.config.appName), color = textColor)
                    if (type.config.approved) {
                        ButtonComposables.ButtonComposable(
                            buttonText = stringResource(R.string.zm_aan_open_app_btn_951407),
                            onClick = { controller.openApp(context, type.config) }
                        )
                    }
                    ButtonComposables.ButtonComposable(
                        buttonText = stringResource(R.string.zm_btn_done),
                        onClick = { controller.close(context) }
                    )
                }
            }
        }
    }
}

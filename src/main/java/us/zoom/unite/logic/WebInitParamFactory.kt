/*
 * Builds the UnifyWebViewInitPara proto for a unite from its logic object. The fragment's argument
 * bundle can override the module type and instance name. Optional string fields are set only when
 * non-empty, so the proto's defaults remain otherwise. A theme mode of 0 is resolved from the
 * current context.
 */
package us.zoom.unite.logic

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.PrivacyConfig
import us.zoom.proguard.StringUtils
import us.zoom.unify.webview.UnifyWebViewUtil

@StabilityInferred(parameters = 0)
class WebInitParamFactory(private val logic: UniteLifecycle<*>) {

    companion object {
        private const val TAG = "WebInitParamFactory"
    }

    fun create(bundle: Bundle?): ZmHybridProtos.UnifyWebViewInitPara {
        val builder = ZmHybridProtos.UnifyWebViewInitPara.newBuilder()

        if (bundle != null) {
            // The Bundle getters fall back to the logic's values when a key is absent; for
            // example, a bundle holding only inst_name keeps logic.moduleType.
            val moduleType = bundle.getInt("module_type", logic.moduleType)
            val instName = bundle.getString("inst_name", logic.uniteName)
            builder.unifyWebViewAppType = moduleType
            builder.instName = instName
        } else {
            builder.unifyWebViewAppType = logic.moduleType
            builder.instName = logic.uniteName
        }

        // Set home URL
        logic.getHomeUrl().let { url ->
            if (!StringUtils.isEmptyOrNull(url)) {
                // Home URL, user agent suffix and feature name are all skipped for null or empty
                // values instead of being set to an empty string.
                builder.homeUrl = url
            }
        }

        // Set User Agent
        logic.getUserAgentStr().let { userAgent ->
            if (!StringUtils.isEmptyOrNull(userAgent)) {
                builder.userAgentSuffix = userAgent
            }
        }

        // The flag is inverted: when source URL verification is disabled in the privacy config,
        // this field is set to false.
        builder.enableVerifySourceURL = !PrivacyConfig.isVerifySourceUrlDisabled()
        builder.isWindowOpenEnabled = logic.isWindowOpenEnabled
        builder.isBlankPageDetectionEnabled = logic.isBlankPageDetectionEnabled
        builder.inMeetingState = logic.getInMeetingState()
        builder.themeMode = resolveThemeMode(logic)

        logic.getFeatureName().let { layoutType ->
            if (!StringUtils.isEmptyOrNull(layoutType)) {
                builder.featureName = layoutType
            }
        }

        return builder.build()
    }

    private fun resolveThemeMode(logic: UniteLifecycle<*>): Int {
        var themeMode = logic.getThemeMode()
        // 0: no explicit theme mode, derive it from the context
        if (themeMode == 0) {
            // When the fragment has no context, as when it is not attached, the application-wide
            // context is used instead.
            val context = logic.mAttachedFragment.context ?: AppContextProvider.getContext()
            themeMode = UnifyWebViewUtil.getThemeMode(context)
        }
        return themeMode
    }
}

/*
 * Bridges Kotlin to native video filter functions through external declarations: the enabled and
 * persist flags, item lookup, filter data download and readiness keyed by (type, index), saving a
 * selection and reading back the previous one. isSupportVF is the only non-native method and gates
 * on device virtual background support before asking the native enabled flag.
 */
package us.zoom.zclips.jnibridge

import androidx.compose.runtime.internal.StabilityInferred

import com.belrozo.videobox.confapp.videoeffects.jnibridge.ConfFaceMakeupItem

import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmVBDeviceChecker

@StabilityInferred(parameters = 1)
class ZClipsVFMgr() {

    companion object {
        private const val TAG = "ZClipsVFMgr"
    }

    external fun nativeIsVideoFilterEnabled(): Boolean

    external fun nativeSetFilterPersist(persist: Boolean): Boolean

    external fun nativeGetItemCount(): Int

    external fun nativeIsFilterPersist(): Boolean

    external fun nativeGetItemByIndex(index: Int): ConfFaceMakeupItem?

    external fun nativeDownloadFilterData(type: Int, index: Int): Boolean

    external fun nativeIsMinResourceDownloaded(): Boolean

    external fun nativeIsFilterDataReady(type: Int, index: Int): Boolean

    external fun nativeIsDownloadingFilterData(type: Int, index: Int): Boolean

    external fun nativeSaveSelectedFilter(type: Int, index: Int): Boolean

    external fun nativeGetPrevSelectedItemType(): Int

    external fun nativeGetPrevSelectedItemIndex(): Int

    fun isSupportVF(): Boolean {
        // 检查设备是否支持虚拟背景
        if (!ZmVBDeviceChecker.INSTANCE.isDeviceSupportVB()) {
            // Unlike the avatar checks, there is no separate capability native here; one device
            // check precedes the enabled flag.
            ZmLog.warn(TAG, "[isSupportVF] device not support VB")
            return false
        }

        // 调用 SDK API 检查视频滤镜效果是否已打开
        val result = nativeIsVideoFilterEnabled()
        ZmLog.info(TAG, "[isSupportVF] result:$result")
        return result
    }

}

/*
 * Bridges Kotlin to native 3D avatar functions through external declarations, and adds three gate
 * checks on top. The natives cover feature flags, the biometric disclaimer, persistence, building
 * and updating avatars from component byte arrays, and downloading or querying data keyed by a
 * (type, index) or (category, index) pair. isSupport3DAvatar, isSupportAnimal3DAvatar and
 * isSupportCustom3DAvatar run the same ordered checks: device virtual background support, then
 * nativeCanSupport3DAvatarEffect, then their own enabled flag, returning false at the first
 * failure. The class keeps no instance state, so all avatar state it reads or changes lives behind
 * the native calls.
 */
package us.zoom.zclips.jnibridge

import androidx.compose.runtime.internal.StabilityInferred

import com.belrozo.videobox.confapp.videoeffects.jnibridge.ConfFaceMakeupItem

import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmVBDeviceChecker

/**
 * Every external member needs its native library loaded first; calling one without it throws
 * UnsatisfiedLinkError.
 */
@StabilityInferred(parameters = 1)
class ZClipsAvatarMgr() {

    companion object {
        private const val TAG = "ZClipsAvatarMgr"
    }

    /**
     * Shared second gate of all three isSupport methods; it is only reached after the device check
     * passes.
     */
    external fun nativeCanSupport3DAvatarEffect(): Boolean

    external fun nativeIs3DAvatarEnabled(): Boolean

    external fun nativeSet3dAvatarPersist(persist: Boolean): Boolean

    external fun nativeIs3dAvataPersist(): Boolean

    /**
     * 是否需要提示bio条款
     * @return true-需要提示条款，false-不需要提示
     */
    external fun nativeNeedPromptBiometricDisclaimer(): Boolean

    /**
     * 同意bio条款
     */
    external fun nativeAgreeBiometricDisclaimer(): Boolean

    /**
     * 不同意bio条款
     */
    external fun nativeDisagreeBiometricDisclaimer(): Boolean

    external fun nativeGetDefaultComponent(): ByteArray

    /**
     * Returns a nullable array, so a null result must be handled before use; renderInfo is passed
     * through as a Long.
     */
    external fun nativeAddAvatarByComponent(components: ByteArray, renderInfo: Long): ByteArray?

    external fun nativeUpdateComponent(components: ByteArray?, type: Int, index: Int, renderInfo: Long): Boolean

    external fun nativeRemoveAvatar(type: Int, index: Int): Boolean

    external fun nativeIs3DAvatarDataReady(type: Int, index: Int): Boolean

    external fun nativeDownload3DAvatar(type: Int, index: Int): Boolean

    external fun nativeGetItemCount(): Int

    /**
     * Looks an item up by a single index, unlike nativeGetItem which takes a (type, index) pair;
     * the result may be null.
     */
    external fun nativeGetItemByIndex(index: Int): ConfFaceMakeupItem?

    external fun nativeGetItem(type: Int, index: Int): ConfFaceMakeupItem?

    external fun nativeDownloadCustom3DAvatarDefaultComponent(): Boolean

    external fun nativeIsCustom3DAvatarDefaultComponentDataReady(): Boolean

    external fun nativeIsLastUsed3DAvatar(type: Int, index: Int): Boolean

    external fun nativeIsAnimal3DAvatarEnabled(): Boolean

    external fun nativeSaveSelected3DAvatar(type: Int, index: Int): Boolean

    /**
     * Each ByCategoryAndIndex getter returns raw bytes and has a matching CountOfCategory native
     * for the same category.
     */
    external fun nativeGetElementByCategoryAndIndex(category: Int, index: Int): ByteArray

    external fun nativeGetElementsCountOfCategory(category: Int): Int

    external fun nativeIsElementItemDataReady(type: Int, index: Int): Boolean

    external fun nativeDownloadElementItemData(type: Int, index: Int): Boolean

    external fun nativeGetElementEffectsCountOfCategory(category: Int): Int

    /**
     * Answers for the whole array of categories in one call rather than per category.
     */
    external fun nativeAreAllElementsThumbnailsReady(categories: IntArray): Boolean

    external fun nativeIsElementItemDownloading(type: Int, index: Int): Boolean

    external fun nativeGetElementEffectByCategoryAndIndex(category: Int, index: Int): ByteArray

    external fun nativeGetElementColorsCountOfCategory(category: Int): Int

    external fun nativeGetElementColorByCategoryAndIndex(category: Int, index: Int): ByteArray

    external fun nativeIsCustom3DAvatarEnabled(): Boolean

    external fun nativeIsCustomizedMinResourceDownloaded(): Boolean

    external fun nativeDuplicateCustomizedAvatar(thumbnailPath: String, type: Int, index: Int): Boolean

    external fun nativeGetCustomizedItemCount(): Int

    external fun nativeGetCustomizedItemByIndex(index: Int): ByteArray

    external fun nativeIsMinResourceDownloaded(): Boolean

    external fun nativeGetAvatarComponent(type: Int, index: Int): ByteArray

    external fun nativeIsDownloading3DAvatar(type: Int, index: Int): Boolean

    external fun nativeIsDownloadingCustom3DAvatarDefaultComponent(): Boolean

    /**
     * Type and index of the previous selection come from two separate calls; together they form
     * the pair other natives take.
     */
    external fun nativeGetPrevSelectedItemType(): Int

    external fun nativeGetPrevSelectedItemIndex(): Int

    /**
     * 检查设备是否支持 3D Avatar 功能
     * 
     * @return 如果支持返回 true，否则返回 false
     */
    fun isSupport3DAvatar(): Boolean {
        // 检查设备是否支持虚拟背景
        if (!ZmVBDeviceChecker.INSTANCE.isDeviceSupportVB()) {
            // Returning here skips both native checks, so they are never called on a device
            // without virtual background support.
            ZmLog.warn(TAG, "[isSupport3DAvatar] device not support VB")
            return false
        }

        // 调用 SDK API 检查是否支持 3D Avatar 效果
        if (!nativeCanSupport3DAvatarEffect()) {
            ZmLog.warn(TAG, "[isSupport3DAvatar] not support")
            return false
        }

        // 调用 SDK API 检查 3D Avatar 效果是否已打开
        val result = nativeIs3DAvatarEnabled()
        // The enabled flag is logged and returned as is, so true requires all three checks to
        // pass.
        ZmLog.info(TAG, "[isSupport3DAvatar] result:$result")
        return result
    }
    
    /**
     * 设置 Biometric Disclaimer
     * 
     * @param agree 是否同意
     */
    fun setBiometricDisclaimer(agree: Boolean) {
        // The if expression picks which native to call; its Boolean result is only logged, never
        // returned to the caller.
        val result = if (agree) {
            nativeAgreeBiometricDisclaimer()
        } else {
            nativeDisagreeBiometricDisclaimer()
        }
        ZmLog.info(TAG, "[setBiometricDisclaimer] agree:$agree, result:$result")
    }

    /**
     * 检查设备是否支持动物 3D Avatar 功能
     * 
     * @return 如果支持返回 true，否则返回 false
     */
    fun isSupportAnimal3DAvatar(): Boolean {
        // 检查设备是否支持虚拟背景
        if (!ZmVBDeviceChecker.INSTANCE.isDeviceSupportVB()) {
            // Same order as isSupport3DAvatar; only the final flag differs.
            ZmLog.warn(TAG, "[isSupportAnimal3DAvatar] device not support VB")
            return false
        }

        // 调用 SDK API 检查是否支持 3D Avatar 效果
        if (!nativeCanSupport3DAvatarEffect()) {
            ZmLog.warn(TAG, "[isSupportAnimal3DAvatar] not support")
            return false
        }

        // 调用 SDK API 检查动物 3D Avatar 效果是否已打开
        val result = nativeIsAnimal3DAvatarEnabled()
        ZmLog.info(TAG, "[isSupportAnimal3DAvatar] result:$result")
        return result
    }

    /**
     * 检查设备是否支持 Custom 3D Avatar 功能
     * 
     * @return 如果支持返回 true，否则返回 false
     */
    fun isSupportCustom3DAvatar(): Boolean {
        // 检查设备是否支持虚拟背景
        if (!ZmVBDeviceChecker.INSTANCE.isDeviceSupportVB()) {
            ZmLog.warn(TAG, "[isSupportCustom3DAvatar] device not support VB")
            return false
        }

        // 调用 SDK API 检查是否支持 3D Avatar 效果
        if (!nativeCanSupport3DAvatarEffect()) {
            ZmLog.warn(TAG, "[isSupportCustom3DAvatar] not support")
            return false
        }

        // 调用 SDK API 检查 Custom 3D Avatar 效果是否已打开
        val result = nativeIsCustom3DAvatarEnabled()
        ZmLog.info(TAG, "[isSupportCustom3DAvatar] result:$result")
        return result
    }
}

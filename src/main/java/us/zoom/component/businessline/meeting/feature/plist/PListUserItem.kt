/*
 * Wraps one participant-list node key as a ParticipantItem and turns display data from the PList
 * repository into a name, audio/video flags, status text and icon models. Only refresh() loads
 * state: it copies the repo's display data and display-state flag into fields that every getter
 * reads. Until it runs, getters return empty, null or false values, and afterwards they keep the
 * last snapshot until it runs again. Nodes with group type 3 get no emoji, hand, status, audio or
 * video icons; instead they expose status text, a joining flag and an admit action.
 */
package us.zoom.component.businessline.meeting.feature.plist

import com.belrozo.videobox.confapp.CmmUser
import com.belrozo.videobox.confapp.ConfAppProtos
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AvatarCache
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.DeepfakeStatus
import us.zoom.proguard.DiComponent
import us.zoom.proguard.IconMapper
import us.zoom.proguard.ParticipantItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

class PListUserItem(
    val label: String,
    private val nodeKey: ConfAppProtos.UuiPListNodeKeyProto
) : ParticipantItem {

    /**
     * Built once, on the first requestAvatar() call, from the user key's ID, conference instance
     * type and room.
     */
    private val cmmUser: CmmUser by lazy {
        CmmUser(nodeKey.userKey.userID, nodeKey.userKey.confInstType, nodeKey.userKey.roomID)
    }

    /**
     * Uses the label and every user-key field with the full userID, so the same user under two
     * labels gets two distinct ids.
     */
    override val id: String by lazy {
        "${label}_${nodeKey.userKey.userType}_${nodeKey.userKey.confInstType}_${nodeKey.userKey.roomID}_${nodeKey.userKey.userID}_${nodeKey.userKey.strID0}_${nodeKey.userKey.strID1}"
    }

    /**
     * Null until refresh() runs, and null again if the repo returns none; every display getter
     * falls back to "", false or no icon in that case.
     */
    private var displayData: ConfAppProtos.UuiPListUserDisplayDataProto? = null

    private var hasDisplayState = false

    private val children: List<ParticipantItem> = ArrayList()

    /**
     * Unlike id, this omits the label and uses userID shifted right by 10 bits.
     */
    override val searchKey: String by lazy {
        format(nodeKey.userKey)
    }

    /**
     * Resolved through ApiProvider again on every access rather than cached.
     */
    private val diComponent: DiComponent
        get() = ApiProvider.getMeetingApi().getFeatures().getPListFeature().di.getComponent()

    /**
     * Both values are overwritten together, so every getter reads one consistent snapshot from the
     * repo.
     */
    override fun refresh() {
        val repo = ZmMeetingSDKMgr.getInstance().getDataModule().getPListRepo()
        displayData = repo.getDisplayData(nodeKey)
        hasDisplayState = repo.hasDisplayState(nodeKey)
    }

    override val name: String
        get() {
            return displayData?.name ?: ""
        }

    override fun getAvatarIcon(): AvatarModel? {
        displayData?.let {
            // avatar type 5 carries a local image path
            if (it.avatarType == 5 && !it.avatarPath.isNullOrEmpty()) {
                return AvatarModel(
                    it.avatarPath
                )
            }
        }
        return null
    }

    override fun getEmojiIcon(): AvatarModel? {
        return buildEmojiIcon()
    }

    override fun getNvfIcon(): AvatarModel? {
        return buildNvfIcon()
    }

    override fun getStatusIcons(): List<AvatarModel> {
        return buildStatusIcons()
    }

    override val audioOn: Boolean
        get() {
            return displayData?.isAudioOn ?: false
        }

    override val videoOn: Boolean
        get() {
            return displayData?.isVideoOn ?: false
        }

    override val hasAudio: Boolean
        get() {
            return hasAudioIcon()
        }

    override val hasVideo: Boolean
        get() {
            return hasVideoIcon()
        }

    /**
     * Reports the repo's hasDisplayState flag from the last refresh(), not anything in the display
     * data.
     */
    override fun isHandRaised(): Boolean {
        return hasDisplayState
    }

    override fun getChildren(): List<ParticipantItem> {
        return children
    }

    /**
     * For group type 3, shows the joining string when the display data is leaving silent mode, and
     * the admit string otherwise, including when no display data is loaded. Other nodes get no
     * status text.
     */
    override fun getStatusText(): String? {
        if (nodeKey.groupType == 3) {
            return if (displayData?.isLeavingSilentMode == true) {
                ApiProvider.getContext().getString(R.string.zm_state_joining_148842)
            } else {
                ApiProvider.getContext().getString(R.string.zm_btn_admit)
            }
        }
        return null
    }

    /**
     * Requires group type 3 and display data with isLeavingSilentMode set; missing display data
     * counts as not joining.
     */
    override val isJoining: Boolean
        get() {
            return nodeKey.groupType == 3 &&
                    displayData?.let { it.isLeavingSilentMode } == true
        }


    /**
     * Gives the "me" label only for the local user; it is null both for other users and when no
     * display data is loaded.
     */
    override fun getRoleLabel(): String? {
        return displayData?.let {
            if (it.isMyself) {
                ApiProvider.getContext().getString(R.string.zm_lbl_role_me)
            } else {
                null
            }
        }
    }

    override fun requestAvatar() {
        // Only user type 1 fetches an avatar; every other type returns without logging.
        if (nodeKey.userKey.userType != 1) {
            return
        }
        ZmLog.e(TAG, "requestAvatar, userID=${nodeKey.userKey.userID}")
        AvatarCache.requestAvatar(cmmUser)
    }

    override fun admit() {
        // Action 38 is sent to the repo only for group type 3; other nodes ignore the call.
        if (nodeKey.groupType == 3) {
            ZmMeetingSDKMgr.getInstance().getDataModule().getPListRepo().performAction(
                nodeKey,
                38,
                null
            )
        }
    }

    fun getNodeKey() = nodeKey

    /**
     * Looked up on each call from the user key's conference instance type and room ID.
     */
    fun getSessionInfo(): ConfInstInfo {
        return ZmMeetingSDKMgr.getInstance().getConfInstModule()
            .getConfInstInfo(nodeKey.userKey.confInstType, nodeKey.userKey.roomID)
    }

    fun getDeepfakeStatus(): DeepfakeStatus {
        return diComponent.getDeepfakeStatus(nodeKey)
    }

    private fun buildEmojiIcon(): AvatarModel? {
        if (nodeKey.groupType == 3) {
            return null
        }
        // The emoji needs icon code 2 in the list and a non-empty emojiUnicode; a null list, a
        // missing code or a blank string each give null.
        displayData?.let { dataProto ->
            if (dataProto.iconsList?.contains(2) != true) {
                return null
            }
            val emojiUnicode = dataProto.emojiUnicode?.takeIf { it.isNotEmpty() } ?: return null
            return AvatarModel(imgRes = IconMapper.getEmojiIconRes(emojiUnicode))
        }
        return null
    }

    private fun buildNvfIcon(): AvatarModel? {
        if (nodeKey.groupType == 3) {
            return null
        }
        displayData?.let { dataProto ->
            val iconsList = dataProto.iconsList
            if (iconsList != null) {
                val isMyHand =
                    iconsList.contains(4)
                val isMinSoftIcon =
                    iconsList.contains(5)
                // Code 4 takes precedence over 5. For icons [4, 5] with no nvfType, the result is
                // null rather than the skintone icon.
                if (isMyHand) {
                    dataProto.nvfType?.let {
                        return AvatarModel(
                            imgRes = IconMapper.getNvfIconRes(
                                it,
                                dataProto.skintone
                            )
                        )
                    }
                    return null
                } else if (isMinSoftIcon) {
                    return AvatarModel(
                        imgRes = IconMapper.getSkintoneIconRes(
                            dataProto.skintone
                        )
                    )
                }
            }
        }
        return null
    }

    private fun buildStatusIcons(): MutableList<AvatarModel> {
        val ret = mutableListOf<AvatarModel>()
        if (nodeKey.groupType == 3) {
            return ret
        }
        // Icons follow the order of iconsList. Codes outside the mapping resolve to 0 and are
        // skipped, and repeated codes add repeated icons.
        displayData?.iconsList?.let { iconsList ->
            iconsList.forEach {
                val imgRes = when (it) {
                    1 -> {
                        R.drawable.icon_plist_item_status_cc
                    }
                    6 -> {
                        R.drawable.icon_plist_item_status_interpreter
                    }
                    7 -> {
                        R.drawable.icon_plist_item_status_live_stream
                    }
                    8 -> {
                        R.drawable.icon_plist_item_status_share
                    }
                    9 -> {
                        R.drawable.icon_plist_item_status_share_audio
                    }
                    10 -> {
                        R.drawable.icon_plist_item_status_recording
                    }
                    11 -> {
                        R.drawable.icon_plist_item_status_archive
                    }
                    12 -> {
                        R.drawable.icon_plist_item_status_companion
                    }
                    else -> 0
                }
                if (imgRes != 0) {
                    ret.add(
                        AvatarModel(
                            imgRes = imgRes
                        )
                    )
                }
            }

            // The deepfake icon is appended after the list icons and only when iconsList is
            // non-null; other statuses add nothing.
            val deepfake = getDeepfakeStatus()
            if (deepfake == DeepfakeStatus.DeepfakeDetected) {
                ret.add(
                    AvatarModel(
                        imgRes = R.drawable.icon_plist_item_status_deepfake_detected
                    )
                )
            } else if (deepfake == DeepfakeStatus.DeepfakeException) {
                ret.add(
                    AvatarModel(
                        imgRes = R.drawable.icon_plist_item_status_deepfake_exception
                    )
                )
            }
        }

        return ret
    }

    private fun hasAudioIcon(): Boolean {
        if (nodeKey.groupType == 3) {
            return false
        }
        // Code 13 must appear in the last refreshed icon list; a null list or missing display data
        // gives false.
        return displayData?.iconsList?.contains(13) == true
    }

    private fun hasVideoIcon(): Boolean {
        if (nodeKey.groupType == 3) {
            return false
        }
        // Same rule as hasAudioIcon, using code 14.
        return displayData?.iconsList?.contains(14) == true
    }


    companion object {
        private const val TAG = "ZmPListUser"

        /**
         * Joins six key fields with underscores. userID shr 10 drops the low 10 bits, so 5120 and
         * 5123 both yield 5 and produce the same key when the other fields match.
         */
        fun format(userKey: ConfAppProtos.UuiConfUserKeyProto): String {
            return userKey.userType.toString() + '_' +
                    userKey.confInstType + '_' +
                    userKey.roomID + '_' +
                    (userKey.userID shr 10) + '_' +
                    userKey.strID0 + '_' +
                    userKey.strID1
        }
    }
}

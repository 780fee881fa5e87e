// Stands in for a missing part of the meeting SDK: what the join preview shows, and the actions of its buttons and menus.
package us.zoom.proguard

import us.zoom.component.features.joinflow.avpreview.data.AVPreviewAudioType

/**
 * Every field defaults to off, empty, zero or null, with no audio type and callbacks that do
 * nothing.
 */
data class AVPreviewUiState(
    val showInThumbnail: Boolean = false,
    val show3DAvatar: Boolean = false,
    val showAvatar: Boolean = false,
    val userPic: AvatarModel = AvatarModel(),
    val validPreviewSlot: Boolean = false,
    val hasCameraPermission: Boolean = false,
    val cameraId: String = "",
    val rotation: Int = 0,
    val cameraBtnAxTextId: Int? = null,
    val canSwitchCamera: Boolean = false,
    val videoEnable: Boolean = false,
    val videoOn: Boolean = false,
    val btnVideoText: Int = 0,
    val videoDisableToast: String? = null,
    val audioEnable: Boolean = false,
    val audioOn: Boolean = false,
    val audioDisableReason: Int = 0,
    val audioDisableToast: String? = null,
    val audioTypes: List<Pair<AVPreviewAudioType, String>> = emptyList(),
    val audioType: AVPreviewAudioType = AVPreviewAudioType.AUDIO_NONE,
    val audioSelectable: Boolean = false,
    val canJoinVoip: Boolean = false,
    val showAudioSelectDialog: Boolean = false,
    val onAudioSelectItems: (Int) -> Unit = {},
    val onAudioSelectDialogConfirm: () -> Unit = {},
    val onJoinAudio: () -> Unit = {},
    val onChoseVb: () -> Unit = {},
    val onSwitchCamera: () -> Unit = {},
    val onRenderHandleChanged: (Long) -> Unit = {},
)

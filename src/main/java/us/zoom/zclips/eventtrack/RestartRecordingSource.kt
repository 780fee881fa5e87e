package us.zoom.zclips.eventtrack

/**
 * Dialog from which a recording restart was triggered.
 */
enum class RestartRecordingSource {

    DiscardDialog, // 放弃
    RestartDialog,  // 重新拍摄
    CancelDialog // 取消
}

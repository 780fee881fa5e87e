package us.zoom.component.features.captions.data

/**
 * Type of the caption message
 */
enum class MessageType {
    /**
     * Each caption message has exactly one of these types.
     */
    TRANSCRIPTION,
    TRANSLATION,
    MANUAL_CAPTION
}

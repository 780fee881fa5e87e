package us.zoom.component.features.captions.data

/**
 * Types of caption requests
 */
enum class CaptionRequestType {
    /**
     * The constants carry no payload, so a request is told apart only by its type.
     */
    START_CAPTION,
    APPROVE_CAPTION,
    ENABLE_TRANSLATION
}

package us.zoom.component.features.captions.data

/**
 * Types of languages supported for captioning
 */
enum class LanguageType {
    /**
     * The constants carry no value, so each is identified only by its name or ordinal.
     */
    SPEAKING,    // Speaking language
    LID_SPEAKING, // LID speaking language
    TRANSLATION, // Translation language
    CAPTION,     // Caption language
    PRIMARY_LANGUAGE, // Primary language
    SECONDARY_LANGUAGE // Secondary language
}

/*
 * Lists the caption page modes that the advanced settings controller stores and switches between.
 */
package us.zoom.component.features.captions.controller

enum class CaptionUIMode {
    SETTINGS, DETAIL, SPEAKING_LANGUAGE_SELECTOR, TRANSLATION_LANGUAGE_SELECTOR,
    FULL_TRANSCRIPTION, HOST_SETTING, ADVANCED_SETTING,
    PRIMARY_LANGUAGE_SELECTOR, SECONDARY_LANGUAGE_SELECTOR
}

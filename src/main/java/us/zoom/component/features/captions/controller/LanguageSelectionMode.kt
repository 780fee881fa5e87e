/*
 * Names the kinds of caption language selection, such as speaking, translation or primary
 * language.
 */
package us.zoom.component.features.captions.controller

enum class LanguageSelectionMode {
    SPEAKING,
    LID_SPEAKING,
    TRANSLATION,
    Caption,
    PARTICIPANT,
    PRIMARY_LANGUAGE,
    SECONDARY_LANGUAGE
}

// Stands in for a missing part of the meeting SDK: the pages other modules may open by a public path.
package us.zoom.module.api.navigation

enum class ExportablePageEnum(val uiVal: String) {
    HUB("/export/hub"),
    MY_NOTES("/export/mynotes"),
    AI_PAPER("/export/aipaper"),
    AI_SLIDES("/export/aislides"),
    AI_SHEETS("/export/aisheets"),
    CLINICAL_NOTES("/export/clinicalnotes"),
}

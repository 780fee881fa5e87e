/*
 * Pages of the tip sheet: Status collapses to peek height, the others expand.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.view

enum class AiInterpreterBottomSheetPage {
    Status,
    Settings,
    LanguageSelect
}

/*
 * Selects what a picker asks for: a date, a time, or both together.
 */
package us.zoom.component.features.fusion.action

enum class PickerType {
    DATE,
    TIME,
    DATE_TIME
}

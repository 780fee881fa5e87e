/*
 * Enumerates three load strategies, NONE, ONCE and REPEAT, with no behavior attached.
 */
package us.zoom.feature.mmchat.uicomm.list.data

enum class DataLoadStrategy {
    NONE, ONCE, REPEAT
}

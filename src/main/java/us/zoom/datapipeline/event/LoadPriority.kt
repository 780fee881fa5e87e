/*
 * Three load priority levels, from LOW through NOMAL to HIGH.
 */
package us.zoom.datapipeline.event

public enum class LoadPriority {
    LOW,
    NOMAL,
    HIGH,
}

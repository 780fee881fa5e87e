package us.zoom.datapipeline

/**
 * Enumeration for event types of ZmEvent in Data Pipeline.
 * This enum defines the different types of events that can be processed by the Data Pipeline.
 */
enum class ZmEventType {
    /**
     * Event type for data loading operations.
     */
    DATA_LOADING,

    /**
     * Event type for data update operations.
     */
    DATA_UPDATE,

    /**
     * Event type for UI control operations.
     */
    UI_CONTROL
}

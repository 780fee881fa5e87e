/*
 * Three control commands for a UI element: create, destroy or reload.
 */
package us.zoom.datapipeline.event

public enum class ZmUIControlOption {
    CREATE,
    DESTROY,
    RELOAD,
}

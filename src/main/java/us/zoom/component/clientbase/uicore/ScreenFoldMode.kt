package us.zoom.component.clientbase.uicore

// fold states of the device.
enum class ScreenFoldMode {
    Flat,
    Tabletop,
    Book
}

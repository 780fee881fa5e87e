// Stands in for a missing part of the meeting SDK: which AI Companion panel the sheet shows: the start panel by default, or the stop panel.
package us.zoom.aicplus.conf.newflow

sealed class SheetType {
    object Default : SheetType()
    object STOP : SheetType()
}

// The type named by its class name, as the sheet keeps it in its arguments; null for an unknown name.
fun parseSheetType(name: String): SheetType? = when (name) {
    SheetType.Default.javaClass.name -> SheetType.Default
    SheetType.STOP.javaClass.name -> SheetType.STOP
    else -> null
}

// Stands in for a missing part of the meeting SDK: how its file chooser opens (which types, one file or several).
package us.zoom.proguard

class FileChooserConfig(val mimeType: String, val allowMultiple: Boolean) {
    companion object {
        @JvmStatic fun getDefault(): FileChooserConfig = FileChooserConfig("*/*", false)
    }
}

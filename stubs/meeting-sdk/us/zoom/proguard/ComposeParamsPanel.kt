// Stands in for a missing part of the meeting SDK: hands the compose box's current parameters to a panel.
package us.zoom.proguard

object ComposeParamsPanel {
    interface ParamsProvider {
        fun getComposeParams(): ComposeParams
    }
}

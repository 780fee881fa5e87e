// Stands in for a missing part of the meeting SDK: finds the engine's docs APIs; without the engine there are none.
package us.zoom.proguard

import us.zoom.docs.bridge.tocpp.IConfZoomDocs
import us.zoom.docs.bridge.tocpp.IPtZoomDocs
import us.zoom.docs.bridge.tocpp.IZoomDocsCommon

object DocsServiceLocator {
    @JvmStatic fun getConfDocs(): IConfZoomDocs? = null
    @JvmStatic fun getConfZoomDocs(): IConfZoomDocs? = getConfDocs()
    @JvmStatic fun getPtDocs(): IPtZoomDocs? = null
    @JvmStatic fun getPtDocsCommon(): IZoomDocsCommon? = null
    @JvmStatic fun getConfDocsCommon(): IZoomDocsCommon? = null
}

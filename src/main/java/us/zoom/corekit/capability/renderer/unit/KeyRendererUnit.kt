/*
 * Configures the base renderer unit as a key renderer that attaches to the capability, requires a
 * renderer on start, and sets its id.
 */
package us.zoom.corekit.capability.renderer.unit

import us.zoom.proguard.KeyRendererDelegate

class KeyRendererUnit(session: KeyRendererDelegate) : ZmAbsRendererUnit(
    attachToCapability = true,
    renderUnitSession = session,
    isKeyRenderer = true,
    requireRendererOnStart = true
){
    init {
        this.setId( "ZmKeyRendererUnit")
    }
}

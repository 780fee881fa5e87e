/*
 * Wraps a ZappAppComponent as a one-argument function that passes each ZappVerifyUrlResult on to
 * that component's onOpenVerifiedZappPage.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

import us.zoom.proguard.ZappVerifyUrlResult

// Bound reference to ZappAppComponent.onOpenVerifiedZappPage.
internal class VerifiedZappPageReference(component: ZappAppComponent) : FunctionReferenceImpl(1, component, ZappAppComponent::class.java, "onOpenVerifiedZappPage", "onOpenVerifiedZappPage(Lus/zoom/zapp/data/ZappVerifyUrlResult;)V", 0), (ZappVerifyUrlResult) -> Any? {
    /**
     * The bound receiver is cast back to ZappAppComponent, and the call's result is dropped, so
     * invoke returns Unit.
     */
    override fun invoke(result: ZappVerifyUrlResult) {
        (receiver as ZappAppComponent).onOpenVerifiedZappPage(result)
    }
}

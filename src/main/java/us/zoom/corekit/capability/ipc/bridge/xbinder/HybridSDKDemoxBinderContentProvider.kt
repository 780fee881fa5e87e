/*
 * Empty concrete subclass; all xBinder setup comes from ZmxBinderContentProvider.
 */
package us.zoom.corekit.capability.ipc.bridge.xbinder

class HybridSDKDemoxBinderContentProvider : ZmxBinderContentProvider()

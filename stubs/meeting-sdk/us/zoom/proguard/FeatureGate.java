// Stands in for a missing part of the meeting SDK: whether the send button's more-send options are on; they need the engine's scheduled messages, so they are on only with a messenger.
package us.zoom.proguard;

public class FeatureGate {
    public static boolean isMoreSendEnabled(IMessengerInst inst) { return inst != null && inst.getZoomMessenger() != null; }
}

// Stands in for a missing part of the meeting SDK: the switch of persistent meeting chat, which the engine's account settings turn on; off here.
package us.zoom.proguard;

public class PmcConfig {
    public boolean isEnabled() { return false; }
}

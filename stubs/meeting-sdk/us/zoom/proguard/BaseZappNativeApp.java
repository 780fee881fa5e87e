// Stands in for a missing part of the meeting SDK: the base of its native app modules, which keeps whether one is initialized.
package us.zoom.proguard;

public abstract class BaseZappNativeApp {
    private boolean initialized;

    protected abstract String getTag();

    protected abstract int featureFlag();

    public void initialize() {
        initialized = true;
        ZmLog.info(getTag(), "initialized, feature flag " + featureFlag());
    }

    public void unInitialize() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

// Stands in for a missing part of the meeting SDK: the sign-in engine's state as the sign-in service reports it.
package us.zoom.proguard;

public interface LoginApp {
    boolean isWebSignedOn();

    // The store billing the sign-in engine keeps ready for the subscription pages; nothing to do without a store.
    default void prepareInAppBilling() {}

    default void notifySubscriptionPageCreated() {}

    default boolean isPhoneEnabled() { return false; }
}

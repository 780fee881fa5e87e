// Stands in for a missing part of the meeting SDK: the sign-in engine's state as the sign-in service reports it.
package us.zoom.proguard;

public interface LoginApp {
    boolean isWebSignedOn();

    // The store billing the sign-in engine keeps ready for the subscription pages; nothing to do without a store.
    default void prepareInAppBilling() {}

    default void notifySubscriptionPageCreated() {}

    default boolean isPhoneEnabled() { return false; }

    // The sign-in state that the sign-in screens read and set.
    default boolean isFirstLogin() { return false; }

    default boolean isLoginWithEmail() { return false; }

    default void setLoginState(int state) {}

    default void setSignType(int snsType) {}
}

// Stands in for a missing part of the meeting SDK: the routed sign-in service interface (no class of the build provides it, so lookups find none).
package us.zoom.module.api.sign;

import androidx.annotation.Nullable;

import us.zoom.proguard.LoginApp;

public interface IZmSignService {
    @Nullable
    LoginApp getLoginApp();

    // Whether the sign-in opens SSO by itself; it does only where the sign-in service asks for it.
    default boolean shouldAutoShowSsoLogin() { return false; }
}

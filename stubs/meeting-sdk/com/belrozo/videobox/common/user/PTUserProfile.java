// Stands in for a missing part of the meeting SDK: the signed-in user's profile as the engine keeps it.
package com.belrozo.videobox.common.user;

import androidx.annotation.Nullable;

public class PTUserProfile {
    @Nullable private final String userName;
    @Nullable private final String userId;

    public PTUserProfile(@Nullable String userName, @Nullable String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    @Nullable public String getUserName() { return userName; }
    @Nullable public String getUserId() { return userId; }
}

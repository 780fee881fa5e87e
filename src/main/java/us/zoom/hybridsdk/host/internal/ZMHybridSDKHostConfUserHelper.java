/*
 * Answers questions about the users in the current meeting by forwarding each call, with a stored
 * handle, to a matching native method. The handle starts at 0 and is bound through the
 * package-private setHandle. While it is still 0, every public method returns a fixed default (an
 * empty list, 0, null or false) and never reaches native code.
 */
package us.zoom.hybridsdk.host.internal;

import java.util.ArrayList;
import java.util.List;

import us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfUserHelper;

public class ZMHybridSDKHostConfUserHelper implements IZMHybridSDKHostConfUserHelper {

    /**
     * Volatile, so a handle bound on one thread is seen by callers on any other thread.
     */
    private volatile long handle = 0;

    public ZMHybridSDKHostConfUserHelper() {
    }

    /**
     * Setting 0 again puts the helper back into its default-returning state.
     */
    void setHandle(long handle) {
        this.handle = handle;
    }

    private native List<Integer> getAllUserIdsImpl(long handle);

    private native int getMyselfUserIdImpl(long handle);

    private native String getUserDisplayNameImpl(long handle, int userId);

    private native boolean isMyselfImpl(long handle, int userId);

    private native boolean isSameUserImpl(long handle, int userId1, int userId2);

    /**
     * 获取当前会议中所有用户id
     */
    @Override
    public List<Integer> getAllUserIds() {
        if (handle == 0) {
            // A fresh empty list lets callers iterate without a null check before the helper is
            // bound.
            return new ArrayList<>();
        }
        return getAllUserIdsImpl(handle);
    }

    /**
     * 获取我的用户ID
     */
    @Override
    public int getMyselfUserId() {
        if (handle == 0) {
            // The unbound result is 0, which callers cannot tell apart from a native answer of 0.
            return 0;
        }
        return getMyselfUserIdImpl(handle);
    }

    /**
     * 获取参会者展示名
     */
    @Override
    public String getUserDisplayName(int userId) {
        if (handle == 0) {
            return null;
        }
        return getUserDisplayNameImpl(handle, userId);
    }

    /**
     * 是否是我自己
     */
    @Override
    public boolean isMyself(int userId) {
        if (handle == 0) {
            return false;
        }
        return isMyselfImpl(handle, userId);
    }

    /**
     * 是否为同一个用户
     */
    @Override
    public boolean isSameUser(int userId1, int userId2) {
        if (handle == 0) {
            return false;
        }
        return isSameUserImpl(handle, userId1, userId2);
    }

}

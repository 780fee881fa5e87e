// Stands in for a missing part of the meeting SDK: the engine's policy store; it keeps the values set in memory, and a policy never set is not found.
package com.belrozo.videobox.util;

import java.util.HashMap;
import java.util.Map;

public class ZMPolicyDataHelper {
    private static final ZMPolicyDataHelper instance = new ZMPolicyDataHelper();

    private final Map<Integer, Integer> intPolicies = new HashMap<>();

    public static ZMPolicyDataHelper getInstance() {
        return instance;
    }

    public static class IntQueryResult {
        private final boolean success;
        private final int result;

        IntQueryResult(boolean success, int result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() { return success; }
        public int getResult() { return result; }
    }

    public synchronized IntQueryResult queryIntPolicy(int id) {
        Integer value = intPolicies.get(id);
        return new IntQueryResult(value != null, value == null ? 0 : value);
    }

    public synchronized boolean setIntPolicy(int id, int value) {
        intPolicies.put(id, value);
        return true;
    }
}

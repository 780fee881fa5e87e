// Stands in for a missing part of the meeting SDK: the sidecar callback sink of its engine, which keeps the bound provider.
package us.zoom.zapp.internal.jni.sidecar;

import androidx.lifecycle.ViewModelProvider;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

public class ZappSidecarNativeCall implements IZappJNICallBackLifeCycle {
    private static ZappSidecarNativeCall instance;
    private ViewModelProvider mVMP;

    public static synchronized ZappSidecarNativeCall getInstance() {
        if (instance == null) {
            instance = new ZappSidecarNativeCall();
        }
        return instance;
    }

    // Without the engine there is nothing to register.
    public void initialize() {
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        mVMP = vmp;
    }

    @Override
    public void unbindViewModelProvider() {
        mVMP = null;
    }
}

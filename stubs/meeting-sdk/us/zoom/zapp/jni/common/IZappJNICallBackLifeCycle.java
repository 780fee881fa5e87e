// Stands in for a missing part of the meeting SDK: the lifecycle every app JNI callback sink follows.
package us.zoom.zapp.jni.common;

import androidx.lifecycle.ViewModelProvider;

public interface IZappJNICallBackLifeCycle {
    void bindViewModelProvider(ViewModelProvider vmp);

    void unbindViewModelProvider();
}

// Stands in for a missing part of the meeting SDK: the meeting's context as the engine gives it (whether a webinar, the user's account).
package com.belrozo.videobox.conference.jni.confinst;

public interface IDefaultConfContext {
    boolean isWebinar();

    String getConfUserAccountId();
}

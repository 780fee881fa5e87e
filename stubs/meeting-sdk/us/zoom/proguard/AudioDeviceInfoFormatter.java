// Stands in for a missing part of the meeting SDK: a one-line description of a system audio device for the log.
package us.zoom.proguard;

import android.media.AudioDeviceInfo;

public final class AudioDeviceInfoFormatter {
    private AudioDeviceInfoFormatter() {}

    public static String format(AudioDeviceInfo info) {
        if (info == null) {
            return "null";
        }
        return "Id:[" + info.getId() + "], Type:[" + info.getType() + "], Product:[" + info.getProductName()
                + "], Address:[" + info.getAddress() + "], Sink:[" + info.isSink() + "]";
    }
}

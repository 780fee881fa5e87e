// Stands in for a missing part of the meeting SDK: which annotation instance an event concerns (conference instance,
// share source and the engine's annotation handle).
package us.zoom.proguard;

import java.util.Objects;

public class AnnoInstConfig {
    private final int confInstType;
    private final long shareSourceId;
    private final long annoHandle;

    public AnnoInstConfig(int confInstType, long shareSourceId) {
        this(confInstType, shareSourceId, 0);
    }

    public AnnoInstConfig(int confInstType, long shareSourceId, long annoHandle) {
        this.confInstType = confInstType;
        this.shareSourceId = shareSourceId;
        this.annoHandle = annoHandle;
    }

    public int getConfInstType() { return confInstType; }
    public long getShareSourceId() { return shareSourceId; }
    public long getAnnoHandle() { return annoHandle; }

    /** One instance per conference instance and share source. */
    public String getInstId() {
        return confInstType + ":" + shareSourceId;
    }

    /** The handle is left out: the engine's handle for one share source may not be known yet. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnnoInstConfig)) return false;
        AnnoInstConfig other = (AnnoInstConfig) o;
        return confInstType == other.confInstType && shareSourceId == other.shareSourceId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(confInstType, shareSourceId);
    }

    @Override
    public String toString() {
        return "AnnoInstConfig(" + confInstType + ", " + shareSourceId + ", " + annoHandle + ")";
    }
}

// Stands in for a missing part of the meeting SDK: an annotation view instance (conference instance, share source,
// business) and the annotation instance it shows.
package us.zoom.proguard;

import java.util.Objects;

import us.zoom.component.sdk.annotatedef.def.AnnoBizType;

public class ViewInstInfo {
    private final int confInstType;
    private final long shareSourceId;
    private final AnnoBizType bizType;

    public ViewInstInfo(int confInstType, long shareSourceId, AnnoBizType bizType) {
        this.confInstType = confInstType;
        this.shareSourceId = shareSourceId;
        this.bizType = bizType;
    }

    public int getConfInstType() { return confInstType; }
    public long getShareSourceId() { return shareSourceId; }
    public AnnoBizType getBizType() { return bizType; }

    public AnnoInstConfig getAnnoInstConfig() {
        return new AnnoInstConfig(confInstType, shareSourceId);
    }

    public AnnoInstConfig getInstConfig() {
        return getAnnoInstConfig();
    }

    public String getInstanceId() {
        return getAnnoInstConfig().getInstId();
    }

    public String getViewId() {
        return getInstanceId() + ":" + bizType;
    }

    /** The annotation instance of the view whose id this is. */
    public static AnnoInstConfig configOfViewId(String viewId) {
        String[] parts = viewId.split(":");
        return new AnnoInstConfig(Integer.parseInt(parts[0]), Long.parseLong(parts[1]));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewInstInfo)) return false;
        ViewInstInfo other = (ViewInstInfo) o;
        return confInstType == other.confInstType && shareSourceId == other.shareSourceId && bizType == other.bizType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(confInstType, shareSourceId, bizType);
    }

    public AnnoInstConfig annoInstConfig() {
        return getAnnoInstConfig();
    }

    /** The annotation instance's id, under which its draw bar callback is kept. */
    public String getId() {
        return getInstanceId();
    }

    /** The shared source's id, which the share-screen toolbar's calls take. */
    public long getInstId() {
        return shareSourceId;
    }
}

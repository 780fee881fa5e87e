// Stands in for a missing part of the meeting SDK: a view or dialog that belongs to one annotation view instance. Its
// implementers bind the instance and match an event's config under several names; each name reaches the same work.
package us.zoom.proguard;

public interface AnnoViewContainer {
    ViewInstInfo getViewInstInfo();

    /** An implementer overrides this or bindViewInstInfo; each one hands on to the other. */
    default void setViewInstInfo(ViewInstInfo viewInstInfo) { bindViewInstInfo(viewInstInfo); }
    default void bindViewInstInfo(ViewInstInfo viewInstInfo) { setViewInstInfo(viewInstInfo); }
    default void updateViewInstInfo(ViewInstInfo viewInstInfo) { setViewInstInfo(viewInstInfo); }

    /** A view inside another takes that one's instance. */
    default void setAnnotateViewContainer(AnnoViewContainer parent) { setViewInstInfo(parent.getViewInstInfo()); }

    /** True when the config is this view's; a view without an instance takes none. */
    default boolean matchesInstConfig(AnnoInstConfig config) {
        ViewInstInfo info = getViewInstInfo();
        return info != null && info.getAnnoInstConfig().equals(config);
    }
    default boolean initAnnoInstConfig(AnnoInstConfig config) { return matchesInstConfig(config); }
    default boolean handleAnnotationInst(AnnoInstConfig config) { return matchesInstConfig(config); }
    default boolean applyAnnoInstConfig(AnnoInstConfig config) { return matchesInstConfig(config); }
    default boolean applyInstConfig(AnnoInstConfig config) { return matchesInstConfig(config); }
    default boolean isSameAnnoInst(AnnoInstConfig config) { return matchesInstConfig(config); }
}

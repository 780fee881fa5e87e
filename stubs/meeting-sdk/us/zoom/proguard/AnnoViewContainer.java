// Stands in for a missing part of the meeting SDK: a view or dialog that belongs to one annotation view instance. Its
// views call the same three things under several names; each name leads to the one that the view writes.
package us.zoom.proguard;

public interface AnnoViewContainer {
    ViewInstInfo getViewInstInfo();

    default void setViewInstInfo(ViewInstInfo viewInstInfo) {
        bindViewInstInfo(viewInstInfo);
    }

    default void bindViewInstInfo(ViewInstInfo viewInstInfo) {
        setViewInstInfo(viewInstInfo);
    }

    default void updateViewInstInfo(ViewInstInfo viewInstInfo) {
        setViewInstInfo(viewInstInfo);
    }

    /** A view inside another takes that one's instance. */
    default void setAnnotateViewContainer(AnnoViewContainer parent) {
        setViewInstInfo(parent.getViewInstInfo());
    }

    default boolean initAnnoInstConfig(AnnoInstConfig instConfig) {
        return handleAnnotationInst(instConfig);
    }

    default boolean handleAnnotationInst(AnnoInstConfig instConfig) {
        return matchesInstConfig(instConfig);
    }

    default boolean matchesInstConfig(AnnoInstConfig instConfig) {
        return initAnnoInstConfig(instConfig);
    }
}

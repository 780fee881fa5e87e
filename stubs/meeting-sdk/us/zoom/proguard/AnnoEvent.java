// Stands in for a missing part of the meeting SDK: an annotation engine event, its key (the instance, view or page it
// concerns) and its data. Callers read the key as the annotation instance's config and the data under several names.
package us.zoom.proguard;

public class AnnoEvent<T> {
    private final Object source;
    private final T info;

    public AnnoEvent(Object source, T info) {
        this.source = source;
        this.info = info;
    }

    public Object getSource() { return source; }
    public T getInfo() { return info; }
    public Object key() { return source; }
    public T data() { return info; }
    public T getData() { return info; }
    public T getValue() { return info; }

    /** The annotation instance the event concerns; events of the annotation containers are keyed by it, a toolbar's by its view's id. */
    public AnnoInstConfig getAnnoInstConfig() {
        return source instanceof String ? ViewInstInfo.configOfViewId((String) source) : (AnnoInstConfig) source;
    }
    public AnnoInstConfig getInstConfig() { return getAnnoInstConfig(); }
    /** The annotation instance the event is about, when its key is one. */
    public AnnoInstConfig getConfig() { return source instanceof AnnoInstConfig ? (AnnoInstConfig) source : null; }

}

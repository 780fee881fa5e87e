/*
 * Fans communication-device events out to registered AudioRouteCallback listeners, each on the
 * Handler it registered with. It implements AudioCommDeviceCallback, and each event method posts
 * one delivery per matching listener onto that listener's Handler, so callbacks run asynchronously
 * on the listener's own thread. Listeners are keyed by callback object, and each keeps a set of
 * reference keys: one callback can be registered under several keys and is removed only when its
 * last key is unregistered. A newly added listener first gets the cached device list replayed.
 * Register and unregister are synchronized, while dispatch iterates the concurrent map without
 * that lock.
 */
package us.zoom.android.audiomanager.audiodevice;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import us.zoom.proguard.AudioRouteCallback;
import us.zoom.proguard.AudioRouteListener;
import us.zoom.proguard.AudioTaskExecutor;
import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.ZmLog;

class CommDeviceNotifyCenter implements AudioCommDeviceCallback {
    private static final String logTag = "ZmAudioCommDeviceNotifyCenter";
    /**
     * Register and unregister change this map under the object lock, while dispatch iterates it
     * unlocked; ConcurrentHashMap's weakly consistent iteration lets both happen without a
     * ConcurrentModificationException.
     */
    private final ConcurrentHashMap<AudioRouteCallback, ListenerRegistration> listeners = new ConcurrentHashMap<>();

    private CommDeviceNotifyCenter() {}

    /**
     * The handler is fixed at the first registration; a later registration of the same callback
     * with another handler only adds its key, so deliveries keep going to the first handler.
     */
    private static class ListenerRegistration {
        final Set<String> refKeys;
        final Handler handler;

        ListenerRegistration(Handler handler) {
            this.refKeys = new HashSet<>();
            this.handler = handler;
        }
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance2 call, and JVM class-initialization
     * rules make that creation thread-safe.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final CommDeviceNotifyCenter INSTANCE = new CommDeviceNotifyCenter();

        static CommDeviceNotifyCenter getInstance() {
            return INSTANCE;
        }
    }

    static CommDeviceNotifyCenter getInstance2() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns true only when the callback was not yet registered. For example, (L, h1, "a")
     * returns true; then (L, h2, "b") returns false, leaves keys {a, b} and keeps posting on h1;
     * then (L, h1, "a") returns false and logs a duplicate. The handler must be non-null.
     */
    synchronized boolean registerListener(AudioRouteCallback listener, Handler handler, String refKey) {
        Looper looper = handler.getLooper();
        // A handler whose looper thread has died would never run posted work, so the registration
        // is refused before anything is stored.
        if(!looper.getThread().isAlive()){
            ZmLog.info(logTag,"register Listener, key: " + refKey + ", is Invalid Handler");
            return false;
        }

        ZmLog.info(logTag,"register Listener, key: " + refKey + ", start");
        ListenerRegistration registration = listeners.get(listener);
        if (registration == null) {
            // A new listener first receives the devices that are already known
            ArrayList<AudioDevice> cachedDevices = AudioTaskExecutor.getInstance().getCachedDevices();
            // The replay is posted to the listener's handler so it runs on the listener's thread,
            // and an empty cache sends nothing. It is queued before the put below, so on that
            // handler it runs ahead of any event dispatched after registration.
            if(!cachedDevices.isEmpty()) {
                handler.post(() -> sendCachedDevices(listener, cachedDevices));
            }

            registration = new ListenerRegistration(handler);
            registration.refKeys.add(refKey);
            listeners.put(listener, registration);
            ZmLog.info(logTag,"register Listener, key: " + refKey + ", success");
            return true;
        }

        // Set.add returns false when the key is already present, so a duplicate key changes
        // nothing.
        boolean result = registration.refKeys.add(refKey);
        if (!result) {
            ZmLog.info(logTag, "Duplicate registration, key: " + refKey);
        }

        return false;
    }

    private static void sendCachedDevices(AudioRouteCallback listener, ArrayList<AudioDevice> cachedDevices) {
        listener.onDevicesAdded(cachedDevices);
    }

    /**
     * Returns true only when the last key is removed and the callback leaves the map. With keys
     * {a, b}, unregistering "a" returns false and leaves {b}; unregistering "b" then returns true.
     * An unknown callback or key returns false and changes nothing.
     */
    synchronized boolean unregisterListener(AudioRouteCallback listener, String refKey) {
        ZmLog.info(logTag,"unregister Listener, key: " + refKey + ", start");
        ListenerRegistration registration = listeners.get(listener);
        if (registration == null) {
            ZmLog.error(logTag, "Listener not found, key: " + refKey);
            return false;
        }

        boolean removed = registration.refKeys.remove(refKey);
        if (!removed) {
            ZmLog.info(logTag, "Key not found: " + refKey);
            return false;
        }

        if (!registration.refKeys.isEmpty()) {
            ZmLog.info(logTag,
                    String.format(Locale.ROOT, "Listener has more references, remove key: [%s], remain refKeys: [%s]", refKey, String.join(", ", registration.refKeys)));
            return false;
        }

        listeners.remove(listener);
        ZmLog.info(logTag,"unregister Listener, key: " + refKey + ", success");
        return true;
    }

    /**
     * A null type sends the action to every listener; otherwise only listeners that are instances
     * of that type get it.
     */
    private <T extends AudioRouteCallback> void forEachListener(Class<T> type, Consumer<T> action) {
        listeners.forEach((listener, registration) -> dispatchToListener(type, action, listener, registration));
    }

    /**
     * Raw types let this static helper accept whichever typed consumer forEachListener passes. A
     * listener whose looper thread is dead is skipped and logged but stays registered, so each
     * later event logs again.
     */
    private static void dispatchToListener(Class type, Consumer consumer, AudioRouteCallback listener, ListenerRegistration registration) {
        if (type != null && !type.isInstance(listener)) {
            return;
        }
        Handler handler = registration.handler;
        Thread thread = handler.getLooper().getThread();
        if (thread.isAlive()) {
            handler.post(() -> invokeConsumer(consumer, type, listener));
        } else {
            ZmLog.error(logTag, String.format(Locale.ROOT, "Thread Id: %d (%s) not alive for listener: %s", thread.getId(), thread.getName(), listener.getClass().getSimpleName()));
        }
    }

    @SuppressWarnings("unchecked")
    private static void invokeConsumer(Consumer consumer, Class type, AudioRouteCallback listener) {
        try {
            consumer.accept(type != null ? type.cast(listener) : listener);
        } catch (Exception e) {
            ZmLog.error(logTag, String.format(Locale.ROOT, "Exception in post for listener %s : %s", listener.getClass().getSimpleName(), e.getMessage()));
        }
    }

    private static void deliverDevicesConnected(ArrayList<AudioDevice> devices, AudioRouteCallback listener) {
        listener.onDevicesAdded(devices);
    }

    private static void deliverDevicesDisconnected(ArrayList<AudioDevice> devices, AudioRouteCallback listener) {
        listener.onDevicesRemoved(devices);
    }

    private static void deliverDeviceConnected(AudioDevice device, AudioRouteCallback listener) {
        listener.onDeviceConnected(device);
    }

    private static void deliverScoDisconnected(AudioDevice device, AudioRouteListener listener) {
        listener.onScoDisconnected(device);
    }

    /**
     * Device additions, removals and connections go to every listener, whatever its subtype.
     */
    @Override
    public void onDevicesAdded(ArrayList<AudioDevice> devices) {
        forEachListener(null, listener -> deliverDevicesConnected(devices, listener));
    }

    @Override
    public void onDevicesRemoved(ArrayList<AudioDevice> devices) {
        forEachListener(null, listener -> deliverDevicesDisconnected(devices, listener));
    }

    @Override
    public void onScoDisconnected(AudioDevice device) {
        // SCO disconnection only makes sense for Bluetooth, so any other device is logged and
        // dropped.
        if (!device.isBluetooth()) {
            ZmLog.error(logTag, "Only Bluetooth can notify sco disconnect, current device:" + device.getDescription());
            return;
        }
        // onScoDisconnected is declared on AudioRouteListener, so only listeners of that type get
        // this event.
        forEachListener(AudioRouteListener.class, listener -> deliverScoDisconnected(device, listener));
    }

    @Override
    public void onDeviceConnected(AudioDevice device) {
        forEachListener(null, listener -> deliverDeviceConnected(device, listener));
    }
}

package us.zoom.android.audiomanager.audiodevice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.function.Consumer;

import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioRouteCallback;
import us.zoom.proguard.AudioTaskExecutor;
import us.zoom.proguard.ZmLog;

/**
 * High-level entry point for interacting with a communication audio device.
 */
public interface AudioCommDeviceApi {

    /**
     * Sets the active communication device for audio I/O.
     *
     * @param device    The audio device to become the active route.
     * @param onFinish  Callback receiving the success/failure result.
     */
    void setCommunicationDevice(AudioDevice device, Consumer<Boolean> onFinish);

    /**
     * Enables or disables routing to the device speaker.
     *
     * @param on       Pass {@code true} to enable speaker output, {@code false} otherwise.
     * @param onFinish Callback receiving the operation result.
     */
    void setSpeakerphoneRoute(boolean on, Consumer<Boolean> onFinish);

    /**
     * Checks whether the supplied device can be routed to.
     *
     * @param device The candidate audio device.
     */
    boolean isDeviceRoutable(AudioDevice device);

    /**
     * Returns the communication devices currently known.
     */
    ArrayList<AudioDevice> getDevices();

    void clearRoutes();

    /**
     * Registers a named route.
     *
     * @param startTAG Logical label representing the caller.
     */
    boolean registerRoute(String startTAG);

    /**
     * Unregisters a previously registered route.
     *
     * @param startTAG The label used when registering.
     */
    boolean unregisterRoute(String startTAG);

    /**
     * Returns the device currently selected for communication, or {@code null} if none.
     */
    AudioDevice getCommunicationDevice();

    void release();

    /**
     * Registers an {@link AudioRouteCallback} listener with a handler on the main looper.
     */
    static Boolean registerListenerOnMainThread(AudioRouteCallback listener, String startTAG) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Off the main thread the registration is posted to it; true then only says it was posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return mainHandler.post(() -> registerListener(listener, mainHandler, startTAG));
        }
        return registerListener(listener, mainHandler, startTAG);
    }

    /**
     * Prefers the built-in earpiece over the speaker for the given caller.
     *
     * @param startTAG Logical caller identifier.
     * @return always {@code true}; the work is posted asynchronously.
     */
    static boolean routeToEarpiece(String startTAG) {
        // The listener is fetched on the calling thread. setRoute and registration run later on
        // the worker.
        DefaultCommunicationRouteListener route = ZmAudioCommDeviceComponent.getDefaultRouteListener();

        AudioTaskExecutor.getInstance().getWorker()
                .post(() -> routeToEarpieceNow(route, startTAG));

        // Returns true before the work runs, so neither a routing failure nor a registration
        // failure reaches the caller.
        return true;
    }

    /**
     * Prefers the speakerphone over the earpiece for the given caller.
     *
     * @param startTAG Logical caller identifier.
     * @return always {@code true}; the work is posted asynchronously.
     */
    static boolean routeToSpeaker(String startTAG) {
        DefaultCommunicationRouteListener route = ZmAudioCommDeviceComponent.getDefaultRouteListener();

        AudioTaskExecutor.getInstance().getWorker()
                .post(() -> routeToSpeakerNow(route, startTAG));

        return true;
    }

    /**
     * Creates the audio communication device API implementation.
     *
     * @param context A valid context instance.
     */
    static AudioCommDeviceApi create(Context context) {
        return ZmAudioCommDeviceComponent.newInstance(context);
    }

    /**
     * Unregisters a {@link AudioRouteCallback} from notifications.
     */
    static boolean unregisterListener(
            AudioRouteCallback listener, String startTAG) {
        return CommDeviceNotifyCenter.getInstance2().unregisterListener(listener, startTAG);
    }

    /**
     * Registers an {@link AudioRouteCallback} with a custom handler. Must be called on the main thread.
     */
    static boolean registerListener(
            AudioRouteCallback listener, Handler handler, String startTAG) {
        // Off the main thread this returns false without registering anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ZmLog.error("ZmAudioCommDeviceComponent", "register Listener must be main thread");
            return false;
        }

        CommDeviceNotifyCenter notifyCenter = CommDeviceNotifyCenter.getInstance2();

        return notifyCenter.registerListener(listener, handler, startTAG);
    }

    /**
     * Removes the route of the given start TAG and unregisters the listener;
     * when the listener was unregistered, the route listener is reset.
     *
     * @param route
     *        The default communication route listener that manages routes.
     * @param startTAG
     *        The TAG whose route is removed.
     */
    private static void clearRouteAndReset(DefaultCommunicationRouteListener route, String startTAG) {
        // The route entry is removed before unregistering, so it is dropped even when the listener
        // turns out not to be registered.
        route.removeRoute(startTAG);

        boolean isRemoved = AudioCommDeviceApi.unregisterListener((AudioRouteCallback) route, startTAG);

        if (!isRemoved) return;

        // reset clears the whole device set and every route except the default one, not only this
        // tag's route.
        route.reset();
    }

    /**
     * Sets the earpiece-first route order for the caller and registers the route listener.
     */
    private static void routeToEarpieceNow(
            DefaultCommunicationRouteListener route, String startTAG) {
        // The earpiece-first order is set for this tag even if the registration below returns
        // false.
        route.setRoute(startTAG, false);

        // Registration moves to the main looper; the boolean result is discarded.
        registerListenerOnMainThread((AudioRouteCallback) route, startTAG);
    }

    /**
     * Sets the speaker-first route order for the caller and registers the route listener.
     */
    private static void routeToSpeakerNow(
            DefaultCommunicationRouteListener route, String startTAG) {
        // The speaker-first order is set for this tag even if the registration below returns
        // false.
        route.setRoute(startTAG, true);

        registerListenerOnMainThread((AudioRouteCallback) route, startTAG);
    }

    /**
     * Removes the route of the given start TAG and unregisters
     * the associated listener.
     *
     * @param startTAG The TAG whose route is removed.
     * @return always {@code true}; the work is posted asynchronously.
     */
    static boolean removeRoute(String startTAG) {
        // The route listener is fetched now; removal and unregistering happen later on the worker.
        DefaultCommunicationRouteListener route = ZmAudioCommDeviceComponent.getDefaultRouteListener();

        AudioTaskExecutor.getInstance().getWorker()
                .post(() -> clearRouteAndReset(route, startTAG));

        return true;
    }
}

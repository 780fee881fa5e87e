/*
 * Sends commands and queries to a paired room system through one native service-hub entry point
 * and turns the JSON replies into plain values. Each public method builds a ServiceHubActionInput
 * protobuf from the service id "zr-service", an action id and a JSON parameter string. It passes
 * the serialized bytes through executeServiceHubAction, which calls the native method. It then
 * parses the reply event's jsonData into a JsonObject and reads one field from it with the private
 * getters. A missing, null, unparseable or wrongly typed value is logged and ends in the method's
 * default: false, 0, an empty string, or the argument it was given. Apart from the lazily created
 * singleton, no state is kept. Each query makes its own native round trip, even when several
 * methods read the same action.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.ZmTransferMeetingItem;
import com.belrozo.videobox.zr.model.ZmTransferZRMeetingItem;

import java.util.HashMap;
import java.util.Map;

import us.zoom.proguard.WhiteboardDocManager;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZoomAppParams;

/**
 * Singleton with a private constructor, so getInstance is the only way to get an object. Inside
 * the class, `this` and getInstance() refer to the same helper.
 */
public class ZMServiceHubHelper {
    private static final String TAG = "ZMServiceHubHelper";

    /**
     * Stays null until the first getInstance call. It is read and written only inside that
     * synchronized method.
     */
    @Nullable
    private static ZMServiceHubHelper instance = null;

    private ZMServiceHubHelper() {
    }

    @NonNull
    private native byte[] executeServiceHubActionImpl(@NonNull byte[] input);

    /**
     * Reads key as a boolean. A missing or JSON-null field returns defValue through
     * getJsonElementOrNull. A value Gson can't convert, such as an object or array, throws; the
     * exception is logged and defValue is returned. caller only labels the log lines. Example:
     * {"success":true} gives true, and {"success":null} gives the default after a "missing field"
     * log.
     */
    private boolean getBooleanOrDefault(@NonNull String caller, @NonNull JsonObject jsonObj, String key, boolean defValue) {
        final JsonElement element = getJsonElementOrNull(caller, jsonObj, key);
        if (element == null) {
            return defValue;
        }

        try {
            return element.getAsBoolean();
        } catch (Exception e) {
            ZmLog.error(TAG, e, caller + ": get boolean failed " + key);
        }
        return defValue;
    }

    /**
     * Creates the helper on first use. Being synchronized, two threads racing on the first call
     * still end up sharing one instance.
     */
    public static synchronized ZMServiceHubHelper getInstance() {
        if (instance == null) {
            instance = new ZMServiceHubHelper();
        }
        return instance;
    }

    /**
     * Same pattern as the boolean getter, for int. Example: {"action":2} gives 2. {"action":"abc"}
     * makes Gson throw a NumberFormatException, which is logged, and defValue is returned.
     */
    private int getIntOrDefault(@NonNull String caller, @NonNull JsonObject jsonObj, String key, int defValue) {
        final JsonElement element = getJsonElementOrNull(caller, jsonObj, key);
        if (element == null) {
            return defValue;
        }

        try {
            return element.getAsInt();
        } catch (Exception e) {
            ZmLog.error(TAG, e, caller + ": get int failed " + key);
        }
        return defValue;
    }

    @Nullable
    private JsonElement getJsonElementOrNull(@NonNull String caller, @NonNull JsonObject jsonObj, String key) {
        final JsonElement jsonElement = jsonObj.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            ZmLog.error(TAG, caller + ": missing field " + key);
            return null;
        } else {
            return jsonElement;
        }
    }

    @Nullable
    private String getStringOrDefault(@NonNull String caller, @NonNull JsonObject jsonObj, String key, String defValue) {
        final JsonElement element = getJsonElementOrNull(caller, jsonObj, key);
        if (element == null) {
            return defValue;
        }

        try {
            return element.getAsString();
        } catch (Exception e) {
            ZmLog.error(TAG, e, caller + ": get string failed " + key);
        }
        return defValue;
    }

    @Nullable
    private JsonObject parseJsonObjectOrNull(@NonNull String caller, @Nullable String resultData) {
        if (StringUtils.isEmpty(resultData)) {
            ZmLog.error(TAG, caller + ": empty resultData");
            return null;
        }

        try {
            final JsonElement jsonElement = JsonParser.parseString(resultData);
            if (!jsonElement.isJsonObject()) {
                ZmLog.error(TAG, caller + ": expected JsonObject, got " + jsonElement.getClass().getSimpleName());
                return null;
            }
            return jsonElement.getAsJsonObject();
        } catch (Exception e) {
            ZmLog.error(TAG, e, caller + ": parse failed");
        }
        return null;
    }

    /**
     * Sends the meeting number under action "switch-to-companion-mode". The reply's success flag
     * is only logged, so the caller gets no outcome back.
     */
    public void connectAsCompanion(String meetingNumber) {
        Map<String, String> map = ZoomAppParams.of("meetingNumber", StringUtils.safeString(meetingNumber));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        ZmLog.info(TAG," json data:" + json);
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("switch-to-companion-mode")
                .setJsonParam(json)
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        // A null result covers every failure inside executeServiceHubAction: a native error, empty
        // bytes, or bytes that are not a valid result. That method has already logged the failure.
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("connectAsCompanion", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }
        boolean connectAsCompanionC2ZR = getBooleanOrDefault("connectAsCompanion", jsonObject, "success", false);
        ZmLog.info(TAG," connectAsCompanionC2ZR success:" + connectAsCompanionC2ZR);
    }

    /**
     * Logs the input length, runs the native call and parses its bytes as a
     * ServiceHubActionResult. It returns null when the native side gives nothing and also when
     * anything is thrown. Catching Throwable rather than Exception also catches Errors, such as a
     * failed native link, so callers only need the null check.
     */
    public PTAppProtos.ServiceHubActionResult executeServiceHubAction(byte[] actionInput) {
        ZmLog.info(TAG,"onServiceHubEvent, actionInput length:"+ actionInput.length);
        PTAppProtos.ServiceHubActionResult res = null;
        try {
            byte[] result = executeServiceHubActionImpl(actionInput);

            // An empty array is taken as "no result" instead of being parsed into a message with
            // every field at its default.
            if (result != null && result.length > 0) {
                res = PTAppProtos.ServiceHubActionResult.parseFrom(result);
            }
        } catch (Throwable th) {
            ZmLog.error(TAG, th, "executeServiceHubAction ZMServiceHubHelper failed");
        }
        return res;
    }

    /**
     * Returns the reply's "action" integer. 0 is returned both for a real action of 0 and on every
     * failure path: no result, bad JSON, or a missing or non-numeric field. Callers cannot tell
     * these apart.
     */
    public int getCompanionMeetingAction() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-companion-meeting-action")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return 0;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("getCompanionMeetingAction", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return 0;
        }
        
        return getIntOrDefault("getCompanionMeetingAction", jsonObject, "action", 0);
    }

    /**
     * Updates the caller's SupportAction in place and returns the same object. Each of the three
     * flags is written only when its key appears in the reply, so absent keys keep the caller's
     * earlier value. A key that is present but JSON null passes has(), yet getBooleanOrDefault
     * yields false, so that flag is set to false. Example: a reply of
     * {"isSupportConnectCompanionMode":true} calls only setSupportCompanionMode(true).
     */
    public ZmTransferMeetingItem.SupportAction getPairedZRConfAction(ZmTransferMeetingItem.SupportAction supportAction) {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-conf")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return supportAction;
        }

        final String resultData = result.getEvent().getJsonData();
        // This early return comes before parseJsonObjectOrNull, so an empty payload here is not
        // logged as an error, unlike in the other queries.
        if (StringUtils.isEmpty(resultData)) {
            return supportAction;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("getPairedZRConfAction", resultData);
        if (jsonObject == null) {
            return supportAction;
        }
        
        if (jsonObject.has("isSupportSWitchComputerOnly")) {
            supportAction.setSupportSwitchToMyDevice(getBooleanOrDefault("getPairedZRConfAction", jsonObject, "isSupportSWitchComputerOnly", false));
        }
        if (jsonObject.has("isSupportConnectCompanionMode")) {
            supportAction.setSupportCompanionMode(getBooleanOrDefault("getPairedZRConfAction", jsonObject, "isSupportConnectCompanionMode", false));
        }
        if (jsonObject.has("isSupportSwitchComputer")) {
            supportAction.setSupportSwitch(getBooleanOrDefault("getPairedZRConfAction", jsonObject, "isSupportSwitchComputer", false));
        }

        return supportAction;
    }

    /**
     * Reads "deviceID" from the "get-paired-zr-info" reply, or "" on any failure. getRoomName,
     * getSharingKey and isPZR read other fields of the same action, but each makes its own native
     * call. Reading several fields therefore costs several round trips, and the values may come
     * from different replies.
     */
    public String getRoomDeviceId() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-info")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return "";
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("getRoomDeviceId", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return "";
        }

        String roomDeviceId = getStringOrDefault("getRoomDeviceId", jsonObject, "deviceID", "");

        return roomDeviceId;
    }

    /**
     * Reads "meetingNumber" from the "get-paired-zr-conf" reply, the action that isZrInMeeting and
     * getPairedZRConfAction also query. It returns "" when there is no reply or no such field.
     */
    public String getRoomMeetingNumber() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-conf")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return "";
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("getRoomMeetingNumber", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return "";
        }

        String roomMeetingNumber = getStringOrDefault("getRoomMeetingNumber", jsonObject, "meetingNumber", "");

        return roomMeetingNumber;
    }

    /**
     * Reads "name" from the "get-paired-zr-info" reply, or "" on any failure.
     */
    public String getRoomName() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-info")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return "";
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("getRoomName", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return "";
        }

        String getRoomName = getStringOrDefault("getRoomName", jsonObject, "name", "");

        return getRoomName;
    }

    /**
     * Reads "sharingKey" from the "get-paired-zr-info" reply, or "" on any failure.
     */
    public String getSharingKey() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-info")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return "";
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("getSharingKey", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return "";
        }

        String getSharingKey = getStringOrDefault("getSharingKey", jsonObject, "sharingKey", "");

        return getSharingKey;
    }

    /**
     * Fills lastZRMeetingItem from two replies, in order. Paired info supplies device id, name and
     * resource; paired conf supplies topic and meeting number. The same object is returned. If the
     * first call fails, nothing changes. If only the second fails, the item holds the new device
     * fields beside its old topic and number. A field missing from a reply that did parse is
     * overwritten with "" rather than left as it was.
     */
    public ZmTransferZRMeetingItem getTransferZRMeetingItem(ZmTransferZRMeetingItem lastZRMeetingItem) {
        PTAppProtos.ServiceHubActionInput input1 = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-info")
                .setJsonParam("")
                .build();
        PTAppProtos.ServiceHubActionResult result1 = executeServiceHubAction(input1.toByteArray());
        if (result1 == null || result1.getEvent() == null) {
            return lastZRMeetingItem;
        }

        final JsonObject jsonObject1 = parseJsonObjectOrNull("getTransferZRMeetingItem#getPairedInfo", result1.getEvent().getJsonData());
        if (jsonObject1 == null) {
            return lastZRMeetingItem;
        }

        lastZRMeetingItem.setmDeviceId(getStringOrDefault("getTransferZRMeetingItem", jsonObject1, "deviceID", ""));
        lastZRMeetingItem.setmDeviceName(getStringOrDefault("getTransferZRMeetingItem", jsonObject1, "name", ""));
        lastZRMeetingItem.setmResId(getStringOrDefault("getTransferZRMeetingItem", jsonObject1, "resource", ""));

        // The second query runs only after the info fields have been written, so the device fields
        // are already updated whatever this call returns.
        PTAppProtos.ServiceHubActionInput input2 = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-conf")
                .setJsonParam("")
                .build();
        PTAppProtos.ServiceHubActionResult result2 = executeServiceHubAction(input2.toByteArray());
        if (result2 == null || result2.getEvent() == null) {
            return lastZRMeetingItem;
        }

        final JsonObject jsonObject2 = parseJsonObjectOrNull("getTransferZRMeetingItem#getPairedConf", result2.getEvent().getJsonData());
        if (jsonObject2 == null) {
            return lastZRMeetingItem;
        }

        lastZRMeetingItem.setmTopic(getStringOrDefault("getTransferZRMeetingItem", jsonObject2, "title", ""));
        lastZRMeetingItem.setMeetingNumber(getStringOrDefault("getTransferZRMeetingItem", jsonObject2, "meetingNumber", ""));

        return lastZRMeetingItem;
    }

    /**
     * Reads "isPZR" from the paired info. Any failure yields false, which callers see the same as
     * an explicit false.
     */
    public boolean isPZR() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-info")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return false;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("isPZR", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return false;
        }

        return getBooleanOrDefault("isPZR", jsonObject, "isPZR", false);
    }

    /**
     * Reads "enable" from the "is-pair-enabled-on-web" reply. No reply or no such field yields
     * false.
     */
    public boolean isPairEnabledOnWeb() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("is-pair-enabled-on-web")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return false;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("isPairEnabledOnWeb", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return false;
        }

        return getBooleanOrDefault("isPairEnabledOnWeb", jsonObject, "enable", false);
    }

    /**
     * Reads "isPaired" from the "is-paired" reply. Any failure yields false.
     */
    public boolean isPaired() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("is-paired")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return false;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("isPaired", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return false;
        }

        return getBooleanOrDefault("isPaired", jsonObject, "isPaired", false);
    }

    /**
     * Reads "inMeeting" from the paired conf reply. Any failure yields false.
     */
    public boolean isZrInMeeting() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-conf")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return false;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("isZrInMeeting", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return false;
        }

        return getBooleanOrDefault("isZrInMeeting", jsonObject, "inMeeting", false);
    }

    /**
     * Builds join parameters from the scheduled item. Each string field is added only when it is
     * non-empty, so the receiver sees an absent key rather than an empty string.
     * isEventDirectMeeting and isHost are always added. The JSON goes to
     * "join-meeting-from-zr-only", the same action joinMeetingOnZROnly uses. The reply's success
     * is only logged.
     */
    public void joinMeetingFromZRAndAsCompanion(ScheduledMeetingItem item) {
        Map<String, Object> map = new HashMap<>();

        String meetingNumber = String.valueOf(item.getMeetingNo());
        if (!StringUtils.isEmpty(meetingNumber)) {
            map.put("meetingNumber", meetingNumber);
        }

        String password = item.getPassword();
        if (!StringUtils.isEmpty(password)) {
            map.put("meetingPassword", password);
        }

        String vanityMeetingId = item.getPersonalLink();
        if (!StringUtils.isEmpty(vanityMeetingId)) {
            map.put("vanityMeetingID", vanityMeetingId);
        }

        String joinDomain = item.getmJoinUrlDomain();
        if (!StringUtils.isEmpty(joinDomain)) {
            map.put("joinMeetingDomain", joinDomain);
        }

        String eventDirectMeetingJoinUrl = item.getJoinMeetingUrl();
        if (!StringUtils.isEmpty(eventDirectMeetingJoinUrl)) {
            map.put("eventDirectMeetingJoinUrl", eventDirectMeetingJoinUrl);
        }

        map.put("isEventDirectMeeting", item.ismIsEventDirectMeeting());

        map.put("isHost", item.ismIsCanStartMeetingForMySelf());

        Gson gson = new Gson();
        // json is serialized before the log copy is made, so the sent parameter still carries
        // meetingPassword. Only the copy has the key removed, and map itself is left unchanged.
        String json = gson.toJson(map);
        // the meeting password is kept out of the log
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("meetingPassword");
        ZmLog.info(TAG," json data: " + gson.toJson(logMap));
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("join-meeting-from-zr-only")
                .setJsonParam(json)
                .build();

        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("joinMeetingFromZRAndAsCompanion", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean joinMeetingOnZROnly = getBooleanOrDefault("joinMeetingFromZRAndAsCompanion", jsonObject, "success", false);
        ZmLog.info(TAG," joinMeetingOnZROnly success:" + joinMeetingOnZROnly);
    }

    /**
     * Sends the meeting number under "connect-as-companion", a different action id from the one
     * connectAsCompanion uses. The reply's success is only logged.
     */
    public void joinMeetingOnZMCAndAsCompanion(String meetingNumber) {
        Map<String, String> map = ZoomAppParams.of("meetingNumber", StringUtils.safeString(meetingNumber));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        ZmLog.info(TAG," json data:" + json);
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("connect-as-companion")
                .setJsonParam(json)
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("joinMeetingOnZMCAndAsCompanion", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean joinMeetingOnZMCAndAsCompanion = getBooleanOrDefault("joinMeetingOnZMCAndAsCompanion", jsonObject, "success", false);
        ZmLog.info(TAG," joinMeetingOnZMCAndAsCompanion success:" + joinMeetingOnZMCAndAsCompanion);
    }

    /**
     * String arguments are added only when non-empty. isHost and fromJoinButton=true are always
     * present. Example: ("123", "", null, false) sends meetingNumber "123", isHost false and
     * fromJoinButton true. Key order in the JSON follows HashMap iteration and is not fixed.
     */
    public void joinMeetingOnZROnly(String meetingNumber, String password, String vanityMeetingID, boolean isHost) {
        Map<String, Object> map = new HashMap<>();
        if (!StringUtils.isEmpty(meetingNumber)) {
            map.put("meetingNumber", meetingNumber);
        }
        if (!StringUtils.isEmpty(password)) {
            map.put("meetingPassword", password);
        }
        if (!StringUtils.isEmpty(vanityMeetingID)) {
            map.put("vanityMeetingID", vanityMeetingID);
        }
        map.put("isHost", isHost);
        map.put("fromJoinButton", true);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // the meeting password is kept out of the log
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("meetingPassword");
        ZmLog.info(TAG," json data: " + gson.toJson(logMap));
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("join-meeting-from-zr-only")
                .setJsonParam(json)
                .build();

        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("joinMeetingOnZROnly", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }
        
        boolean joinMeetingOnZROnly = getBooleanOrDefault("joinMeetingOnZROnly", jsonObject, "success", false);
        ZmLog.info(TAG," joinMeetingOnZROnly success:" + joinMeetingOnZROnly);
    }

    /**
     * Sends the whiteboard id as "docId" under "open-wb-on-zr". Once any JSON object comes back,
     * WhiteboardDocManager.onDocOpened(wbID, null, true) is called whether success is true or
     * false. With no reply, or an unparseable one, the manager is not told.
     */
    public void openWhiteboardOnZR(String wbID) {
        Map<String, String> map = ZoomAppParams.of("docId", wbID);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        ZmLog.info(TAG," json data:" + json);
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("open-wb-on-zr")
                .setJsonParam(json)
                .build();
        // getInstance() returns this same singleton, so this behaves like calling
        // executeServiceHubAction directly.
        PTAppProtos.ServiceHubActionResult res = ZMServiceHubHelper.getInstance().executeServiceHubAction(input.toByteArray());
        if (res == null || res.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("openWhiteboardOnZR", res.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean openWhiteboardOnZR = getBooleanOrDefault("openWhiteboardOnZR", jsonObject, "success", false);
        ZmLog.info(TAG,"openWhiteboardOnZR success:" + openWhiteboardOnZR);
        WhiteboardDocManager.getInstance().onDocOpened(wbID, null, true);
    }

    /**
     * @param fromConf where the app is launched from.
     *                 1: from inside a meeting.
     */

    public boolean openZoomAppOnZR(String appId, String appName, int fromConf, String appUrl,boolean isTransferToZR) {
        // A null appUrl becomes "", so targetUrl is always a string in the JSON. fromConf is sent
        // as the boolean fromConf == 1: 1 gives true, and 0 or 2 give false. Unlike the void
        // senders, this returns the reply's success flag, which is false on any failure as well.
        String finalAppUrl = appUrl == null ? "" : appUrl;
        Map<String, Object> map = ZoomAppParams.of("appId", appId, "appName", appName, "targetUrl", finalAppUrl, "fromConf", fromConf == 1, "isTransfer", isTransferToZR);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        ZmLog.info(TAG," json data:" + json);
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("open-apps-on-zr")
                .setJsonParam(json)
                .build();
        final PTAppProtos.ServiceHubActionResult result = ZMServiceHubHelper.getInstance().executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return false;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("openZoomAppOnZR", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return false;
        }

        boolean openZoomAppOnZR = getBooleanOrDefault("openZoomAppOnZR", jsonObject, "success", false);
        ZmLog.info(TAG,"openZoomAppOnZR success:" + openZoomAppOnZR);
        return openZoomAppOnZR;
    }

    /**
     * Sends the document id and the save flag under "save-wb-on-zr". The reply's success is only
     * logged.
     */
    public void saveWbOnZrAction(String wbId, boolean isSave) {
        Map<String, Object> map = ZoomAppParams.of("docId", wbId, "save", isSave);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        ZmLog.info(TAG," json data:" + json);
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("save-wb-on-zr")
                .setJsonParam(json)
                .build();
        PTAppProtos.ServiceHubActionResult res = ZMServiceHubHelper.getInstance().executeServiceHubAction(input.toByteArray());
        if (res == null || res.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("saveWbOnZrAction", res.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean saveWbOnZrAction = getBooleanOrDefault("saveWbOnZrAction", jsonObject, "success", false);
        ZmLog.info(TAG," saveWbOnZrAction success:" + saveWbOnZrAction);
    }

    /**
     * Sends "skip-prompt-paired-zr" with an empty parameter. The reply's success is only logged.
     */
    public void skipPromptPairedZR() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("skip-prompt-paired-zr")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("skipPromptPairedZR", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean skipPromptPairedZR = getBooleanOrDefault("skipPromptPairedZR", jsonObject, "success", false);
        ZmLog.info(TAG," skipPromptPairedZR success:" + skipPromptPairedZR);
    }

    /**
     * Sends the meeting number under "switch-meeting-to-zr". The reply's success is only logged.
     */
    public void switchMeetingC2ZR(String meetingNumber) {
        Map<String, String> map = ZoomAppParams.of("meetingNumber", StringUtils.safeString(meetingNumber));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        ZmLog.info(TAG," json data:" + json);
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("switch-meeting-to-zr")
                .setJsonParam(json)
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("switchMeetingC2ZR", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean switchMeetingC2ZR = getBooleanOrDefault("switchMeetingC2ZR", jsonObject, "success", false);
        ZmLog.info(TAG," switchMeetingC2ZR success:" + switchMeetingC2ZR);
    }

    /**
     * Sends the meeting number under "switch-meeting-to-my-device". The reply's success is only
     * logged.
     */
    public void switchMeetingZR2C(String meetingNumber) {
        Map<String, String> map = ZoomAppParams.of("meetingNumber", StringUtils.safeString(meetingNumber));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        ZmLog.info(TAG," json data:" + json);
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("switch-meeting-to-my-device")
                .setJsonParam(json)
                .build();

        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("switchMeetingZR2C", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean switchMeetingZR2C = getBooleanOrDefault("switchMeetingZR2C", jsonObject, "success", false);
        ZmLog.info(TAG," switchMeetingZR2C success:" + switchMeetingZR2C);
    }

    /**
     * Sends "get-paired-zr-conf" with an empty parameter, the same query getRoomMeetingNumber
     * makes, and logs that reply's "success" field. Nothing else is sent and no result is
     * returned.
     */
    public void transferMeetingToRoom() {
        PTAppProtos.ServiceHubActionInput input = PTAppProtos.ServiceHubActionInput.newBuilder()
                .setServiceId("zr-service")
                .setActionId("get-paired-zr-conf")
                .setJsonParam("")
                .build();
        final PTAppProtos.ServiceHubActionResult result = executeServiceHubAction(input.toByteArray());
        if (result == null || result.getEvent() == null) {
            return;
        }

        final JsonObject jsonObject = parseJsonObjectOrNull("transferMeetingToRoom", result.getEvent().getJsonData());
        if (jsonObject == null) {
            return;
        }

        boolean transferMeetingToRoom = getBooleanOrDefault("transferMeetingToRoom", jsonObject, "success", false);
        ZmLog.info(TAG," transferMeetingToRoom success:" + transferMeetingToRoom);
    }
}

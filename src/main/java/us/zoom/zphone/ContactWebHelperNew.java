package us.zoom.zphone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import us.zoom.business.buddy.IBuddyExtendInfo;
import us.zoom.proguard.AccountStatusUtils;
import us.zoom.proguard.ZmDateFormatter;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.CollectionUtil;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TraceUtils;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.model.pbx.AdditionalNumber;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddySearchData;
import us.zoom.zmsg.ptapp.mm.ContactCloudSIP;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zphone.server.CmmSIPCallManager;

/**
 * Variant of {@link ContactWebHelper} backed by concurrent collections.
 *
 * <p>Cache entries remember whether they count as search results. When such an entry
 * is added, its phone numbers are matched against
 * {@link ContactListener#getPendingNumbers()} and any matches are reported through
 * {@link ContactListener#onNumbersMatched(Set)}.
 *
 * <p>{@link ContactListener#onPendingNumbersUpdated(Set)} is called on the main thread
 * 1.5 s after the last cache write.
 */
class ContactWebHelperNew {

    private static final String TAG = "ContactWebHelperNew";
    private static final int MSG_NOTIFY_LISTENER = 100;
    /**
     * Long arithmetic: 12 × 3600 × 1000 = 43,200,000 ms.
     */
    private static final long CACHE_EXPIRY_MS = 12L * 3600 * 1000;

    // -------------------------------------------------------------------------
    // Public interface
    // -------------------------------------------------------------------------

    interface ContactListener {

        /**
         * @return phone numbers to match against newly cached search results
         */
        Set<String> getPendingNumbers();

        /**
         * Called on the main thread 1.5 s after the last cache write.
         *
         * @param pendingNumbers Snapshot of the phone numbers collected since the last
         *                       notification; never {@code null}.
         */
        void onPendingNumbersUpdated(Set<String> pendingNumbers);

        /**
         * Called when a search result contains numbers from {@link #getPendingNumbers()}.
         *
         * @param matchedNumbers the matching numbers
         */
        void onNumbersMatched(Set<String> matchedNumbers);

    }

    /**
     * fromSearch lets findBuddyByPhoneNumber limit matches to search results. The two-argument
     * constructor sets it to false.
     */
    static class NewCacheEntry {
        private ZmBuddyMetaInfo buddyInfo;
        private long timestamp;
        private boolean fromSearch;

        NewCacheEntry(ZmBuddyMetaInfo buddyInfo, long timestamp, boolean fromSearch) {
            this.buddyInfo = buddyInfo;
            this.timestamp = timestamp;
            this.fromSearch = fromSearch;
        }

        NewCacheEntry(ZmBuddyMetaInfo buddyInfo, long timestamp) {
            this(buddyInfo, timestamp, false);
        }

        ZmBuddyMetaInfo getBuddyInfo() {
            return buddyInfo;
        }

        /**
         * A timestamp of 0 never expires. An entry stored at t expires once now passes t +
         * 43,200,000 ms.
         */
        boolean isExpired(long expirationTime) {
            return timestamp != 0 && ZmDateFormatter.isPast(timestamp + expirationTime);
        }

        boolean isFromSearch() {
            return fromSearch;
        }
    }

    // -------------------------------------------------------------------------
    // Instance state — ALL collections are thread-safe
    // -------------------------------------------------------------------------

    /** Web-search cache keyed by jid. */
    private final ConcurrentHashMap<String, NewCacheEntry> buddyCache =
            new ConcurrentHashMap<String, NewCacheEntry>();

    /** Requests waiting for a server response: request id to search key. */
    private final ConcurrentHashMap<String, String> requestedProfiles =
            new ConcurrentHashMap<String, String>();

    /** Phone numbers of cached contacts collected since the last listener notification. */
    private final Set<String> pendingPhoneNumbers = ConcurrentHashMap.newKeySet();

    private ContactListener listener;

    private static final ContactWebHelperNew instance = new ContactWebHelperNew();

    // Main-thread Handler: collects cache updates over a 1.5 s window then fires
    // onPendingNumbersUpdated once.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NOTIFY_LISTENER) {
                // The listener gets a HashSet copy, so removing the copied numbers from the
                // concurrent set does not change what it received.
                Set<String> snapshot = new HashSet<String>(pendingPhoneNumbers);
                pendingPhoneNumbers.removeAll(snapshot);
                if (listener != null) {
                    listener.onPendingNumbersUpdated(snapshot);
                }
            }
        }
    };

    private ContactWebHelperNew() {}

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    void reset() {
        clearCaches();
    }

    static ContactWebHelperNew getInstance() {
        return instance;
    }

    // -------------------------------------------------------------------------
    // Listener
    // -------------------------------------------------------------------------

    void setListener(ContactListener listener) {
        this.listener = listener;
    }

    // -------------------------------------------------------------------------
    // Cache API
    // -------------------------------------------------------------------------

    /** @return cached buddy info by JID; starts a search if missing or expired. */
    ZmBuddyMetaInfo getBuddyFromCache(String jid) {
        ZmLog.e(TAG, "[getBuddyFromWebSearchCache]jid:%s", jid);
        if (StringUtils.isEmptyOrNull(jid)) return null;
        // Without a messenger no search is started and nothing is returned, even for a cached jid.
        if (CmmSIPCallManager.getMessenger() == null) return null;

        NewCacheEntry entry = buddyCache.get(jid);
        if (entry == null) {
            searchByJid(jid);
            return null;
        }
        // The expired entry is removed, but its info is still returned for this call while a
        // refresh is requested.
        if (entry.isExpired(CACHE_EXPIRY_MS)) {
            buddyCache.remove(jid);
            searchByJid(jid);
        }
        return entry.getBuddyInfo();
    }

    void clearCaches() {
        // Drops any pending debounced notification, so no callback follows a reset. Late results
        // for cleared request ids are ignored.
        handler.removeCallbacksAndMessages(null);
        buddyCache.clear();
        pendingPhoneNumbers.clear();
        requestedProfiles.clear();
    }

    /** Initiates a server-side lookup by phone number if not already in-flight. */
    void searchByNumber(String phoneNumber) {
        ZmLog.e(TAG, "[doAADContactWebSearchByNumber]number:%s", phoneNumber);
        // containsValue scans all pending requests. A key already in flight is not requested
        // twice.
        if (StringUtils.isEmptyOrNull(phoneNumber) || requestedProfiles.containsValue(phoneNumber)) return;
        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        if (zoomMessenger == null) return;
        String resultJid = zoomMessenger.requestAADContactProfile("", phoneNumber);
        saveRequestedNumber(resultJid, phoneNumber);
    }

    /** Processes the result of a server profile request. */
    void handleAADContactResult(String requestId, boolean success,
                                ZmBuddyMetaInfo buddyInfo, boolean extractFailed) {
        // Request ids are also recorded here by ContactWebHelper, so results for its requests are
        // accepted too. Every path below removes the request id.
        if (StringUtils.isEmptyOrNull(requestId) || !requestedProfiles.containsKey(requestId)) return;
        if (success && buddyInfo != null) {
            ZoomMessenger zoomMessenger = IMModule.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                removeRequestedNumber(requestId);
                return;
            }
            // Unlike ContactWebHelper, there is no AAD contact check on the result here.
            if (extractFailed) {
                String jid = buddyInfo.getJid();
                // The empty check matters because ConcurrentHashMap rejects a null key.
                if (!StringUtils.isEmptyOrNull(jid)) buddyCache.remove(jid);
                removeRequestedNumber(requestId);
            } else {
                // true marks the entry as a search result, which triggers matching against the
                // listener's pending numbers.
                addToCache(buddyInfo, true);
                removeRequestedNumber(requestId);
            }
        } else {
            removeRequestedNumber(requestId);
        }
    }

    /** Processes results from a buddy-search API call. */
    void handleBuddySearchResult(String apiRequestId, int nErrorCode) {
        if (nErrorCode != 0 || StringUtils.isEmptyOrNull(apiRequestId)) return;
        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        if (zoomMessenger == null) return;
        ZoomBuddySearchData data = zoomMessenger.getBuddySearchData();
        if (data == null || data.getBuddyCount() <= 0) return;
        int size = data.getBuddyCount();
        for (int i = 0; i < size; i++) {
            ZoomBuddy zoomBuddy = data.getBuddyAt(i);
            if (zoomBuddy != null && !AccountStatusUtils.isUnavailable(zoomBuddy.getAccountStatus())) {
                // Whether the entry counts as a search result is decided by isAADContact on its
                // jid.
                addToCache(ZmBuddyMetaInfo.fromZoomBuddy(zoomBuddy, IMModule.getInstance()));
            }
        }
    }

    /**
     * Looks up a buddy by phone number in the in-memory cache.
     *
     * @param searchIfMissing whether to start a search when nothing matches
     * @param fromSearch      whether to consider only entries that are search results
     */
    ZmBuddyMetaInfo findBuddyByPhoneNumber(String phoneNumber, boolean searchIfMissing,
                                           boolean fromSearch) {
        if (StringUtils.isEmptyOrNull(phoneNumber)) return null;

        // The weakly consistent iterator tolerates concurrent writes. An entry added or removed
        // during the loop may or may not be seen.
        for (NewCacheEntry entry : buddyCache.values()) {   // ConcurrentHashMap weakly-consistent iterator
            ZmBuddyMetaInfo buddyInfo = entry.getBuddyInfo();
            // Entries whose properties are not initialised are skipped unless tracing is enabled.
            if (buddyInfo != null && (!buddyInfo.isPropertyInit() && !TraceUtils.isEnabled())) continue;
            IBuddyExtendInfo buddy = buddyInfo != null ? buddyInfo.getBuddyExtendInfo() : null;
            if (buddy == null) continue;
            // With fromSearch true, cached entries that are not search results never match.
            if (fromSearch && !entry.isFromSearch()) continue;

            if (StringUtils.isSameString(phoneNumber, buddy.getBuddyPhoneNumber()) ||
                    StringUtils.isSameString(phoneNumber, buddy.getSipPhoneNumber())) {
                return buddyInfo;
            }
            Object phoneAccount = buddy.getICloudSIPCallNumberObj();
            if (phoneAccount instanceof ContactCloudSIP) {
                if (StringUtils.isSameString(buddy.getExtensionNumber(), phoneNumber)) return buddyInfo;
                List<String> directNumbers = ((ContactCloudSIP) phoneAccount).getDirectNumber();
                if (directNumbers != null) {
                    for (String number : directNumbers) {
                        if (StringUtils.isSameString(number, phoneNumber)) return buddyInfo;
                    }
                }
            }
            if (buddy.hasAdditionalNumbers()) {
                Object additionalNumbers = buddy.getProfileAdditionalNumbersObj();
                if (additionalNumbers instanceof List) {
                    for (Object obj : (List<?>) additionalNumbers) {
                        if (obj instanceof AdditionalNumber &&
                                StringUtils.isEqual(phoneNumber, ((AdditionalNumber) obj).getPhoneNumber())) {
                            return buddyInfo;
                        }
                    }
                }
            }
        }
        // A server search is only started when no cached entry matches.
        if (searchIfMissing) searchByNumber(phoneNumber);
        return null;
    }

    /**
     * Adds contact information to the cache; it counts as a search result
     * when the contact is an AAD contact.
     */
    boolean addToCache(ZmBuddyMetaInfo buddyInfo) {
        // A null buddyInfo passes an empty jid, which gives false. The two-argument overload then
        // returns false for the null.
        return addToCache(buddyInfo, isAADContact(buddyInfo != null ? buddyInfo.getJid() : ""));
    }

    /**
     * Adds contact information to the cache.
     *
     * @param buddyInfo  contact to cache
     * @param fromSearch {@code true} when the entry counts as a search result; its numbers
     *                   are then matched against {@link ContactListener#getPendingNumbers()}.
     * @return {@code true} if cached successfully
     */
    boolean addToCache(ZmBuddyMetaInfo buddyInfo, boolean fromSearch) {
        if (buddyInfo == null) return false;

        IBuddyExtendInfo buddy = buddyInfo.getBuddyExtendInfo();
        if (buddy != null) {
            String buddyPhoneNumber = buddy.getBuddyPhoneNumber();
            if (!StringUtils.isEmptyOrNull(buddyPhoneNumber)) pendingPhoneNumbers.add(buddyPhoneNumber); // thread-safe
            if (CmmSIPCallManager.getInstance().isPBXActive()) {
                pendingPhoneNumbers.addAll(buddy.getPhoneCallNumbersForPBX());               // thread-safe
            } else {
                String sipPhoneNumber = buddy.getSipPhoneNumber();
                if (!StringUtils.isEmptyOrNull(sipPhoneNumber)) pendingPhoneNumbers.add(sipPhoneNumber);
            }
        }

        String jid = buddyInfo.getJid();
        if (!StringUtils.isEmptyOrNull(jid)) {
            // The empty check is required because ConcurrentHashMap rejects a null key. put
            // replaces any entry for the jid and restarts its expiry.
            buddyCache.put(jid, new NewCacheEntry(buddyInfo, System.currentTimeMillis(), fromSearch));
        }

        // When the entry is a search result, report which of the listener's pending
        // numbers belong to this entry.
        if (fromSearch && buddy != null) {
            // Read the listener field once
            ContactListener capturedListener = listener;
            // getPendingNumbers must not return null, and the set it returns is narrowed in place
            // by retainAll below.
            Set<String> localPendingNumbers = capturedListener == null
                    ? new HashSet<>() : capturedListener.getPendingNumbers();
            if (!localPendingNumbers.isEmpty()) {
                Set<String> entryNumbers = new HashSet<String>();
                String buddyPhoneNumber = buddy.getBuddyPhoneNumber();
                if (!StringUtils.isEmptyOrNull(buddyPhoneNumber)) entryNumbers.add(buddyPhoneNumber);
                if (CmmSIPCallManager.getInstance().isPBXActive()) {
                    LinkedHashSet<String> pbxNumbers = buddy.getPhoneCallNumbersForPBX();
                    if (!CollectionUtil.isEmpty(pbxNumbers)) entryNumbers.addAll(pbxNumbers);
                } else {
                    String sipNum = buddy.getSipPhoneNumber();
                    if (!StringUtils.isEmptyOrNull(sipNum)) entryNumbers.add(sipNum);
                }
                // For example, pending {A, B, C} and entry numbers {B, D} leave {B}, which is
                // reported.
                localPendingNumbers.retainAll(entryNumbers);
                if (!localPendingNumbers.isEmpty() && capturedListener != null) {
                    capturedListener.onNumbersMatched(localPendingNumbers);
                }
            }
        }

        // Debounce: reset 1.5 s timer so onPendingNumbersUpdated fires once per batch.
        handler.removeMessages(MSG_NOTIFY_LISTENER);
        // Each add restarts the 1500 ms timer, so only the last add of a burst leads to a
        // callback.
        handler.sendEmptyMessageDelayed(MSG_NOTIFY_LISTENER, 1500);
        return true;
    }

    /** Initiates a server-side lookup by JID if not already in-flight. */
    void searchByJid(String jid) {
        ZmLog.e(TAG, "[doAADContactWebSearchByJid]jid:%s", jid);
        // Only AAD contacts are requested. The jid is stored as the value, so the containsValue
        // check also removes duplicate jid searches.
        if (StringUtils.isEmptyOrNull(jid) || requestedProfiles.containsValue(jid)) return;
        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        if (zoomMessenger == null) return;
        if (zoomMessenger.isAADContact(jid)) {
            String resultJid = zoomMessenger.requestAADContactProfile(jid, "");
            saveRequestedNumber(resultJid, jid);
        }
    }

    /**
     * Returns false for an empty jid or when there is no messenger.
     */
    private boolean isAADContact(String jid) {
        if (StringUtils.isEmptyOrNull(jid)) return false;
        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        return zoomMessenger != null && zoomMessenger.isAADContact(jid);
    }

    /**
     * Public because ContactWebHelper records its requests here too. An empty request id is not
     * stored.
     */
    public void saveRequestedNumber(String resultJid, String phoneNumber) {
        if (!StringUtils.isEmptyOrNull(resultJid)) requestedProfiles.put(resultJid, phoneNumber);
    }

    public void removeRequestedNumber(String jid) {
        if (!StringUtils.isEmptyOrNull(jid)) requestedProfiles.remove(jid);
    }

    // -------------------------------------------------------------------------
    // Lookup helpers
    // -------------------------------------------------------------------------

    ZmBuddyMetaInfo getBuddyByNumber(String phoneNumber) {
        // Matches any cached entry, not only search results, and searches on a miss.
        return findBuddyByPhoneNumber(phoneNumber, true, false);
    }

    /** @return display name of a cached buddy by JID, or {@code null} if not found. */
    String getScreenNameByJid(String jid) {
        if (StringUtils.isEmptyOrNull(jid)) return null;
        // May start a jid search through getBuddyFromCache.
        ZmBuddyMetaInfo buddyInfoBean = getBuddyFromCache(jid);
        return buddyInfoBean == null ? null : buddyInfoBean.getScreenName();
    }

    /**
     * Only the cache entry is removed; pending requests and queued numbers are kept.
     */
    void removeFromCache(String jid) {
        if (StringUtils.isEmptyOrNull(jid)) return;
        buddyCache.remove(jid);
    }

}

package us.zoom.zphone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.business.buddy.IBuddyExtendInfo;
import us.zoom.proguard.AccountStatusUtils;
import us.zoom.proguard.ZmDateFormatter;
import us.zoom.proguard.ZmLog;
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
 * Web contact search helper class.
 *
 * This class is responsible for:
 * 1) Searching for contact metadata through the AAD contact profile requests.
 * 2) Caching contact metadata returned from those requests.
 * 3) Looking up a phone number in the web-search cache.
 */
class ContactWebHelper {
    private static final String TAG = "ContactWebHelper";
    private static final int MSG_NOTIFY_LISTENER = 100;
    private static final long CACHE_EXPIRY_MS = 12 * 3600 * 1000; // Cache entry expiration time: 12 hours


    // Listener for notifying about pending-number list updates
    interface SearchResultListener {
        void onPendingNumbersUpdated(Set<String> pendingNumbers);
    }

    /**
     * A timestamp of 0 never expires.
     */
    static class CacheEntry {
        private ZmBuddyMetaInfo buddyInfo;
        private long timestamp;

        ZmBuddyMetaInfo getBuddyInfo() {
            return buddyInfo;
        }

        /**
         * For example, an entry stored at t with the 12 hour expiry is expired once now passes t +
         * 43,200,000 ms.
         */
        boolean isExpired(long expirationTime) {
            return timestamp != 0 && ZmDateFormatter.isPast(timestamp + expirationTime);
        }

        CacheEntry(ZmBuddyMetaInfo buddyInfo, long timestamp) {
            this.buddyInfo = buddyInfo;
            this.timestamp = timestamp;
        }

        long getTimestamp() {
            return timestamp;
        }
    }

    // Local memory cache for search results
    private final HashMap<String, CacheEntry> buddyCache = new HashMap<String, CacheEntry>();


    // Requests waiting for a result.
    // Map<requestId, search key (jid or phone number)>
    private final HashMap<String, String> requestedProfiles = new HashMap<String, String>();
    // Phone numbers of cached contacts collected since the last listener notification.
    private final HashSet<String> pendingPhoneNumbers = new HashSet<String>();

    private SearchResultListener listener;

    private static final ContactWebHelper instance = new ContactWebHelper();

    // Main-thread handler for delayed listener callbacks.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. The set is copied before it is cleared, so the listener gets a
        // set that later additions do not change.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NOTIFY_LISTENER) {
                Set<String> copyPendingPhoneNumbers = new HashSet<>(pendingPhoneNumbers);
                pendingPhoneNumbers.clear();
                if (listener != null) {
                    listener.onPendingNumbersUpdated(copyPendingPhoneNumbers);
                }
            }
        }
    };

    /**
     * Single instance, reached through getInstance.
     */
    private ContactWebHelper() {
    }

    /**
     * Clears all cached state.
     */
    void reset() {
        clearCaches();
    }

    /**
     * Get the default instance.
     */
    static ContactWebHelper getInstance() {
        return instance;
    }

    /**
     * Set listener.
     *
     * @param listener listener
     */
    void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Get contact information from the web-search cache by jid.
     * Starts a web search when the jid is not cached or the entry has expired.
     *
     * @param jid buddy.getJid()
     * @return contact information
     */
    ZmBuddyMetaInfo getBuddyFromCache(String jid) {
        ZmLog.e(TAG, "[getBuddyFromWebSearchCache]jid:%s", jid);

        // jid is empty, return null directly
        if (StringUtils.isEmptyOrNull(jid)) {
            return null;
        }
        // Without a messenger no search is started and nothing is returned, even for a cached jid.
        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        if (zoomMessenger == null) {
            return null;
        }

        // Check whether the jid is in the cache
        CacheEntry cacheEntry = buddyCache.get(jid);
        // A miss returns null now; the profile arrives later through handleAADContactResult.
        if (cacheEntry == null) {
            // When there is no cache, request the profile for the jid
            searchByJid(jid);
            return null;
        }
        else if (cacheEntry.isExpired(CACHE_EXPIRY_MS)) {
            // The expired entry is removed, but its info is still returned for this call while a
            // fresh profile is requested.
            buddyCache.remove(jid);
            searchByJid(jid);
        }

        return cacheEntry.getBuddyInfo();
    }

    /**
     * Clear all caches.
     */
    void clearCaches() {
        // Clear Handler messages
        handler.removeCallbacksAndMessages(null);

        buddyCache.clear();
        pendingPhoneNumbers.clear();
        requestedProfiles.clear();
    }

    /**
     * Search contact information by phone number through the web search.
     *
     * @param phoneNumber Phone number for search
     */
    void searchByNumber(String phoneNumber) {
        ZmLog.e(TAG, "[doAADContactWebSearchByNumber]number:%s", phoneNumber);

        if (StringUtils.isEmptyOrNull(phoneNumber)) {
            return;
        }

        // If the phone number is already being requested, ignore it.
        if (requestedProfiles.containsValue(phoneNumber)) {
            return;
        }

        // Get ZoomMessenger
        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        if (zoomMessenger == null) {
            return;
        }

        // Request the contact profile
        String resultJid = zoomMessenger.requestAADContactProfile("", phoneNumber);
        // If no request id is returned, nothing is recorded, so a later call can try again.
        saveRequestedNumber(resultJid, phoneNumber);
    }

    /**
     * Handle the AAD contact network query result.
     * <p>
     *
     * @param jid             Request id of the query
     * @param success         Whether the call succeeded
     * @param buddyInfo       Contact information
     * @param isExtractedFail whether the contact should be dropped from the cache
     */
    void handleAADContactResult(String jid, boolean success, ZmBuddyMetaInfo buddyInfo, boolean isExtractedFail) {
        // Only results for requests recorded here are handled. Unknown or already handled ids are
        // ignored. Every path below removes the request id, so the same key can be searched again.
        if (StringUtils.isEmptyOrNull(jid) || !requestedProfiles.containsKey(jid)) {
            return;
        }
        if (success && buddyInfo != null) {
            ZoomMessenger zoomMessenger = IMModule.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                removeRequestedNumber(jid);
                return;
            }
            // Results that are not AAD contacts are never cached.
            if (!zoomMessenger.isAADContact(buddyInfo.getJid())) {
                removeRequestedNumber(jid);
                return;
            }
            // Removes any cached entry for the returned jid instead of caching it.
            if (isExtractedFail) {
                buddyCache.remove(buddyInfo.getJid());
                removeRequestedNumber(jid);
                return;
            }
            addToCache(buddyInfo);
            removeRequestedNumber(jid);
        } else {
            removeRequestedNumber(jid);
        }
    }

    /**
     * buddySearch query results processing
     *
     * @param apiRequedId request id of the search
     * @param nErrorCode  error code of the search, 0 on success
     */
    void handleBuddySearchResult(String apiRequedId, int nErrorCode) {

        // The id is only checked for being empty, not matched against requestedProfiles. The
        // buddies come from the messenger's current search data.
        if (nErrorCode != 0) {
            return;
        }
        if (StringUtils.isEmptyOrNull(apiRequedId)) {
            return;
        }
        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddySearchData data = zoomMessenger.getBuddySearchData();
        if (data != null) {
            if (data.getBuddyCount() > 0) {
                int size = data.getBuddyCount();
                for (int i = 0; i < size; i++) {
                    ZoomBuddy zoomBuddy = data.getBuddyAt(i);

                    // Buddies with an unavailable account status are not cached.
                    if (zoomBuddy != null && !AccountStatusUtils.isUnavailable(zoomBuddy.getAccountStatus())) {
                        addToCache(ZmBuddyMetaInfo.fromZoomBuddy(zoomBuddy, IMModule.getInstance()));
                    }
                }
            }
        }

    }

    /**
     * Get a contact through phone number in the web-search cache.
     *
     * @param phoneNumber   User phone number
     * @param requestServer whether to start a web search when nothing matches
     * @return matching contact, or null
     */
    ZmBuddyMetaInfo findBuddyByPhoneNumber(String phoneNumber, boolean requestServer) {
        if (StringUtils.isEmptyOrNull(phoneNumber)) {
            return null;
        }

        // HashMap iteration order is unspecified, so when several entries share a number, any one
        // of them may be returned.
        for (CacheEntry entry : buddyCache.values()) {
            ZmBuddyMetaInfo buddyInfo = entry.getBuddyInfo();
            // Entries whose properties are not initialised are skipped unless tracing is enabled.
            if (buddyInfo != null && ((!buddyInfo.isPropertyInit() && !TraceUtils.isEnabled()))) {
                continue;
            }
            IBuddyExtendInfo buddy = buddyInfo != null ? buddyInfo.getBuddyExtendInfo() : null;
            if (buddy == null) {
                continue;
            }
            if (StringUtils.isSameString(phoneNumber, buddy.getBuddyPhoneNumber()) ||
                    StringUtils.isSameString(phoneNumber, buddy.getSipPhoneNumber())) {
                return buddyInfo;
            }
            Object phoneAccount = buddy.getICloudSIPCallNumberObj();
            // Extension and direct numbers are only checked when the call number object is a
            // ContactCloudSIP.
            if (phoneAccount instanceof ContactCloudSIP) {
                if(StringUtils.isSameString(buddy.getExtensionNumber(),phoneNumber)) return buddyInfo;
                List<String> directNumbers = ((ContactCloudSIP) phoneAccount).getDirectNumber();
                if (directNumbers != null) {
                    for (String number : directNumbers) {
                        if (StringUtils.isSameString(number, phoneNumber)) {
                            return buddyInfo;
                        }
                    }
                }
            }
            // Check the profile's additional numbers
            if (buddy.hasAdditionalNumbers()) {
                Object additionalNumbers = buddy.getProfileAdditionalNumbersObj();
                if (additionalNumbers instanceof List) {
                    for (Object obj : (List<?>) additionalNumbers) {
                        if (obj instanceof AdditionalNumber && StringUtils.isEqual(phoneNumber, ((AdditionalNumber) obj).getPhoneNumber())) {
                            return buddyInfo;
                        }
                    }
                }
            }
        }
        // A server search is only started when no cached entry matches.
        if (requestServer) {
            searchByNumber(phoneNumber);
        }
        return null;
    }

    /**
     * Adds a contact to the cache and queues its phone numbers for the listener.
     *
     * @return false if buddyInfo is null, otherwise true.
     */
    boolean addToCache(ZmBuddyMetaInfo buddyInfo) {
        if (buddyInfo == null) {
            return false;
        }

        // Collect the contact's phone numbers
        IBuddyExtendInfo buddy = buddyInfo.getBuddyExtendInfo();
        if (buddy != null) {
            String buddyPhoneNumber = buddy.getBuddyPhoneNumber();
            if (!StringUtils.isEmptyOrNull(buddyPhoneNumber)) {
                pendingPhoneNumbers.add(buddyPhoneNumber);
            }

            // Update cached list
            if (CmmSIPCallManager.getInstance().isPBXActive()) {
                pendingPhoneNumbers.addAll(buddy.getPhoneCallNumbersForPBX());
            } else {
                String buddySipPhoneNumber = buddy.getSipPhoneNumber();
                if (!StringUtils.isEmptyOrNull(buddySipPhoneNumber)) {
                    pendingPhoneNumbers.add(buddySipPhoneNumber);
                }
            }

        }

        // Update cache
        String jid = buddyInfo.getJid();
        // With an empty jid the numbers are still queued, but nothing is cached.
        if (!StringUtils.isEmptyOrNull(jid)) {
            // Replaces any existing entry for the jid and restarts its 12 hour expiry.
            buddyCache.put(jid, new CacheEntry(buddyInfo, System.currentTimeMillis()));
        }

        // Debounce the listener notification by 1.5 s.
		handler.removeMessages(MSG_NOTIFY_LISTENER);
        // Each add restarts the timer, so a burst of adds gives one callback 1500 ms after the
        // last one.
        handler.sendEmptyMessageDelayed(MSG_NOTIFY_LISTENER, 1500);
        return true;
    }

    /**
     * Search contact information by JID through the web search.
     *
     * @param jid User jid
     */
    void searchByJid(String jid) {
        ZmLog.e(TAG, "[doAADContactWebSearchByJid]jid:%s", jid);

        if (StringUtils.isEmptyOrNull(jid)) {
            return;
        }

        // If the jid is already being requested, ignore it.
        if (requestedProfiles.containsValue(jid)) {
            return;
        }

        ZoomMessenger zoomMessenger = CmmSIPCallManager.getMessenger();
        if (zoomMessenger == null) {
            return;
        }
        // Only AAD contacts are requested, so other jids keep returning null from
        // getBuddyFromCache.
        if (zoomMessenger.isAADContact(jid)) {
            String resultJid = zoomMessenger.requestAADContactProfile(jid, "");
            saveRequestedNumber(resultJid, jid);
        }
    }

    /**
     * Also records the request in ContactWebHelperNew, so its handleAADContactResult accepts these
     * request ids too.
     */
    private void saveRequestedNumber(String resultJid, String phoneNumber) {
        if (!StringUtils.isEmptyOrNull(resultJid)) {
            // Keyed by the returned request id, valued by the search key.
            requestedProfiles.put(resultJid, phoneNumber);
            //also save to new instance
            ContactWebHelperNew.getInstance().saveRequestedNumber(resultJid, phoneNumber);
        }
    }

    /**
     * Always starts a server search when no cached entry matches.
     */
    ZmBuddyMetaInfo getBuddyByNumber(String phoneNumber) {
        return findBuddyByPhoneNumber(phoneNumber, true);
    }

    /**
     * Get the contact screen name through the jid in the web-search cache.
     *
     * @param jid User jid
     * @return User display name
     */
    String getScreenNameByJid(String jid) {
        // May start a jid search through getBuddyFromCache.
        ZmBuddyMetaInfo buddyInfoBean = getBuddyFromCache(jid);
        if (buddyInfoBean == null) {
            return null;
        }
        return buddyInfoBean.getScreenName();
    }

    /**
     * Only the cache entry is removed; pending requests and queued numbers are kept.
     */
    void removeFromCache(String jid) {
        if (StringUtils.isEmptyOrNull(jid)) {
            return;
        }
        // Clear data from memory
        buddyCache.remove(jid);
    }

    /**
     * Removes the request from both helpers, keeping their pending-request maps in step.
     */
    private void removeRequestedNumber(String jid) {
        if (!StringUtils.isEmptyOrNull(jid)) {
            requestedProfiles.remove(jid);
            //also remove from new instance
            ContactWebHelperNew.getInstance().removeRequestedNumber(jid);
        }
    }
}

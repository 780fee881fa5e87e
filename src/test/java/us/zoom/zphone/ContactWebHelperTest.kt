/*
 * Tests two phone contact caches that match buddies by number. A fake supplies each buddy's
 * numbers: a main number plus one additional number. Both helpers are singletons, so each test
 * resets its helper before use. The first helper reports unseen numbers through a listener after a
 * delay. The second matches a new contact against the listener's pending numbers.
 */
package us.zoom.zphone

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.business.buddy.IBuddyExtendInfo
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zmsg.model.pbx.AdditionalNumber

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactWebHelperTest {

    /**
     * Only the main buddy number and one additional number are filled in. The other number sources
     * are null or empty.
     */
    private class Phones(override val buddyPhoneNumber: String?, additional: String) : IBuddyExtendInfo {
        override val externalCloudNumbers: List<String>? = null
        override val sipPhoneNumber: String? = null
        override val extensionNumber: String? = null
        override val iCloudSIPCallNumberObj: Any? = null
        override val profileAdditionalNumbersObj: Any? = listOf(AdditionalNumber(additional))
        /**
         * An empty set means there are no PBX call numbers.
         */
        override val phoneCallNumbersForPBX = LinkedHashSet<String>()
        override fun hasAdditionalNumbers() = true
    }

    @Test
    fun cachedContactIsFoundByAnyOfItsNumbersAndNewNumbersAreReportedOnce() {
        val helper = ContactWebHelper.getInstance()
        helper.reset()
        val reported = mutableListOf<Set<String>>()
        // Each report delivers the set of numbers gathered since the last one.
        helper.setListener { reported += it }
        val buddy = ZmBuddyMetaInfo("jid-1", "Ana", Phones("+15550001", "+15550002"))

        helper.addToCache(buddy)
        // The contact is found by its additional number, not only its main number.
        assertSame(buddy, helper.findBuddyByPhoneNumber("+15550002", false))
        // A number no cached contact has gives null.
        assertNull(helper.findBuddyByPhoneNumber("+15559999", false))
        // Reports are delayed, so the looper is advanced 1500 ms to let the pending one run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        // Only the main number was reported, and only once, even after two lookups.
        assertEquals(listOf(setOf("+15550001")), reported)
    }

    @Test
    fun newHelperReportsPendingNumbersThatASearchResultHolds() {
        val helper = ContactWebHelperNew.getInstance()
        helper.reset()
        val matched = mutableListOf<Set<String>>()
        helper.setListener(object : ContactWebHelperNew.ContactListener {
            // The listener is asked for the numbers still waiting for a contact.
            override fun getPendingNumbers() = mutableSetOf("+15550001", "+15550003")
            override fun onPendingNumbersUpdated(pendingNumbers: Set<String>) {}
            override fun onNumbersMatched(matchedNumbers: Set<String>) {
                matched += matchedNumbers
            }
        })

        // The second argument, true, is the one under test, which the test's name ties to a search
        // result.
        helper.addToCache(ZmBuddyMetaInfo("jid-2", "Bo", Phones("+15550001", "+15550002")), true)

        // The contact's numbers, +15550001 and +15550002, are crossed with the pending +15550001
        // and +15550003, leaving just +15550001.
        assertEquals(listOf(setOf("+15550001")), matched)
        // The additional number also finds the cached contact.
        assertEquals("Bo", helper.findBuddyByPhoneNumber("+15550002", false, false)?.screenName)
    }
}

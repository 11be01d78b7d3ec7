/*
 * Checks OmidAdSessionTracker over a real OmidViewabilityProvider and the stub OM SDK, reading the
 * event strings the stub session records to see what the tracker sent, in what order and how
 * often.
 */
package com.velvovik.exchange.sdk.viewability

import android.view.View
import com.iab.omid.library.casai.adsession.AdSession
import com.iab.omid.library.casai.adsession.CreativeType
import com.velvovik.exchange.sdk.viewability.baseom.VerificationResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OmidAdSessionTrackerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val provider = OmidViewabilityProvider(app)
    private val view = View(app)
    private val resource = VerificationResource("vendor", "https://verify.test/v.js", "p=1")

    /**
     * Builds a tracker with the given skip offset and starts its session on one view with one
     * resource, before any event is sent.
     */
    private fun started(skipOffset: Int?) = OmidAdSessionTracker(provider, skipOffset).apply {
        startSession(view, listOf(resource))
    }

    /**
     * Reads the events off the stub session; it throws if adSession is null.
     */
    private val OmidAdSessionTracker.events get() = (adSession as AdSession).events

    @Test
    fun nativeVideoSessionRuns() {
        val tracker = started(5)
        val session = tracker.adSession as AdSession
        assertTrue(session.started)
        assertSame(view, session.adView)
        assertEquals(CreativeType.VIDEO, session.configuration.creativeType)
        // A native session carries the script from ViewabilityAssets and each resource converted
        // to the SDK's type.
        assertEquals(ViewabilityAssets.getScript(), session.context.script)
        assertEquals("vendor", session.context.resources.single().vendorKey)

        tracker.sendLoaded()
        tracker.notifyStart(30f, true)
        tracker.notifyFirstQuartile()
        tracker.notifyMidpoint()
        tracker.notifyThirdQuartile()
        tracker.notifyComplete()
        // The loaded event carries the VAST properties; start records duration then volume, 0.0
        // because notifyStart was told muted.
        assertEquals(
            listOf(
                "loaded VastProperties(isSkippable=true, skipOffset=5.0, isAutoPlay=false, position=STANDALONE)",
                "start 30.0 0.0", "firstQuartile", "midpoint", "thirdQuartile", "complete"
            ),
            tracker.events
        )
    }

    @Test
    fun skippableOnlyFromOffsetZero() {
        // Offset 0 is skippable; null and a negative offset give non-skippable properties.
        for ((offset, skippable) in listOf(0 to true, null to false, -1 to false)) {
            val tracker = started(offset)
            tracker.sendLoaded()
            assertTrue(tracker.events.single().contains("isSkippable=$skippable"))
        }
    }

    @Test
    fun onceOnlyEventsAreNotRepeatedOthersAre() {
        // Two rounds of every event: complete, start and midpoint appear once, while click and
        // skipped appear twice, even after complete.
        val tracker = started(null)
        repeat(2) {
            tracker.notifyStart(10f, false)
            tracker.notifyFirstQuartile()
            tracker.notifyMidpoint()
            tracker.notifyThirdQuartile()
            tracker.notifyPause()
            tracker.notifyResume()
            tracker.notifyClick()
            tracker.notifySkipped()
            tracker.notifyComplete()
        }
        assertEquals(1, tracker.events.count { it == "complete" })
        assertEquals(1, tracker.events.count { it.startsWith("start") })
        assertEquals(1, tracker.events.count { it == "midpoint" })
        assertEquals(2, tracker.events.count { it == "adUserInteraction CLICK" })
        assertEquals(2, tracker.events.count { it == "skipped" })
    }

    @Test
    fun setMutedSendsChangesOnlyAndNothingAfterComplete() {
        val tracker = started(null)
        // The first call records nothing; only a later change of state is sent, the repeated false
        // is dropped, and nothing follows complete.
        tracker.setMuted(true)
        tracker.setMuted(false)
        tracker.setMuted(false)
        tracker.notifyComplete()
        tracker.setMuted(true)
        assertEquals(listOf("volumeChange 1.0", "complete"), tracker.events)

        // notifyStart's second argument sets the muted state: false starts at volume 1.0, so
        // muting then sends 0.0.
        val unmuted = started(null)
        unmuted.notifyStart(10f, false)
        unmuted.setMuted(true)
        assertEquals(listOf("start 10.0 1.0", "volumeChange 0.0"), unmuted.events)
    }

    @Test
    fun nullBridgeDoesNothing() {
        // A null bridge makes every call do nothing: no session is created and no resources are
        // kept.
        val tracker = OmidAdSessionTracker(null, 0)
        tracker.startSession(view, listOf(resource))
        tracker.sendLoaded()
        tracker.notifyStart(1f, false)
        tracker.setMuted(false)
        assertNull(tracker.adSession)
        assertTrue(tracker.resources.isEmpty())
    }

    @Test
    fun sessionErrorsAreLoggedAMissingListPropagates() {
        val tracker = OmidAdSessionTracker(provider, 0)
        // A list element of the wrong type fails inside session setup: the ClassCastException is
        // logged under tag zu and no session is kept, while a null list throws to the caller.
        tracker.startSession(view, listOf("not a resource"))
        assertNull(tracker.adSession)
        assertTrue(ShadowLog.getLogsForTag("zu").single().throwable is ClassCastException)

        assertThrows(NullPointerException::class.java) { tracker.startSession(view, null) }
    }
}

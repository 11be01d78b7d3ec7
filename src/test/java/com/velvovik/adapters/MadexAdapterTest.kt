/*
 * Checks MadexAdapter against the SSP SDK through the host's request classes: what init stores in
 * SspnetCore, how app IDs and privacy flags decide the init result, which errors keep the SDK's
 * message, and how each load is answered.
 */
package com.velvovik.adapters

import android.app.Activity
import com.cleversolutions.ads.android.CAS
import com.velvovik.adapters.madex.zz
import com.velvovik.mediation.core.MediationPrivacy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sspnet.tech.core.SspnetCore

@RunWith(RobolectricTestRunner::class)
class MadexAdapterTest {
    private val appId = "123e4567-e89b-12d3-a456-426614174000"
    /**
     * Points PUBLISHER_URL at a local host; without an endpoint, init tries madex.world and fails,
     * as the hostname test shows.
     */
    private val local = mapOf("endpoint" to "http://localhost")
    private val adapter = MadexAdapter()

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun initReachesTheSdkAndSucceeds() {
        // The adapter copies the host's debug flag into SspnetCore.debug, checked below.
        CAS.settings.debugMode = true
        val request = hostInit(adapter, HostInitRequest(appId, local + ("cabinet" to "Desk")))
        assertTrue(request.succeeded)
        assertTrue(adapter.isInitialized())
        assertEquals(appId, SspnetCore.appId)
        assertTrue(SspnetCore.debug)
        // The endpoint parameter arrives as PUBLISHER_URL and cabinet as CABINET; LOCALE comes out
        // as en in this test environment.
        assertEquals(
            mapOf("PUBLISHER_URL" to "http://localhost", "CABINET" to "Desk", "LOCALE" to "en"),
            SspnetCore.customParams
        )
    }

    @Test
    fun appIdFallsBackWhenEmptyAndFailsOnWrongSize() {
        // An empty app ID still succeeds, with a fallback ID stored in its place.
        assertTrue(hostInit(adapter, HostInitRequest("", local)).succeeded)
        assertEquals("00000000-0000-0000-0000-000000000000", SspnetCore.appId)

        // A wrong-length ID fails with code 10 and is not stored in SspnetCore.
        val request = hostInit(adapter, HostInitRequest("short-id", local))
        assertEquals(10, request.error!!.code)
        assertNotEquals("short-id", SspnetCore.appId)
    }

    @Test
    fun coppaOrCcpaFailsInit() {
        // Each privacy flag set to true on its own refuses init with code 2 and no success call.
        for (privacy in listOf(MediationPrivacy(isAppliesCOPPA = true), MediationPrivacy(isOptOutSaleUS = true))) {
            val request = hostInit(adapter, HostInitRequest(appId, local, privacy))
            assertEquals(2, request.error!!.code)
            assertFalse(request.succeeded)
        }
    }

    @Test
    fun hostnameFailureKeepsTheSdkMessageOtherFailuresAreConverted() {
        // With no endpoint parameter the host lookup fails; that error comes back with code 2 and
        // the SDK's message unchanged.
        val unresolved = hostInit(adapter, HostInitRequest(appId)).error!!
        assertEquals(2, unresolved.code)
        assertEquals("Unable to resolve host \"madex.world\": No address associated with hostname", unresolved.message)

        // An endpoint with no host fails with code 0, the code zr.zz gives every SDK error it
        // converts.
        val noHost = hostInit(adapter, HostInitRequest(appId, mapOf("endpoint" to "no host"))).error!!
        assertEquals(0, noHost.code)
        assertEquals("PUBLISHER_URL has no host: no host", noHost.message)
    }

    @Test
    fun interstitialLoads() {
        hostInit(adapter, HostInitRequest(appId, local))
        val request = HostInterstitialRequest("inter", activity())
        // loadAd returns the zz listener, with type 1 for interstitial, and the request is already
        // answered when loadAd returns.
        assertEquals(1, (adapter.loadAd(request) as zz).type)
        assertTrue(request.loaded)
    }

    @Test
    fun rewardedLoads() {
        hostInit(adapter, HostInitRequest(appId, local))
        val request = HostRewardedRequest("reward", activity())
        // Type 3 marks rewarded.
        assertEquals(3, (adapter.loadAd(request) as zz).type)
        assertTrue(request.loaded)
    }

    @Test
    fun loadWithoutUiContextOrRejectedOrFailed() {
        hostInit(adapter, HostInitRequest(appId, local))
        val noContext = HostInterstitialRequest("inter", null)
        // With no Activity, loadAd returns null and leaves the request unanswered.
        assertNull(adapter.loadAd(noContext))
        assertNull(noContext.error)

        // An empty unit ID is refused: a null loader and a Load rejected failure.
        val rejected = HostRewardedRequest("", activity())
        assertNull(adapter.loadAd(rejected))
        assertEquals("Load rejected", rejected.error!!.message)

        // A finishing Activity gets past loadAd, but the load then fails with a message naming the
        // unit ID.
        val finishing = activity().apply { finish() }
        val failed = HostInterstitialRequest("inter", finishing)
        adapter.loadAd(failed)
        assertFalse(failed.loaded)
        assertEquals("Activity is finishing: inter", failed.error!!.message)
    }
}

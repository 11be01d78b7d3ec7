/*
 * Drives the adapters and the viewability code end to end and prints each outcome instead of
 * asserting it, so it passes whatever the results are unless a call throws.
 */
package com.velvovik.exchange.sdk.viewability

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.cleversolutions.ads.AdError
import com.iab.omid.library.casai.adsession.AdSession
import com.velvovik.adapters.HostInitRequest
import com.velvovik.adapters.HostInterstitialRequest
import com.velvovik.adapters.HostRewardedRequest
import com.velvovik.adapters.MadexAdapter
import com.velvovik.adapters.SmaatoAdapter
import com.velvovik.adapters.hostInit
import com.velvovik.exchange.sdk.viewability.baseom.ObstructionType
import com.velvovik.exchange.sdk.viewability.baseom.VerificationResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The example: plays the mediation host for the adapters and the exchange for viewability, and
 * prints each result. Run it with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * Turns a request's stored error into one line: success when none was set, otherwise its code
     * and message.
     */
    private fun result(error: AdError?) = if (error == null) "success" else "failed ${error.code}: ${error.message}"

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val madex = MadexAdapter()
        // The second, short ID shows the failing init path next to the valid one.
        for (appId in listOf("123e4567-e89b-12d3-a456-426614174000", "123")) {
            val request = hostInit(madex, HostInitRequest(appId, mapOf("endpoint" to "http://localhost")))
            println("Madex init $appId: " + result(request.error))
        }
        // Both loads use a live Activity and non-empty unit IDs, the cases MadexAdapterTest shows
        // loading.
        val interstitial = HostInterstitialRequest("interstitial-unit", activity)
        madex.loadAd(interstitial)
        println("Madex interstitial: loaded=${interstitial.loaded}, " + result(interstitial.error))
        val rewarded = HostRewardedRequest("rewarded-unit", activity)
        madex.loadAd(rewarded)
        println("Madex rewarded: loaded=${rewarded.loaded}, " + result(rewarded.error))

        val smaato = SmaatoAdapter()
        // Smaato's init takes an empty app ID; its integration line prints null only when
        // IronSource is among the active networks.
        println("Smaato init: " + result(hostInit(smaato, HostInitRequest("")).error))
        println("Smaato integration: " + smaato.getIntegrationError(activity))

        val app = RuntimeEnvironment.getApplication()
        val provider = OmidViewabilityProvider(app)
        // Skip offset 5 gives VAST properties with isSkippable=true and skipOffset 5.0 once
        // sendLoaded runs.
        val tracker = OmidAdSessionTracker(provider, 5)
        tracker.startSession(View(app), listOf(
            VerificationResource("vendor-a", "https://a.test/verify.js", "a=1"),
            VerificationResource("vendor-b", "https://b.test/verify.js", "b=2")
        ))
        tracker.sendLoaded()
        tracker.notifyStart(30f, true)
        // Each quartile is called twice to exercise the tracker's handling of repeats;
        // OmidAdSessionTrackerTest shows a repeated midpoint recorded once.
        for (quartile in listOf(tracker::notifyFirstQuartile, tracker::notifyMidpoint, tracker::notifyThirdQuartile)) {
            quartile()
            quartile()
        }
        tracker.notifyPause()
        tracker.notifyResume()
        // notifyStart was told muted, so unmuting here records a volume change to 1.0.
        tracker.setMuted(false)
        tracker.notifyComplete()
        // A click after complete is still recorded, as the tracker test's repeated clicks show.
        tracker.notifyClick()
        // The tracker holds its session as Object; the cast holds because the provider creates the
        // stub's AdSession.
        val video = tracker.adSession as AdSession
        println("Video session, ${video.context.resources.size} verification resources: ${video.events}")

        val webView = WebView(app)
        // The partner must exist before createHtmlContext, which takes the last one created;
        // without it the context's partner is null.
        provider.createPartner()
        val html = provider.createAdSession(
            provider.createSessionConfigurationFor(false, provider.getOwner(true)),
            provider.createHtmlContext(webView)
        ) as AdSession
        // Ad view and obstruction are registered before startSession, the order the provider test
        // uses.
        provider.registerAdView(html, webView)
        provider.addFriendlyObstruction(html, View(app), ObstructionType.VIDEO_CONTROLS, "close button")
        provider.startSession(html)
        val adEvents = provider.createAdEvents(html)
        provider.notifyLoaded(adEvents)
        provider.notifyImpression(adEvents)
        provider.finishSession(html)
        println("HTML session: started=${html.started}, finished=${html.finished}, " +
                "obstructions=${html.obstructions.values}, events=${html.events}")
    }
}

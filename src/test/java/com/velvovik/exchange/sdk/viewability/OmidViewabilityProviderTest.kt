/*
 * Checks OmidViewabilityProvider's HTML display path against the stub OM SDK: the configuration it
 * builds, the partner it stores for HTML contexts, and how obstruction types map to the SDK's
 * purposes.
 */
package com.velvovik.exchange.sdk.viewability

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.casai.adsession.AdSession
import com.iab.omid.library.casai.adsession.AdSessionConfiguration
import com.iab.omid.library.casai.adsession.CreativeType
import com.iab.omid.library.casai.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.casai.adsession.ImpressionType
import com.iab.omid.library.casai.adsession.Owner
import com.velvovik.exchange.sdk.viewability.baseom.ObstructionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OmidViewabilityProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val provider = OmidViewabilityProvider(app)
    private val webView = WebView(app)

    /**
     * Builds an HTML session with JavaScript as the impression owner; its context has a partner
     * only if createPartner ran first.
     */
    private fun htmlSession() = provider.createAdSession(
        provider.createSessionConfigurationFor(false, provider.getOwner(true)),
        provider.createHtmlContext(webView)
    ) as AdSession

    @Test
    fun htmlDisplaySessionRuns() {
        // createPartner runs before htmlSession, since the HTML context takes the partner stored
        // at that moment.
        val partner = provider.createPartner()
        val session = htmlSession()
        provider.registerAdView(session, webView)
        val controls = View(app)
        provider.addFriendlyObstruction(session, controls, ObstructionType.VIDEO_CONTROLS, "controls")
        provider.startSession(session)
        val adEvents = provider.createAdEvents(session)
        provider.notifyLoaded(adEvents)
        provider.notifyImpression(adEvents)
        provider.finishSession(session)

        // The provider is active once constructed, because the bridge constructor calls
        // activateOmid.
        assertTrue(provider.isActive())
        assertSame(partner, session.context.partner)
        assertSame(webView, session.context.webView)
        // createSessionConfigurationFor(false, owner) gives HTML display, begin-to-render
        // impressions, no media events owner and verification scripts not isolated.
        assertEquals(
            AdSessionConfiguration(CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.JAVASCRIPT, Owner.NONE, false),
            session.configuration
        )
        assertSame(webView, session.adView)
        assertEquals(mapOf(controls to FriendlyObstructionPurpose.VIDEO_CONTROLS), session.obstructions)
        assertTrue(session.started && session.finished)
        assertEquals(listOf("loaded", "impression"), session.events)
    }

    @Test
    fun htmlContextTakesTheStoredPartner() {
        // Before any createPartner the context's partner is null; after two calls, the second
        // partner is used.
        assertNull(htmlSession().context.partner)
        provider.createPartner()
        val latest = provider.createPartner()
        assertSame(latest, htmlSession().context.partner)
    }

    @Test
    fun obstructionsOtherThanVideoControlsAreOther() {
        val session = htmlSession()
        val other = View(app)
        val none = View(app)
        provider.addFriendlyObstruction(session, other, ObstructionType.OTHER, null)
        // A null obstruction type is accepted and maps to OTHER, like OTHER itself; a null reason
        // is accepted too.
        provider.addFriendlyObstruction(session, none, null, null)
        assertEquals(
            mapOf(other to FriendlyObstructionPurpose.OTHER, none to FriendlyObstructionPurpose.OTHER),
            session.obstructions
        )
    }
}

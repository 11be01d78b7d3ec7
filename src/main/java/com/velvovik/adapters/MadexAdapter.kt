/*
 * Connects the mediation framework to the SspnetCore SDK. initAds checks the publisher ID and the
 * privacy flags, sets debug mode and custom parameters, then starts SDK initialization with the
 * adapter as listener. The SDK reports the result through onInitializeSuccess or
 * onInitializeFailed, which settle the stored initRequest. Interstitial and rewarded loads follow
 * one pattern: ask the SDK whether a load is allowed, register the new loader as that format's
 * listener, then start the load.
 */
package com.velvovik.adapters

import com.velvovik.adapters.madex.zr
import com.velvovik.adapters.madex.zz
import com.velvovik.mediation.core.MediationAdLoader
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.mediation.core.MediationInitAdRequest
import com.velvovik.mediation.core.MediationInterstitialAdRequest
import com.velvovik.mediation.core.MediationRewardedAdRequest
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.android.CAS

import sspnet.tech.core.InitializationListener
import sspnet.tech.core.SspnetCore
import sspnet.tech.dsp.presentation.activities.InterstitialAdActivity
import sspnet.tech.unfiled.AdException

/**
 * Because the adapter is the SDK's InitializationListener, initialization results arrive later as
 * callbacks on this object, not as return values from initAds.
 */
class MadexAdapter : MediationAdapterBase(), InitializationListener {
    override fun getAdapterVersion() = "1.7.1.0"

    override fun getSDKVersion(): String = SspnetCore.getSdkVersion()

    override fun getMinSDKVersion(): String = "1.7.1"

    override fun onDebugModeChanged(debug: Boolean) {
        SspnetCore.enableDebug(debug)
    }

    override fun getActivityClass(): Class<*> = InterstitialAdActivity::class.java

    override fun isInitialized(): Boolean = SspnetCore.isInitialized()

    override fun onInitializeFailed(error: AdException?) {
        zr.zz(initRequest, error)
        val message = error?.message
        // A hostname-resolution failure is reported with code 2 and the SDK's own message. Every
        // other failure, including a null error, is passed on as the result of zr.zz(error).
        if (message != null && message.contains("No address associated with hostname")) {
            initRequest.onFailure(
                AdError(
                    2,
                    message
                )
            )
        } else {
            initRequest.onFailure(zr.zz(error))
        }
    }

    override fun initAds(request: MediationInitAdRequest) {
        // Fallback publisher ID when none is configured
        val appId = request.appID.ifEmpty { "00000000-0000-0000-0000-000000000000" }
        // Only the length is checked, so any 36-character string passes. For example, "abc" fails
        // here with code 10 before any SDK call is made.
        if (appId.length != 36) {
            request.onFailure(AdError(10, "Publisher ID has invalid size"))
            return
        }
        val privacy = initRequest.privacy
        // Comparing with true means a null flag counts as not restricted. If either flag is set,
        // initialization stops before any SDK setting changes.
        if (privacy.isAppliesCOPPA == true || privacy.isOptOutSaleUS == true) {
            request.onFailure(
                AdError(
                    2,
                    "Madex Ads does not provide monetization under the COPPA or CCPA restrictions."
                )
            )
            return
        }
        // Debug mode and the custom parameters are all set before initialize is called. A missing
        // endpoint or cabinet parameter falls back to a fixed default.
        onDebugModeChanged(CAS.settings.debugMode)
        SspnetCore.setCustomParams(
            "PUBLISHER_URL",
            request.getStrParameter("endpoint") ?: "https://madex.world"
        )
        SspnetCore.setCustomParams("CABINET", request.getStrParameter("cabinet") ?: "Madex")
        SspnetCore.setCustomParams("LOCALE", "en")
        // Initialize SDK
        SspnetCore.initialize(appId, this)
    }

    override fun onInitializeSuccess() {
        initRequest.onSuccess()
    }

    override fun loadAd(request: MediationInterstitialAdRequest): MediationAdLoader? {
        // Without a UI context, the method returns null at once and makes no SDK call.
        val activity = request.requireUIContext() ?: return null
        if (SspnetCore.canLoadAd(
                1,
                request.unitId
            )
        ) {
            // The loader is registered as the interstitial listener before loadAd runs, and the
            // same object is returned to the caller.
            val loader = zz(request, 1)
            SspnetCore.setInterstitialListener(loader)
            SspnetCore.loadAd(activity, 1, request.unitId)
            return loader
        }
        // When the SDK refuses the load, the failure is reported through the request with code 0,
        // and null is returned.
        request.onFailure(
            AdError(
                0,
                "Load rejected"
            )
        )
        return null
    }

    override fun loadAd(request: MediationRewardedAdRequest): MediationAdLoader? {
        // Same flow as the interstitial load, but with format value 3 and the rewarded listener.
        val activity = request.requireUIContext() ?: return null
        if (SspnetCore.canLoadAd(
                3,
                request.unitId
            )
        ) {
            val loader = zz(request, 3)
            SspnetCore.setRewardedListener(loader)
            SspnetCore.loadAd(activity, 3, request.unitId)
            return loader
        }
        request.onFailure(
            AdError(
                0,
                "Load rejected"
            )
        )
        return null
    }
}

package com.velvovik.mediation.core

import android.app.Activity
import com.cleversolutions.ads.AdError

/**
 * The host's request for one ad; the loader answers it with onSuccess or onFailure.
 */
interface MediationAdRequest {
    val unitId: String

    /**
     * The Activity to load in, or null when there is none.
     */
    fun requireUIContext(): Activity?

    fun onSuccess()

    fun onFailure(error: AdError)
}

interface MediationInterstitialAdRequest : MediationAdRequest

interface MediationRewardedAdRequest : MediationAdRequest

/**
 * What loadAd hands back to the host for the ad being loaded.
 */
interface MediationAdLoader

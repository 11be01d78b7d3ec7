package com.velvovik.adapters.madex

import android.util.Log
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.MediationInitAdRequest
import sspnet.tech.unfiled.AdException

object zr {
    /**
     * The host's error for an SDK error, with the SDK's message.
     */
    fun zz(error: AdException?): AdError = AdError(0, error?.message ?: "Unknown error")

    /**
     * Only logs; the adapter reports the failure to the request itself.
     */
    fun zz(request: MediationInitAdRequest, error: AdException?) {
        Log.e("Madex", "Initialization failed for " + request.appID, error)
    }
}

package com.velvovik.adapters.madex

import com.velvovik.mediation.core.MediationAdLoader
import com.velvovik.mediation.core.MediationAdRequest
import sspnet.tech.core.AdListener
import sspnet.tech.unfiled.AdException

/**
 * The loader of one ad of the given type (1 interstitial, 3 rewarded): the SDK's listener for it,
 * reporting the SDK's load result to the request.
 */
class zz(private val request: MediationAdRequest, val type: Int) : MediationAdLoader, AdListener {
    override fun onAdLoaded() {
        request.onSuccess()
    }

    override fun onAdFailed(error: AdException?) {
        request.onFailure(zr.zz(error))
    }
}

package com.velvovik.adapters

import android.app.Activity
import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.MediationAdRequest
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.mediation.core.MediationInitAdRequest
import com.velvovik.mediation.core.MediationInterstitialAdRequest
import com.velvovik.mediation.core.MediationPrivacy
import com.velvovik.mediation.core.MediationRewardedAdRequest

/**
 * The mediation host's side of the requests, as the tests and the example play it: each keeps the
 * answer it got.
 */
class HostInitRequest(
    override val appID: String,
    private val params: Map<String, String> = emptyMap(),
    override val privacy: MediationPrivacy = MediationPrivacy()
) : MediationInitAdRequest {
    var succeeded = false
    var error: AdError? = null

    override fun getStrParameter(name: String) = params[name]

    override fun onSuccess() {
        succeeded = true
    }

    override fun onFailure(error: AdError) {
        this.error = error
    }
}

open class HostAdRequest(override val unitId: String, private val activity: Activity?) : MediationAdRequest {
    var loaded = false
    var error: AdError? = null

    override fun requireUIContext() = activity

    override fun onSuccess() {
        loaded = true
    }

    override fun onFailure(error: AdError) {
        this.error = error
    }
}

class HostInterstitialRequest(unitId: String, activity: Activity?) :
    HostAdRequest(unitId, activity), MediationInterstitialAdRequest

class HostRewardedRequest(unitId: String, activity: Activity?) :
    HostAdRequest(unitId, activity), MediationRewardedAdRequest

/**
 * Initializes the adapter as the host does: the request is set, then handed in.
 */
fun hostInit(adapter: MediationAdapterBase, request: HostInitRequest): HostInitRequest {
    adapter.initRequest = request
    adapter.initAds(request)
    return request
}

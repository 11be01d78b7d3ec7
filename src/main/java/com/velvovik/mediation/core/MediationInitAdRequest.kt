package com.velvovik.mediation.core

import com.cleversolutions.ads.AdError

/**
 * The host's init request for one adapter; the adapter answers it with onSuccess or onFailure.
 */
interface MediationInitAdRequest {
    val appID: String
    val privacy: MediationPrivacy

    fun getStrParameter(name: String): String?

    fun onSuccess()

    fun onFailure(error: AdError)
}

/**
 * Null means the user gave no answer.
 */
class MediationPrivacy(val isAppliesCOPPA: Boolean? = null, val isOptOutSaleUS: Boolean? = null)

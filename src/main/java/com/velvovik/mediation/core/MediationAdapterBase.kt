package com.velvovik.mediation.core

import android.content.Context
import kotlin.reflect.KClass

/**
 * The base of every network adapter. The mediation host creates the adapter, sets initRequest and
 * calls initAds, then hands in its load requests.
 */
abstract class MediationAdapterBase {
    lateinit var initRequest: MediationInitAdRequest

    open val networkClass: KClass<*>? get() = null

    abstract fun getAdapterVersion(): String

    abstract fun getSDKVersion(): String

    open fun getMinSDKVersion(): String = ""

    open fun getActivityClass(): Class<*>? = null

    open fun isInitialized(): Boolean = false

    open fun onDebugModeChanged(debug: Boolean) {}

    abstract fun initAds(request: MediationInitAdRequest)

    open fun loadAd(request: MediationInterstitialAdRequest): MediationAdLoader? = null

    open fun loadAd(request: MediationRewardedAdRequest): MediationAdLoader? = null

    open fun supportBidding(): Int = 0

    open fun getIntegrationError(context: Context): String? = null
}

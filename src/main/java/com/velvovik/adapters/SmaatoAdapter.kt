/*
 * Adapts the Smaato SDK to the mediation base class by reporting adapter and SDK versions, bidding
 * support and integration status, and finishing initialization at once.
 */
package com.velvovik.adapters

import android.content.Context
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.mediation.core.MediationInitAdRequest
import com.cleversolutions.ads.AdNetwork
import com.cleversolutions.ads.android.CAS
import com.smaato.sdk.core.SmaatoSdk
import kotlin.reflect.KClass

class SmaatoAdapter : MediationAdapterBase() {

    override fun getAdapterVersion(): String = "0.4.0-beta9"

    override val networkClass: KClass<*> get() = CAS::class

    override fun getSDKVersion(): String = SmaatoSdk.getVersion()

    override fun supportBidding(): Int {
        // Bit flags of the ad formats available for bidding
        return 10255
    }

    override fun initAds(request: MediationInitAdRequest) {
        // Signals success immediately without calling into the Smaato SDK.
        request.onSuccess()
    }

    override fun getIntegrationError(context: Context): String? {
        // Returns null, meaning no error, only while the network named IronSource is active;
        // otherwise returns the advisory message.
        return if (AdNetwork.isActiveNetwork("IronSource")) null
        else "To increase your revenue from the Smaato,\n" +
                "you need to integrate the IronSource adapter"
    }
}

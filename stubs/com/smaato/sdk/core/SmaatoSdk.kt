// Stand-in for the Smaato SDK: only the version that SmaatoAdapter reports.
package com.smaato.sdk.core

object SmaatoSdk {
    @JvmStatic
    fun getVersion(): String = "22.0.0"
}

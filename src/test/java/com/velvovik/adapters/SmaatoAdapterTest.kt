/*
 * Checks that SmaatoAdapter initializes with an empty app ID and reports an integration error
 * exactly when IronSource is missing from the host's active networks.
 */
package com.velvovik.adapters

import com.cleversolutions.ads.AdNetwork
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmaatoAdapterTest {
    @Test
    fun initSucceedsAndIntegrationNeedsIronSource() {
        val adapter = SmaatoAdapter()
        assertTrue(hostInit(adapter, HostInitRequest("")).succeeded)

        val context = RuntimeEnvironment.getApplication()
        // Removing and then adding sets both states, whatever the shared registry held before.
        AdNetwork.activeNetworks.remove("IronSource")
        assertNotNull(adapter.getIntegrationError(context))
        AdNetwork.activeNetworks.add("IronSource")
        assertNull(adapter.getIntegrationError(context))
    }
}

// Stand-in for the Madex SDK's full-screen ad Activity: an empty Activity.
package sspnet.tech.dsp.presentation.activities

import android.app.Activity

class InterstitialAdActivity : Activity()

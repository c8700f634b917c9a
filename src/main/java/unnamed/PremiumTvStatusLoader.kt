/*
 * Runs a license login for the given key on the IO dispatcher, then back on the caller's context
 * resets the unlock button label and shows the returned message. When the license is active, it
 * also shows a toast and reveals the channel list.
 */
package unnamed

import android.widget.Toast
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PremiumTvStatusLoader(
    private val licenseKey: String,
    private val fragment: PremiumTvFragment
) {
    suspend fun load() {
        val status = withContext(Dispatchers.IO) {
            LicenseLoginTask(null, licenseKey).execute()
        }
        fragment.btnUnlockPremium.text = "[ UNLOCK PREMIUM TV ]"
        fragment.tvUnlockStatus.text = status.message
        if (status.active) {
            Toast.makeText(fragment.requireContext(), "Premium TV Activated!", Toast.LENGTH_SHORT).show()
            fragment.showChannels()
        }
    }
}

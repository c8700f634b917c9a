/*
 * Runs for the player screen until its coroutine is cancelled, waking every 25 seconds. An expired
 * login session stops and releases the player, signs out and opens sign-in in a new task. For live
 * playback, a failed local or remote premium check closes the screen with a toast. Each exit path
 * nulls player before finishing and then returns, which ends the loop.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

// Re-checks the login session and, for live playback, the premium license every 25 seconds
suspend fun PlayerActivity.licenseWatchdog() {
        while (coroutineContext.isActive) {
            // The delay comes first, so the first check runs 25 seconds after start; cancellation
            // during the delay ends the function.
            delay(25000L)
            if (LicenseManager.isRemoteLoginEnabled() && LicenseManager.getLicenseKey().isNotBlank()) {
                val result = withContext(Dispatchers.IO) { SessionHeartbeatCheck().check() }
                // An invalid result not marked expired keeps playback going and is checked again
                // on the next pass.
                if (!result.valid && result.expired) {
                    player?.stop()
                    player?.release()
                    player = null
                    LicenseManager.signOut()
                    val intent = Intent(this@licenseWatchdog, SignInActivity::class.java).apply {
                        // Clearing the task keeps Back from returning to the released player.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        putExtra("kick_reason", result.message)
                    }
                    startActivity(intent)
                    finish()
                    return
                }
            }
            if (isLive) {
                // A false local result exits before the remote check runs.
                val premiumResult = LicenseManager.checkPremiumLicense()
                if (!premiumResult) {
                    player?.stop()
                    player?.release()
                    player = null
                    Toast.makeText(this@licenseWatchdog, "Premium TV license expired or required.", Toast.LENGTH_LONG).show()
                    finish()
                    return
                }
                val premiumStatus = withContext(Dispatchers.IO) { PremiumLicenseCheck().check() }
                if (!premiumStatus.valid && premiumStatus.expired) {
                    player?.stop()
                    player?.release()
                    player = null
                    LicenseManager.clearPremium()
                    Toast.makeText(this@licenseWatchdog, premiumStatus.message, Toast.LENGTH_LONG).show()
                    finish()
                    return
                }
            }
        }
    }

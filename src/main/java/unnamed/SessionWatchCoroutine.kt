package unnamed

import android.content.Intent
import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.main.MainActivity
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SessionWatchCoroutine(private val activity: MainActivity) {

    suspend fun run(scope: CoroutineScope) {
        // Coroutine: Poll login every 30 seconds, kick if any login with same code
        // is found while I am already logged in
        while (scope.isActive) {
            // Waits before each check, so the first poll runs 30 seconds after start, and
            // cancelling the scope during the wait ends the loop.
            delay(30_000L)
            withContext(Dispatchers.IO) {
                LoginRequestCoroutine(null).run()
            }

            // ── License no longer valid? Handle it on the main thread ─────────
            if (!LicenseManager.isLicenseValid()) {
                withContext(Dispatchers.Main) {
                    SessionExpiredCoroutine(activity).run()
                }
                // Polling stops once the expired session has been handled.
                return
            }

            // ── Login session check — another device logged in with same code ──
            if (!LicenseManager.getLicenseKey().isBlank() && LicenseManager.isRemoteLoginEnabled()) {
                val result = withContext(Dispatchers.IO) { SessionHeartbeatCheck().check() }
                // An inactive result that is not marked kicked leaves the session in place.
                if (!result.active && result.kicked) {
                    LicenseManager.clearLicense()
                    val i = Intent(activity, SignInActivity::class.java)
                    // Clearing the task removes MainActivity from the back stack, so Back cannot
                    // return past sign-in.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    i.putExtra("kick_reason", result.reason)
                    activity.startActivity(i)
                    activity.finish()
                    return
                }
            }

            if (LicenseManager.checkPremiumLicense()) {
                val result = withContext(Dispatchers.IO) {
                    PremiumSessionCheckCoroutine(2).run()
                }
                if (!result.active && result.kicked) {
                    // Only the premium license is cleared here, so the loop keeps polling
                    // afterwards.
                    LicenseManager.clearPremiumLicense()
                    // Show the unlock screen on the Premium TV tab, if it is attached
                    val frag = activity.supportFragmentManager
                        .findFragmentByTag("tab_frag_6") as? PremiumTvFragment
                    frag?.showUnlock(result.reason)
                }
            }
        }
    }
}

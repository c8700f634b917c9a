/*
 * Runs the login request on the IO dispatcher, then routes on session state. An invalid license
 * opens sign-in and finishes this activity. An unactivated session with a blank key opens tab 2
 * and prefetches channels in the background. Anything else shows the overlay and hands off to
 * StartupRouter.
 */
package unnamed

import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.main.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Startup check: sends the user to sign-in, straight to the home tab,
 * or shows the license verification overlay.
 */
class LicenseVerifier(private val activity: MainActivity) {
    suspend fun run() {
        // Awaited, so the session checks below only run after it finishes.
        withContext(Dispatchers.IO) { LoginRequestCoroutine(null).run() }

        val valid: Boolean = SessionManager.isLicenseValid()
        if (!valid) {
            activity.verifyOverlay.visibility = View.GONE
            activity.startActivity(Intent(activity, SignInActivity::class.java))
            activity.finish()
            return
        }
        val key = SessionManager.getLicenseKey()
        val activated: Boolean = SessionManager.isActivated()
        // A stored key alone, or activation alone, is enough to take the verification branch.
        if (!activated && key.isBlank()) {
            activity.verifyOverlay.visibility = View.GONE
            activity.restartTabLoading()
            activity.selectTab(2)
            activity.tabHome.post(MainActivityRunnable(activity, 0))
            activity.lifecycleScope.launch(Dispatchers.IO) { ChannelPrefetchCoroutine(activity).run() }
        } else {
            activity.verifyOverlay.visibility = View.VISIBLE
            activity.verifyTitle.text = "Verifying License: " + key
            activity.verifyDetail.text = "Connecting to ExampleStream to confirm license is active..."
            activity.lifecycleScope.launch { StartupRouter(activity, activated).run() }
        }
    }
}

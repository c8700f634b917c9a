/*
 * At startup, checks the session off the main thread, hides the verification overlay after a short
 * pause, then either opens the Home tab or clears the stored license and sends the user to
 * sign-in.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Boot router: Home unless the session was kicked while access is enforced, then back to sign-in. */
class StartupRouter(private val activity: MainActivity, private val enforceAccess: Boolean) {

    suspend fun run() {
        // The heartbeat check runs on the IO dispatcher, and run resumes with its result before
        // the delay starts.
        val status = withContext(Dispatchers.IO) { SessionHeartbeatCheck().check() }
        // Short hold before the verify overlay is hidden.
        delay(400L)
        activity.verifyOverlay.visibility = View.GONE

        // Sign-in is forced only when the session is invalid, kicked and enforcement is on; for
        // example an invalid session that was not kicked still goes Home.
        if (status.valid || !status.kicked || !enforceAccess) {
            activity.restartTabLoading()
            activity.selectTab(2)
            activity.tabHome.post(MainActivityRunnable(activity, 1))
            // Channel prefetch runs on IO in the activity's lifecycle scope and is not awaited.
            activity.lifecycleScope.launch(Dispatchers.IO) { ChannelPrefetchRetryCoroutine(activity).run() }
        } else {
            LicenseManager.clearLicense()
            val signIn = Intent(activity, SignInActivity::class.java).apply {
                // These flags clear the existing task before sign-in starts, and finish() closes
                // this activity as well.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("kick_reason", status.reason)
            }
            activity.startActivity(signIn)
            activity.finish()
        }
    }
}

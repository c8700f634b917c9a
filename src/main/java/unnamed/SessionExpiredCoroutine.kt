/*
 * Ends the session by clearing the stored licence, then opening SignInActivity.
 */
package unnamed

import android.content.Intent
import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.main.MainActivity

/** A lapsed licence: clear it and send the user to sign-in, with no way back. */
class SessionExpiredCoroutine(private val activity: MainActivity) {
    fun run() {
        LicenseManager.clearLicense()
        val i = Intent(activity, SignInActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before sign-in
        // starts.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(i)
        activity.finish()
    }
}

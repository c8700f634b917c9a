/*
 * Handles the sign-in screen's clicks by mode: 0 verifies the typed license key in a coroutine, 1
 * opens the main screen, and any other value clears the stored license and input.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.main.MainActivity
import kotlinx.coroutines.launch

/** Click handler shared by the sign-in screen's buttons; [mode] selects which action runs. */
class SignInClickListener(private val activity: SignInActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Trimming makes an all-space entry count as empty.
                val licenseKey = activity.etLicenseKey.text.toString().trim()
                if (licenseKey.isEmpty()) {
                    activity.tvStatusMessage.text = "Please enter your license key."
                } else {
                    activity.tvStatusMessage.text = "Verifying license key..."
                    activity.btnActivate.text = "VERIFYING..."
                    // lifecycleScope ties verification to the activity's lifecycle.
                    activity.lifecycleScope.launch {
                        activity.verifyLicenseKey(licenseKey)
                    }
                }
            }
            1 -> {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // Finishing removes sign-in from the back stack.
                activity.finish()
            }
            else -> {
                // Any unexpected mode also reaches this branch.
                LicenseManager.clearLicense()
                activity.clearInput()
            }
        }
    }
}

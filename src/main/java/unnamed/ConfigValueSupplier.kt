/*
 * Function object that reads one string resource each time it is invoked, so
 * LicenseManager.appContext must be set before the first call.
 */
package unnamed

import com.zalrolio.firestick.R

/** The licence protocol's five values, each read from a setting in res/values/settings.xml. */
class ConfigValueSupplier(private val resId: Int) : () -> String {
    /**
     * Nothing is cached, and every call reads the resource afresh.
     */
    override fun invoke(): String = LicenseManager.appContext.getString(resId)

    companion object {
        @JvmField val PRIMARY = ConfigValueSupplier(R.string.auth_server_url)
        @JvmField val SECONDARY = ConfigValueSupplier(R.string.auth_app_id)
        @JvmField val TERTIARY = ConfigValueSupplier(R.string.auth_app_secret)
        @JvmField val QUATERNARY = ConfigValueSupplier(R.string.auth_account_password)
        @JvmField val QUINARY = ConfigValueSupplier(R.string.auth_reserved_value)
    }
}

/*
 * Thin wrapper that runs a new PremiumLicenseCheck on each call and returns its status.
 */
package unnamed

/** The premium heartbeat ([PremiumLicenseCheck]); [arity] is unused. */
class PremiumSessionCheckCoroutine(@Suppress("UNUSED_PARAMETER") arity: Int) {
    suspend fun run(): KickStatus = PremiumLicenseCheck().check()
}

/*
 * Immutable result value. success and valid both read active; banned, kicked and expired all read
 * kickRequired; and reason is the message. Callers testing any of these alias names are therefore
 * reading only two flags.
 */
package unnamed

/** Result of a login, activation or heartbeat check. */
data class KickStatus(
    val active: Boolean,
    val message: String,
    val expiry: String? = null,
    val keyType: String? = null,
    val kickRequired: Boolean = false,
    val networkError: Boolean = false,
    val errorCode: String? = null
) {
    val success: Boolean get() = active
    val valid: Boolean get() = active
    val banned: Boolean get() = kickRequired
    val kicked: Boolean get() = kickRequired
    val expired: Boolean get() = kickRequired
    val reason: String get() = message
}
